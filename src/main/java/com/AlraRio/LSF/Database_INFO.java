/*
 * Holds a label's data source settings as a serializable object: source type, file, sheet, header
 * row, CSV separator and selected rows, with defaults such as "," and record index 1.
 */
package com.AlraRio.LSF;

import java.io.Serializable;

public class Database_INFO implements Serializable {
    //数据源类型
    public int databasetype=0;
    //数据源路径名
    public String databasefilename="";
    //Excel中需要显示的序列号
    public int sheetselectedindex=0;
    //第一行是否是标题
    public boolean isFirstRowColumn=true;
    //CSV分割类型
    public int splitsymboltype=0;
    //CSV分割符号，可自定义
    public String splitsymbolstring =",";
    //数据库当前选中数据行
    public int databaseselectedrowindex=0;
    //标签中使用的当前打印数据索引行
    public int currentDatabaseRecordIndex=1;
}
