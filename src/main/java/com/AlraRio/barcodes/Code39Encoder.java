/*
 * Turns text into a Code 39 module string. The text is upper-cased, or in extended mode rewritten
 * by toFullAscii into base-set pairs. Characters not in ALPHABET are dropped, and so is '*'. Each
 * remaining character's 9-element pattern is expanded by appendChar into '1' bar and '0' space
 * modules. The result is framed by '*' start and stop characters, with a one-module space before
 * every character after the first.
 */
package com.AlraRio.barcodes;

/**
 * Code 39 / Code 39 Extended 编码，结果为模块字符串：'1'为条，'0'为空
 */
public class Code39Encoder {
	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%*";
	//每个字符9个单元（条空相间，条开始），位为1表示宽单元
	private static final int[] PATTERNS = {
			0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064,
			0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C,
			0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016,
			0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8,
			0x0A2, 0x08A, 0x02A, 0x094};

	private String data;
	/**
	 * Number of modules each wide element takes, while a narrow element always takes one; a value
	 * of 0 or below makes wide elements produce no modules at all.
	 */
	private int widthratio;
	private boolean extended;

	public Code39Encoder(String data, int widthratio) {
		this(data, widthratio, false);
	}

	public Code39Encoder(String data, int widthratio, boolean extended) {
		this.data = data;
		this.widthratio = widthratio;
		this.extended = extended;
	}

	//编码为模块字符串，含起始符和终止符'*'，字符之间有一个窄空
	public String Encode_Code39() {
		// Extended mode does not upper-case; a lowercase letter such as 'a' becomes the pair "+A"
		// instead.
		String text = extended ? toFullAscii(data) : data.toUpperCase();
		StringBuilder modules = new StringBuilder();
		appendChar(modules, '*');
		for (char ch : text.toCharArray()) {
			// Characters outside the set are skipped without error, so "a_b" in plain mode becomes
			// "A_B" and encodes only "AB".
			if (ch != '*' && ALPHABET.indexOf(ch) >= 0) {
				modules.append('0');
				appendChar(modules, ch);
			}
		}
		modules.append('0');
		appendChar(modules, '*');
		return modules.toString();
	}

	private void appendChar(StringBuilder modules, char ch) {
		// PATTERNS is indexed in parallel with ALPHABET; a character not in ALPHABET gives index
		// -1 and an ArrayIndexOutOfBoundsException, so callers filter first.
		int pattern = PATTERNS[ALPHABET.indexOf(ch)];
		for (int i = 0; i < 9; i++) {
			// Element 0 is read from bit 0x100 down to element 8 at bit 0x001, and even elements
			// are bars; a pattern with three set bits and widthratio 3 yields 3*3+6 = 15 modules.
			boolean wide = (pattern & (0x100 >> i)) != 0;
			char module = i % 2 == 0 ? '1' : '0';
			for (int w = 0; w < (wide ? widthratio : 1); w++) {
				modules.append(module);
			}
		}
	}

	//全ASCII模式：每个字符转为一个或两个Code 39字符
	private static String toFullAscii(String text) {
		StringBuilder result = new StringBuilder();
		for (char ch : text.toCharArray()) {
			if (ch == 0) {
				result.append("%U");
			} else if (ch < 27) {
				result.append('$').append((char) ('A' + ch - 1));
			} else if (ch < 32) {
				result.append('%').append((char) ('A' + ch - 27));
			} else if (ch == ' ' || ch == '-' || ch == '.' || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')) {
				result.append(ch);
			} else if (ch < 48) {
				result.append('/').append((char) ('A' + ch - 33));
			} else if (ch == ':') {
				result.append("/Z");
			} else if (ch < 64) {
				result.append('%').append((char) ('F' + ch - 59));
			} else if (ch == '@') {
				result.append("%V");
			} else if (ch < 96) {
				result.append('%').append((char) ('K' + ch - 91));
			} else if (ch == '`') {
				result.append("%W");
			} else if (ch < 123) {
				result.append('+').append((char) ('A' + ch - 'a'));
			} else if (ch < 128) {
				result.append('%').append((char) ('P' + ch - 123));
			}
		}
		return result.toString();
	}
}
