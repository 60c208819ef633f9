/*
 * Picks what a label object prints: the data of its variables joined in order, or objectdata when
 * it has none.
 */
package com.AlraRio.utils;

import com.AlraRio.ObjectVariable;
import com.AlraRio.ZMLabelobject;

/**
 * 标签对象的数据工具
 */
public final class DataUtils {
    /**
     * 获取标签对象要打印的数据：按顺序连接其可变参数的数据，没有可变参数时为objectdata
     * @param labelObject 标签对象
     * @return            对象的打印数据
     */
    public static String getDataChildIDs(ZMLabelobject labelObject) {
        if (labelObject.Variables == null || labelObject.Variables.isEmpty()) {
            return labelObject.objectdata;
        }
        StringBuilder data = new StringBuilder();
        for (ObjectVariable variable : labelObject.Variables) {
            // StringBuilder appends a null variable data as the text "null".
            data.append(variable.data);
        }
        return data.toString();
    }
}
