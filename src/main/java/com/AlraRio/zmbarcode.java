package com.AlraRio;

//条码的类型
public enum zmbarcode {
	/**
	 * Reordering these constants changes their ordinal() values. Keep the order stable if anything
	 * maps them by position.
	 */
	Code_128_Auto,//Code_128_Auto
	Code_128_A,//Code_128_A
	Code_128_B,//Code_128_B
	Code_128_C,//Code_128_C
    EAN13,//EAN13
    Code_39,//Code_39
    Code_39_Extended,//Code_39_Extended
    Code_93,//Code_93
    QR_Code,//QR_Code
    PDF_417,//PDF417
    Data_Matrix//Data_Matrix
}
