package com.AlraRio;

/**
 * Selects the tag protocol passed to PrinterOperator.readTag.
 */
public enum LabelType {
    /**
     * 超高频协议标签
     */
    UHF,
    /**
     * 高频协议(国军)
     */
    GJB,
    /**
     * 高频协议(国标)
     */
    GB,
    GM,
    /**
     * 高频协议
     */
    HF
}
