package com.AlraRio.utils;

/**
 * 字节数组工具
 */
public final class ByteUtils {
    /**
     * 合并两个字节数组
     * @param first  前一段数据
     * @param second 后一段数据
     * @return       first后接second的新数组
     */
    public static byte[] BytesMerge(byte[] first, byte[] second) {
        // Either array may be empty. A null argument throws NullPointerException, and the total
        // length must fit in an int.
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
