/*
 * Renders a label object's barcode as an ARGB image sized in printer pixels. getBarcodeImage reads
 * the data string and optionally reformats the human-readable text through a template. It then
 * encodes the data, with ZXing's MultiFormatWriter into a BitMatrix or with Code39Encoder into a
 * string of '1'/'0' modules. Next it measures the text with a scratch image, sizes a canvas for
 * barcode plus text, places both according to position and alignment, and fills one rectangle per
 * dark module. PDF417 takes a separate path through Pdf417Encoder's packed bit rows. The hint
 * builders return new maps with a zero margin.
 */
package com.AlraRio.barcodes;

import com.AlraRio.ZMLabelobject;
import com.AlraRio.AlraRio;
import com.AlraRio.utils.DataUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;



public class BarCodeUtil {

	/**
	 * Returns null when the data is empty, when EAN-13 data is shorter than 13 characters, when
	 * encoding throws, or when the kind is unknown; otherwise returns an image with an opaque
	 * white background.
	 */
	public static BufferedImage getBarcodeImage(ZMLabelobject labelObject,AlraRio printer){
		if(labelObject.barcodekind==BarcodeStyle.PDF_417){
			return getPdf417Image(labelObject,printer);
		}
		String bardata="";
		String thistextdata="";
		BitMatrix bm=null;
		String barcodeEncodedValue="";
		// Pixels per millimetre. At 203 dpi this is about 7.99, so a 10 mm barcode height becomes
		// about 79.9 px.
		float mm2pixel=printer.printerdpi / 25.4f;
		// Module width in pixels, taken straight from barcodescale with no millimetre conversion.
		float b_DrawWidth=labelObject.barcodescale;
		float barcodetextWidth=0;
		float barcodetextHeight=0;
		float barcodeWidth=0;
		float barcodeHeight=labelObject.barcodeheight*mm2pixel;
		float textWidth=0;
		float textHeight=0;
		float chargap=labelObject.chargap*mm2pixel;
		float textoffset=labelObject.textoffset*mm2pixel;
		int thistextAscent=0;
		FontMetrics fm=null;
		Point b_StartPoint = new Point();
		Point t_StartPoint = new Point();
		Point r_StartPoint = new Point();
		bardata=DataUtils.getDataChildIDs(labelObject);
		if(bardata==null || bardata.isEmpty()){
			return  null;
		}
		// The EAN-13 text drawing below reads bardata.substring(7,13), so shorter data must be
		// rejected here.
		if(labelObject.barcodekind == BarcodeStyle.EAN13 && bardata.length()<13){
			System.out.println("EAN13码需要13位条码数据："+bardata.length());
			return  null;
		}
		// thistextdata is only the displayed text; bardata stays the value that is encoded.
		thistextdata = bardata;
		if(labelObject.barcodekind == BarcodeStyle.Code_39 || labelObject.barcodekind == BarcodeStyle.Code_39_Extended){
			if(labelObject.barcodekind == BarcodeStyle.Code_39_Extended){
				thistextdata =thistextdata.toUpperCase();
			}
			// The asterisks are added to the displayed text only, not to the encoded data.
			if(labelObject.code39startchar){
				thistextdata = "*"+thistextdata+"*";
			}
		}
		// With the "0.0" prefix the text is parsed and formatted as a number. A template with no
		// '?' or '%' is used as a prefix. Otherwise each '?' takes one data character, '%' takes
		// the rest, and other characters are copied. For example, "??-%" with "ABCDE" gives
		// "AB-CDE". Once the data is used up, later '?' and '%' add nothing.
		if(labelObject.textusetemplate){
			try
			{
				String newtextdata="";
				String texttemplate=labelObject.texttemplate;
				if(texttemplate.length()>0){
					if(texttemplate.startsWith("0.0")){
						double mydecimal= Double.parseDouble(thistextdata);
						DecimalFormat format = new DecimalFormat(texttemplate);
						newtextdata = format.format(mydecimal);
					}else if (texttemplate.indexOf("?") == -1 && texttemplate.indexOf("%") == -1) {
						newtextdata = texttemplate + thistextdata;
					} else {
						for (int ti = 0; ti < texttemplate.length(); ti++) {
							String singlecharintemplate = texttemplate.substring(ti, ti + 1);
							if (singlecharintemplate.equals("?")) {
								if (thistextdata.length() > 0) {
									newtextdata = newtextdata + thistextdata.substring(0, 1);
									if (thistextdata.length() > 1) {
										thistextdata = thistextdata.substring(1);
									} else {
										thistextdata = "";
									}
								}
							} else if (singlecharintemplate.equals("%")) {
								if (thistextdata.length() > 0) {
									newtextdata = newtextdata + thistextdata;
									thistextdata = "";
								}
							} else {
								newtextdata = newtextdata + singlecharintemplate;
							}
						}
					}
					thistextdata = newtextdata;
				}
			}catch(Exception e){
			}
		}
		try {
			// A zero margin and a requested size of 1×1 make ZXing return its smallest matrix, one
			// cell per module, so all scaling happens in the drawing loops below.
			Map<EncodeHintType, Object> hints = getEncodeHintType();
			MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
			// The A, B and C kinds force that Code 128 code set; Code_128_Auto adds no hint and
			// lets ZXing choose.
			if(labelObject.barcodekind == BarcodeStyle.Code_128_Auto ||labelObject.barcodekind == BarcodeStyle.Code_128_A ||
					labelObject.barcodekind == BarcodeStyle.Code_128_B ||labelObject.barcodekind == BarcodeStyle.Code_128_C){
				if(labelObject.barcodekind ==  BarcodeStyle.Code_128_A){
					hints.put(EncodeHintType.FORCE_CODE_SET,"A");
				}
				if(labelObject.barcodekind ==  BarcodeStyle.Code_128_B){
					hints.put(EncodeHintType.FORCE_CODE_SET,"B");
				}
				if(labelObject.barcodekind ==  BarcodeStyle.Code_128_C){
					hints.put(EncodeHintType.FORCE_CODE_SET,"C");
				}
				bm = multiFormatWriter.encode(bardata, BarcodeFormat.CODE_128, 1,1,hints);
			}else if(labelObject.barcodekind ==  BarcodeStyle.Code_39){
				// Code 39 bypasses ZXing; the encoder's string is read later as one character per
				// module, where '1' is a bar.
				Code39Encoder my39=new Code39Encoder(bardata,labelObject.code39widthratio);
				barcodeEncodedValue=my39.Encode_Code39();
			}else if(labelObject.barcodekind ==  BarcodeStyle.Code_39_Extended){
				Code39Encoder my39=new Code39Encoder(bardata,labelObject.code39widthratio,true);
				barcodeEncodedValue=my39.Encode_Code39();
			}else if(labelObject.barcodekind ==  BarcodeStyle.Code_93){
				bm = multiFormatWriter.encode(bardata, BarcodeFormat.CODE_93, 1,1,hints);
			}else if(labelObject.barcodekind ==  BarcodeStyle.EAN13){
				bm = multiFormatWriter.encode(bardata, BarcodeFormat.EAN_13, 1,1,hints);
			}else if( labelObject.barcodekind ==  BarcodeStyle.PDF_417){
			}else if(labelObject.barcodekind ==  BarcodeStyle.Data_Matrix){
				if(labelObject.datamatrixShape ==1){
					hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
				}else if(labelObject.datamatrixShape ==2){
					hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
				}else {
					hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_NONE);
				}
				bm = multiFormatWriter.encode(bardata, BarcodeFormat.DATA_MATRIX, 1,1,hints);
			}else if(labelObject.barcodekind ==  BarcodeStyle.QR_Code){
				// A charencoding of 0 selects UTF-8 and any other value selects GB2312.
				if(labelObject.charencoding==0){
					hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				}else{
					hints.put(EncodeHintType.CHARACTER_SET, "gb2312");
				}
				// Values outside 0–3 add no hint, so ZXing uses its default level.
				if(labelObject.errorcorrection ==  0){
					hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
				}else if(labelObject.errorcorrection ==  1){
					hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
				}else if(labelObject.errorcorrection ==  2){
					hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
				}else if(labelObject.errorcorrection ==  3){
					hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
				}
				// A positive qrversion fixes the symbol version. A number ZXing rejects throws,
				// and that exception reaches the catch below, so the method returns null.
				if(labelObject.qrversion>0){
					hints.put(EncodeHintType.QR_VERSION, Version.getVersionForNumber(labelObject.qrversion));
				}
				bm = multiFormatWriter.encode(bardata,  BarcodeFormat.QR_CODE, 1,1,hints);

			}else{
				System.out.println("条形码编码类型不存在："+labelObject.barcodekind.toString());
				return null;
			}

		}catch (Exception ex){
			System.out.println("条形码编码出错："+ex.getMessage());
		}
		if(bm==null &&  barcodeEncodedValue.isEmpty()){
			return null;
		}
		int bmWidth=0;
		// The Code 39 string has no height, so it is treated as a single row.
		int bmHeight = 1;
		if(bm!=null){
			bmWidth = bm.getWidth();
			bmHeight = bm.getHeight();
		}else if(barcodeEncodedValue.length()>0){
			bmWidth=barcodeEncodedValue.length();
		}
		// 2D symbols scale both axes by the module width. 1D codes keep the millimetre height
		// computed above.
		if( labelObject.barcodekind ==  BarcodeStyle.QR_Code || labelObject.barcodekind == BarcodeStyle.Data_Matrix||labelObject.barcodekind == BarcodeStyle.PDF_417){
			barcodeWidth = bmWidth * b_DrawWidth;
			barcodeHeight = bmHeight *b_DrawWidth;
		}else{
			if(labelObject.barcodekind ==  BarcodeStyle.EAN13 ){
				// EAN-13 reserves 11 extra modules on the left for the leading digit printed
				// outside the bars. A 95-module matrix at scale 2 gives (95+11)*2 = 212 px.
				barcodeWidth = (bmWidth + 11) * b_DrawWidth;
			}else{
				barcodeWidth = bmWidth * b_DrawWidth;
			}
		}
		// A 1×1 scratch image is used only to get FontMetrics before the final canvas size is
		// known.
		BufferedImage barcodeimage = new  BufferedImage(1, 1,BufferedImage.TYPE_INT_ARGB);
		// The font size is converted from points to pixels and rounded. 10 pt at 300 dpi gives
		// 41.67+0.5, which truncates to 42 px.
		Font font  =new  Font(labelObject.textfont,Font.PLAIN,(int)(labelObject.fontsize/ 72.0f * printer.printerdpi+0.5f));
		// textposition 0 places text below the bars, 1 places it above, and 2 draws no text.
		if(labelObject.textposition !=2){
			Graphics2D gr = barcodeimage.createGraphics();
			if(labelObject.fontstyle==1){
				font  =new  Font(labelObject.textfont,Font.BOLD,(int)(labelObject.fontsize/ 72.0f * printer.printerdpi+0.5f));
			}else if(labelObject.fontstyle==2){
				font  =new  Font(labelObject.textfont,Font.ITALIC,(int)(labelObject.fontsize/ 72.0f * printer.printerdpi+0.5f));
			}else if(labelObject.fontstyle==3){
				font  =new  Font(labelObject.textfont,Font.BOLD | Font.ITALIC,(int)(labelObject.fontsize/ 72.0f * printer.printerdpi+0.5f));
			}
			gr.setFont(font);
			gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			fm = gr.getFontMetrics(font);
			thistextAscent = fm.getAscent();
			int thistextWidth = fm.stringWidth(thistextdata);
			int thistextHeight = fm.getHeight();
			// Alignment 3 spreads the characters over the barcode width. With a 200 px barcode,
			// 140 px of glyphs and 5 characters, the gap is 60/4 = 15 px. It becomes negative when
			// the text is wider.
			if(labelObject.textalign ==3 && thistextdata.length() > 1){
				chargap = (barcodeWidth - thistextWidth) / (thistextdata.length() - 1);
			}

			// Only the spaces between characters get a gap, so n characters add n-1 gaps.
			float chargapall = (thistextdata.length() - 1) * chargap;
			gr.dispose();
			textWidth = thistextWidth +chargapall;
			textHeight = thistextHeight;
			barcodetextWidth = Math.max(barcodeWidth,textWidth);
			barcodetextHeight  =barcodeHeight+textoffset+textHeight;
		}else{
			barcodetextWidth = barcodeWidth;
			barcodetextHeight  =barcodeHeight;
		}
		// EAN-13 digits are placed at fixed module offsets, so the canvas width stays the barcode
		// width whatever the measured text width.
		if(labelObject.barcodekind ==  BarcodeStyle.EAN13){
			barcodetextWidth = barcodeWidth;
			textWidth=barcodeWidth;
		}
		barcodeimage = new  BufferedImage((int)(barcodetextWidth+0.5f), (int)((barcodetextHeight+0.5f)),BufferedImage.TYPE_INT_ARGB);
		Graphics2D barcodegr = barcodeimage.createGraphics();
		barcodegr.setBackground(Color.white);
		barcodegr.setColor(Color.black);
		barcodegr.clearRect(0, 0, (int)(barcodetextWidth+0.5f), (int)((barcodetextHeight+0.5f)));
		// When the text is wider, the barcode is centred over it. Otherwise the text is placed
		// left (0), right (1) or centred. A 200 px barcode with 150 px centred text starts the
		// text at x = 25.
		if(labelObject.textposition ==0){
			if(textWidth>barcodeWidth){
				b_StartPoint = new Point((int)((textWidth-barcodeWidth)/2+0.5f), 0);
				t_StartPoint = new Point(0, (int)(barcodeHeight+textoffset+ 0.5f));
				r_StartPoint = new Point(0, (int) (barcodeHeight-1+0.5f));
			}else{
				b_StartPoint= new Point(0, 0);
				if(labelObject.textalign ==0){
					t_StartPoint = new Point(0,(int)(barcodeHeight+textoffset+0.5f));
				}else if(labelObject.textalign==1){
					t_StartPoint = new Point((int)(barcodeWidth-textWidth+0.5f),(int)(barcodeHeight+textoffset+0.5f));
				}else{
					t_StartPoint = new Point((int)(((barcodeWidth-textWidth)/2)+0.5f),(int)(barcodeHeight+textoffset+0.5f));
				}
				r_StartPoint = new Point(0, (int) (barcodeHeight-1+0.5f));
			}
		}else if(labelObject.textposition ==1){
			if(textWidth<barcodeWidth){
				// With text above, the barcode is pushed down by the text height plus the offset.
				b_StartPoint= new Point(0, (int)(textHeight+textoffset+0.5f));
				if(labelObject.textalign ==0){
					t_StartPoint = new Point(0,0);
				}else if(labelObject.textalign==1){
					t_StartPoint = new Point((int)(barcodeWidth-textWidth+0.5f),0);
				}else{
					t_StartPoint = new Point((int)(((barcodeWidth-textWidth)/2)+0.5f),0);
				}
				r_StartPoint = new Point(0, 0);
			}else{
				b_StartPoint = new Point((int)((textWidth-barcodeWidth)/2+0.5f), (int)(textHeight+textoffset+0.5f));
				t_StartPoint = new Point(0, 0);
				r_StartPoint = new Point(0, 0);
			}
		}else{
			b_StartPoint= new Point(0, 0);
		}
		// Shifts the bars right by the 11 reserved modules, 22 px at scale 2, and keeps the text
		// start aligned with them.
		if(labelObject.barcodekind ==  BarcodeStyle.EAN13){
			b_StartPoint.x = b_StartPoint.x + (int)(11 *b_DrawWidth);
			t_StartPoint.x = b_StartPoint.x;

		}
		if( labelObject.barcodekind ==  BarcodeStyle.QR_Code || labelObject.barcodekind == BarcodeStyle.Data_Matrix||labelObject.barcodekind == BarcodeStyle.PDF_417){
			int stepx= (int)(b_DrawWidth+0.5f);
			int stepy= (int)(b_DrawWidth+0.5f);
			for (int x = 0; x <bmWidth; x++) {
				for (int y = 0; y<bmHeight; y++) {
					if (bm.get(x, y)) {
						// Each square is drawn 0.5 px wider and taller than a module so neighbours
						// at fractional positions overlap instead of leaving hairline gaps.
						barcodegr.fill(new Rectangle2D.Float(b_StartPoint.x+x*b_DrawWidth, b_StartPoint.y+y*b_DrawWidth, b_DrawWidth+0.5f, b_DrawWidth+0.5f));
					}
				}
			}
		}else{
			float _drawbarcodeHeight;
			_drawbarcodeHeight=barcodeHeight;
			// 1D codes have one column per module, and only row 0 of the matrix is read.
			for(int x = 0; x < bmWidth; x++) {
				if(!barcodeEncodedValue.isEmpty()){
					boolean isbar = barcodeEncodedValue.charAt(x) == '1';
					if (isbar) {
						barcodegr.fill(new Rectangle2D.Float(b_StartPoint.x + x * b_DrawWidth, b_StartPoint.y, b_DrawWidth + 0.5f, barcodeHeight));
					}
				}else{
					if (bm.get(x, 0)) {
						// The start, centre and end guard bars are at modules 0, 2, 46, 48, 92 and
						// 94, and they extend half a text height into the text area. With text
						// above, the bars are anchored to the canvas bottom so the extension
						// reaches upward.
						if(labelObject.barcodekind ==  BarcodeStyle.EAN13 && labelObject.textposition !=2){
							// EAN-13 guard bars reach into the text area
							if(x == 0 || x == 2 || x == 46 || x == 48 || x == 92 || x == 94 )
								_drawbarcodeHeight=barcodeHeight+textHeight/2;
							else
								_drawbarcodeHeight=barcodeHeight;
							if (labelObject.textposition == 0) {
								barcodegr.fill(new Rectangle2D.Float(b_StartPoint.x + x * b_DrawWidth, b_StartPoint.y, b_DrawWidth + 0.5f, _drawbarcodeHeight));
							}else if (labelObject.textposition == 1) {
								barcodegr.fill(new Rectangle2D.Float(b_StartPoint.x + x * b_DrawWidth, barcodetextHeight-_drawbarcodeHeight, b_DrawWidth + 0.5f, _drawbarcodeHeight));
							}
						}else{
							barcodegr.fill(new Rectangle2D.Float(b_StartPoint.x + x * b_DrawWidth, b_StartPoint.y, b_DrawWidth + 0.5f, barcodeHeight));
						}
					}
				}
			}
		}
		if(labelObject.textposition !=2) {
			barcodegr.setFont(font);
			barcodegr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if(labelObject.barcodekind ==  BarcodeStyle.EAN13){
				float _txt_char6width = 0;
				float _barcode_char6width = 0;
				// The baseline sits one ascent below the top of the text area: under the bars for
				// position 0, and 3 px from the top for position 1.
				float _charheigth=thistextAscent;
				float _StarX=t_StartPoint.x;
				float _StarY=0;
				if(labelObject.textposition ==0){
					_StarY=barcodeHeight+textoffset+_charheigth;
				}else if(labelObject.textposition ==1){
					_StarY=0+3+_charheigth;
				}
				// t_StartPoint.x already includes the 11-module shift, so subtracting it puts the
				// first digit at the left margin, outside the bars.
				_StarX=_StarX-11*b_DrawWidth;
				barcodegr.drawString(bardata.substring(0, 1),_StarX,_StarY);

				// Digits 1–6 are spread over the 42 modules of the left half. At scale 2 with 10
				// px glyphs the gap is (84-60)/5 = 4.8 px.
				_StarX=15 * b_DrawWidth;
				_txt_char6width=0;
				for(char ch: bardata.substring(1,7).toCharArray()) {
					int charWidth = fm.stringWidth(String.valueOf(ch));
					_txt_char6width+=charWidth;
				}
				_barcode_char6width=42* b_DrawWidth;
				chargap = (_barcode_char6width -_txt_char6width)/5 ;
				Point pf=new Point((int)(_StarX+0.5f),(int)(_StarY+0.5f));
				for(char ch: bardata.substring(1,7).toCharArray()) {
					int charWidth = fm.stringWidth(String.valueOf(ch));
					barcodegr.drawString(String.valueOf(ch),pf.x,pf.y);
					// pf.x is truncated to an int after each step, so fractional gaps are lost per
					// character.
					pf.x=(int)(pf.x+(charWidth + chargap));
				}
				// The right group starts at 11 + 3 + 42 + 5 = 61 modules: the margin, the start
				// guard, the left half and the centre guard.
				_StarX = 61 * b_DrawWidth;
				_txt_char6width=0;
				for(char ch: bardata.substring(7,13).toCharArray()) {
					int charWidth = fm.stringWidth(String.valueOf(ch));
					_txt_char6width+=charWidth;
				}
				_barcode_char6width=42* b_DrawWidth;
				chargap = (_barcode_char6width -_txt_char6width)/5 ;
				pf=new Point((int)(_StarX+0.5f),(int)(_StarY+0.5f));
				for(char ch: bardata.substring(7,13).toCharArray()) {
					int charWidth = fm.stringWidth(String.valueOf(ch));
					barcodegr.drawString(String.valueOf(ch),pf.x,pf.y);
					pf.x=(int)(pf.x+(charWidth + chargap));
				}

			}else {
				// With no gap the whole string is drawn at once. t_StartPoint is the top of the
				// text box, so the ascent is added to reach the baseline.
				if(chargap ==0){
					barcodegr.drawString(thistextdata,t_StartPoint.x, t_StartPoint.y+thistextAscent);
				}else{
					float textx=0;
					float thischarwidth_pre=0;
					for(int oi=0;oi<thistextdata.length();oi++) {
						String thischar = thistextdata.substring(oi, oi + 1);
						int thischarwidth = fm.stringWidth(thischar);
						if (oi > 0){
							// Each character starts after the previous character's own width plus
							// the gap, so glyphs of different widths do not overlap.
							textx = textx + thischarwidth_pre + chargap;
						}
						thischarwidth_pre = thischarwidth;
						barcodegr.drawString(thischar, t_StartPoint.x + textx, t_StartPoint.y + thistextAscent);
					}
				}
			}
		}
		barcodegr.dispose();
		return barcodeimage;
	}


	/**
	 * Maps error correction 0–3 to L, M, Q and H, and charencoding 0 to UTF-8 and 1 to GB2312; any
	 * other value adds no hint for that setting.
	 */
	private static Map<EncodeHintType, Object>  getQRencodeHintType(int errorcorrection,int charencoding)
	{
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		if(errorcorrection ==  0){
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		}else if(errorcorrection ==  1){
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		}else if(errorcorrection ==  2){
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
		}else if(errorcorrection ==  3){
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		}
		if(charencoding==0){
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		}else if(charencoding==1){
			hints.put(EncodeHintType.CHARACTER_SET, "GB2312");
		}
		hints.put(EncodeHintType.MARGIN, 0);
		return hints;
	}
	/**
	 * The error correction integer is stored as-is instead of being mapped to a level.
	 */
	private static Map<EncodeHintType, Object> getPDF417encodeHintType(int errorcorrection,int charencoding)
	{
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();

		hints.put(EncodeHintType.ERROR_CORRECTION, errorcorrection);
		if(charencoding==0){
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		}else if(charencoding==1){
			hints.put(EncodeHintType.CHARACTER_SET, "GB2312");
		}
		hints.put(EncodeHintType.MARGIN, 0);
		return hints;
	}
	/**
	 * Builds a new map on each call, so the per-kind hints added in getBarcodeImage do not carry
	 * over between calls.
	 */
	private static Map<EncodeHintType, Object> getEncodeHintType()
	{
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.MARGIN, 0);
		return hints;
	}

	/**
	 * Builds the PDF417 image from Pdf417Encoder's packed bitmap instead of ZXing, and uses a
	 * transparent background.
	 */
	private static BufferedImage getPdf417Image(ZMLabelobject labelObject,AlraRio printer){
		int rows=labelObject.pdf417_rows;
		int columns=labelObject.pdf417_columns;
		int errorcorrection=labelObject.errorcorrection;
		float barcodeheight=labelObject.barcodeheight;
		String bardata=DataUtils.getDataChildIDs(labelObject);
		if(bardata==null || bardata.isEmpty()){
			return  null;
		}
		Pdf417Encoder pd= new Pdf417Encoder();
		pd.setText(bardata,labelObject.charencoding);
		// Under this option bits set to 0 are the dark modules, so the loop below fills where a
		// bit is clear.
		pd.options = Pdf417Encoder.PDF417_INVERT_BITMAP;
		if(rows>0 && columns>0){
			pd.options |=Pdf417Encoder.PDF417_FIXED_RECTANGLE ;
			pd.codeRows=rows+2;
			pd.codeColumns=columns;
		}else if(rows>0){
			pd.options |=Pdf417Encoder.PDF417_FIXED_ROWS  ;
			pd.codeRows=rows+2;
		}else if(columns>0){
			pd.options|=Pdf417Encoder.PDF417_FIXED_COLUMNS   ;
			pd.codeColumns=columns;
		}
		if(errorcorrection>0){
			pd.options |= Pdf417Encoder.PDF417_USE_ERROR_LEVEL  ;
			pd.errorLevel=errorcorrection;
		}
		pd.paintCode();
		// Writes the row and column counts the encoder settled on back into the label object,
		// which changes the caller's object as a side effect.
		labelObject.pdf417_rows_auto=pd.codeRows;
		labelObject.pdf417_columns_auto = pd.codeColumns ;
		// Bytes per row, rounded up. 69 bit columns gives 68/8 + 1 = 9 bytes.
		int cols = (pd.bitColumns - 1) / 8 + 1;
		byte[] outBits = pd.outBits;
		float mm2pixel = printer.printerdpi / 25.4f;
		float b_DrawWidth = getbDrawWidth(labelObject, mm2pixel,pd);
		// The configured millimetre height is divided evenly among the rows. 10 mm at 203 dpi is
		// about 79.9 px, or about 4 px per row over 20 rows.
		float blockHeight =barcodeheight*mm2pixel / pd.codeRows;
		float barcodeWidth = pd.bitColumns * b_DrawWidth;
		float barcodeHeight = pd.codeRows * blockHeight;
		BufferedImage barcodeimage = new  BufferedImage((int)(barcodeWidth+ 0.5f), (int)(barcodeHeight+ 0.5f),BufferedImage.TYPE_INT_ARGB);
		Graphics2D barcodegr = barcodeimage.createGraphics();
		barcodegr.setBackground(new Color(255,255,255,0));
		barcodegr.setColor(Color.black);
		barcodegr.clearRect(0, 0,(int)(barcodeWidth+ 0.5f),(int)(barcodeHeight+ 0.5f));
		int row = -1;
		int bitcol = 0;
		// Each run of cols bytes is one row. row starts at -1, so the first byte opens row 0.
		for (int i = 0; i<outBits.length; i++) {
			if (i % cols == 0) {
				row++;
				bitcol = 0;
			}
			int value = outBits[i];
			// Bits are read from the most significant bit first. The break skips padding bits in a
			// row's last byte once bitColumns is reached.
			for (int j = 7; j >= 0; j--) {
				int mask = (int)Math.pow(2 , j);
				if ((value & mask )== 0) {
					barcodegr.fill(new Rectangle2D.Float(bitcol * b_DrawWidth, row * blockHeight, b_DrawWidth + 0.5f, blockHeight + 0.5f));
				}
				bitcol++;
				if (bitcol == pd.bitColumns){
					break;
				}
			}
		}
		barcodegr.dispose();
		return barcodeimage;
	}
	/**
	 * A positive barcodeWidth in millimetres overrides barcodescale. For example, 40 mm at 203 dpi
	 * is about 319.7 px, or about 4.63 px per module over 69 columns. The result is never below 1
	 * px.
	 */
	private static float getbDrawWidth(ZMLabelobject labelObject,float mm2pixel,Pdf417Encoder pd){
		float b_DrawWidth = labelObject.barcodescale;
		if(labelObject.barcodeWidth > 0f){
			b_DrawWidth = labelObject.barcodeWidth * mm2pixel / pd.bitColumns;
			if(b_DrawWidth<1f){
				b_DrawWidth=1f;
			}
		}
		return  b_DrawWidth;
	}
	/**
	 * Rounds toward zero to a multiple of one half: a fraction below 0.5 is dropped, and 0.5 or
	 * more becomes .5. So 2.3 gives 2, 2.7 gives 2.5, -2.7 gives -2.5, and 0 gives 0.
	 */
	private static float MYCEILING(float f){
		if(f>0){
			if(f - (int)f < 0.5 && f - (int)f > 0){
				return (int)f;
			}else if(f - (int)f >= 0.5 ){
				return (int)f + 0.5f;
			}else if(f - (int)f == 0){
				return f;
			}
		}else if(f<0){
			if(Math.abs(f - (int)f) < 0.5 && Math.abs(f - (int)f ) > 0){
				return (int)f;
			}else if(Math.abs(f - (int)f )>=0.5){
				return (int)f - 0.5f;
			}else if(f - (int)f == 0){
				return f;
			}
		}
		return 0;
	}
}
