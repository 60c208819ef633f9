/*
 * Lists thirteen barcode encodings, including the Code 128 subsets and 2D codes.
 */
package com.AlraRio.barcodes;

/**
 * 条码编码方式
 */
public enum BarcodeStyle {
    Code_128_Auto,
    Code_128_A,
    Code_128_B,
    Code_128_C,
    EAN13,
    Code_39,
    Code_39_Extended,
    Code_93,
    QR_Code,
    PDF_417,
    Data_Matrix,
    GM_Code,
    LP_CODE
}
