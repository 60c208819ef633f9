/*
 * Wraps zxing's PDF417 encoder. Callers set the text and charset with setText, set options,
 * codeRows, codeColumns and errorLevel, and then call paintCode. paintCode generates the symbol,
 * writes the actual row count, data columns and module width back into the public fields, and
 * fills outBits. A fixed size that cannot hold the data falls back to automatic sizing rather than
 * failing.
 */
package com.AlraRio.barcodes;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;

/**
 * PDF 417 编码，由zxing的PDF417编码器完成，结果为按行打包的位图
 */
public class Pdf417Encoder {
	public static final int PDF417_USE_ERROR_LEVEL = 16;//使用errorLevel
	public static final int PDF417_FIXED_RECTANGLE = 1;//固定行数和列数
	public static final int PDF417_FIXED_COLUMNS = 2;//固定列数
	public static final int PDF417_FIXED_ROWS = 4;//固定行数
	public static final int PDF417_INVERT_BITMAP = 128;//位图取反，0为条

	public int options = 0;
	public int codeRows = 0;//行数
	public int codeColumns = 0;//数据列数
	public int errorLevel = 2;//纠错等级0-8
	public int bitColumns = 0;//每行的模块数
	public byte[] outBits;//每行(bitColumns-1)/8+1个字节，高位在前

	private String text = "";
	private Charset charset = Charset.forName("UTF-8");

	public void setText(String text, int charencoding) {
		this.text = text;
		// An encoding of 1 selects GB2312; every other value selects UTF-8.
		this.charset = Charset.forName(charencoding == 1 ? "GB2312" : "UTF-8");
	}

	public void paintCode() {
		PDF417 pdf417 = new PDF417();
		pdf417.setEncoding(charset);
		// errorLevel is only used when the USE_ERROR_LEVEL flag is set; otherwise level 2 applies.
		int level = (options & PDF417_USE_ERROR_LEVEL) != 0 ? errorLevel : 2;
		int minCols = 1, maxCols = 30, minRows = 3, maxRows = 90;
		if ((options & (PDF417_FIXED_RECTANGLE | PDF417_FIXED_COLUMNS)) != 0) {
			// Requested columns are clamped to 1..30, so 0 becomes 1 and 40 becomes 30; rows are
			// clamped to 3..90 the same way.
			minCols = maxCols = Math.max(1, Math.min(30, codeColumns));
		}
		if ((options & (PDF417_FIXED_RECTANGLE | PDF417_FIXED_ROWS)) != 0) {
			minRows = maxRows = Math.max(3, Math.min(90, codeRows));
		}
		byte[][] matrix;
		try {
			pdf417.setDimensions(maxCols, minCols, maxRows, minRows);
			pdf417.generateBarcodeLogic(text, level);
		} catch (WriterException ex) {
			//固定尺寸容纳不下数据时，自动选择尺寸
			try {
				pdf417.setDimensions(30, 1, 90, 3);
				pdf417.generateBarcodeLogic(text, level);
			} catch (WriterException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
		matrix = pdf417.getBarcodeMatrix().getMatrix();
		codeRows = matrix.length;
		bitColumns = matrix[0].length;
		// Data columns are derived from the module width, e.g. 137 modules gives (137-69)/17 = 4.
		codeColumns = (bitColumns - 69) / 17;
		// Bytes per row are rounded up, e.g. 137 modules gives 136/8+1 = 18 bytes.
		int cols = (bitColumns - 1) / 8 + 1;
		outBits = new byte[codeRows * cols];
		boolean invert = (options & PDF417_INVERT_BITMAP) != 0;
		//zxing的矩阵从最后一行开始存放
		for (int row = 0; row < codeRows; row++) {
			for (int x = 0; x < bitColumns; x++) {
				// Row 0 of outBits takes the last matrix row; invert decides whether a 1 or a 0 in
				// the matrix sets the bit.
				if ((matrix[codeRows - 1 - row][x] == 1) != invert) {
					outBits[row * cols + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
	}
}
