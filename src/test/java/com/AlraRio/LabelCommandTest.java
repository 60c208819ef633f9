/*
 * Checks PrintUtility's command builder, BarCodeUtil's images and the label previews. Command
 * bytes are read as GB2312 text and compared with expected command lines. Barcode images are
 * decoded back with zxing readers through decode. Preview pixels are counted with dark. The object
 * helper fills only name, data and position, and each test sets the other fields it needs.
 */
package com.AlraRio;

import com.AlraRio.barcodes.BarCodeUtil;
import com.AlraRio.barcodes.BarcodeStyle;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.pdf417.PDF417Reader;
import org.junit.jupiter.api.Test;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.*;

/** Label commands, barcode images and the label preview. */
class LabelCommandTest {
    /**
     * The builder's command bytes are decoded as GB2312 so the Chinese text in them can be
     * compared.
     */
    static final Charset GB2312 = Charset.forName("GB2312");

    static ZMLabelobject object(String name, String data, float x, float y) {
        ZMLabelobject object = new ZMLabelobject();
        object.ObjectName = name;
        object.objectdata = data;
        object.Xposition = x;
        object.Yposition = y;
        return object;
    }

    /** decodes a black-on-white image, with a white quiet zone around it */
    static String decode(BufferedImage image, Reader reader, Map<DecodeHintType, ?> hints) throws Exception {
        // A 40-pixel white border on every side gives the readers the quiet zone a bare barcode
        // image may lack.
        BufferedImage framed = new BufferedImage(image.getWidth() + 80, image.getHeight() + 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = framed.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, framed.getWidth(), framed.getHeight());
        g.drawImage(image, 40, 40, null);
        g.dispose();
        // getRGB returns packed ARGB ints, which RGBLuminanceSource turns into luminance;
        // HybridBinarizer then thresholds them.
        int[] pixels = framed.getRGB(0, 0, framed.getWidth(), framed.getHeight(), null, 0, framed.getWidth());
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(framed.getWidth(), framed.getHeight(), pixels))), hints).getText();
    }

    @Test
    void labelCommandHoldsTextBarcodeTruetypeAndUhfWrite() {
        AlraRio printer = new AlraRio();
        printer.printerdpi = 300;
        printer.printSpeed = 4;
        printer.printDarkness = 7;
        ZMLabel label = new ZMLabel();
        label.labelwidth = 75f;
        label.labelheight = 35f;
        List<ZMLabelobject> objects = new ArrayList<>();
        ZMLabelobject truetype = object("truetype", "资产编号：210900030001", 5f, 4f);
        truetype.fontsize = 10f;
        objects.add(truetype);
        ZMLabelobject qr = object("barcode", "210900030001", 50f, 10f);
        qr.barcodekind = BarcodeStyle.QR_Code;
        qr.barcodescale = 11;
        objects.add(qr);
        objects.add(object("text", "Line one\nLine two", 5f, 20f));
        ZMLabelobject rfid = object("rfiduhf", "12345678", 0, 0);
        rfid.RFIDerrortimes = 1;
        rfid.RFIDepccontrol = 1;
        rfid.RFIDaccessnewpwd = "11112222";
        objects.add(rfid);
        objects.add(object("truetype", "", 5f, 30f));

        String command = new String(new PrintUtility().CreateLabelCommand(printer, label, objects), GB2312);

        // q886 and Q413 are 75 mm and 35 mm at 300 dpi: 885.8 and 413.4 dots, rounded.
        assertTrue(command.startsWith("I8,1,001\r\nS40\r\nH7\r\nq886\r\nQ413,16\r\nN\r\n"), command);
        assertTrue(command.contains("GW59,47,"), "truetype text is drawn to a GW image at 5mm,4mm");
        // 50 mm and 10 mm at 300 dpi are 590.6 and 118.1 dots, giving 591,118; the scale of 11
        // shows as r11.
        assertTrue(command.contains("b591,118,QR,0,0,o0,r11,m4,g0,s8,\"210900030001\"\r\n"));
        // Lines are split on '\n' into separate T commands, each 33 dots below the one before; 20
        // mm is 236.2 dots.
        assertTrue(command.contains("T59,236,0,2,1,1,N,\"Line one\"\r\nT59,269,0,2,1,1,N,\"Line two\"\r\n"));
        assertTrue(command.contains("RS0,0,0,1,0\r\nRF1,0,0,4,1,\"12345678\"\r\nRZ1,2,\"11112222\"\r\n"), command);
        assertTrue(command.endsWith("PN1,1\r\n"));
        // 30 mm is 354.3 dots, so a GW at 59,354 would be the empty text.
        assertFalse(command.contains("GW59,354,"), "an empty truetype text prints nothing");
    }

    @Test
    void variablesSetAndScaledReachTheCommand() {
        AlraRio printer = new AlraRio();
        printer.printerdpi = 300;
        ZMLabelobject barcode = object("barcode", "unused", 2f, 2f);
        barcode.barcodescale = 2;
        ObjectVariable prefix = new ObjectVariable();
        prefix.sharename = "prefix";
        ObjectVariable code = new ObjectVariable();
        code.sharename = "assetcode";
        barcode.Variables.add(prefix);
        barcode.Variables.add(code);
        // The list is copied into an ArrayList so the utility methods get a mutable list.
        List<ZMLabelobject> objects = new ArrayList<>(List.of(barcode));

        PrintUtility utility = new PrintUtility();
        // Values are set by sharename, and the barcode prints its variables' data joined in order,
        // giving "AB0042".
        utility.setVarValue(objects, "prefix", "AB");
        utility.setVarValue(objects, "assetcode", "0042");
        // After scaling with 150 the 2 mm positions appear as 24 dots, and barcodescale 2 appears
        // as 4,4 in the command.
        utility.SetLabelObjectScale(printer, 150, objects);
        String command = new String(utility.CreateLabelCommand(printer, new ZMLabel(), objects), GB2312);

        assertTrue(command.contains("B24,24,0,1,4,4,118,N,\"AB0042\"\r\n"), command);
    }

    @Test
    void barcodeImagesDecodeBackToTheirData() throws Exception {
        AlraRio printer = new AlraRio();
        ZMLabelobject code39 = object("barcode", "ZM-39 A1", 0, 0);
        code39.barcodekind = BarcodeStyle.Code_39;
        // The default Code39Reader has no check digit and no full-ASCII mode, so plain text must
        // come back unchanged.
        assertEquals("ZM-39 A1", decode(BarCodeUtil.getBarcodeImage(code39, printer), new Code39Reader(), null));

        ZMLabelobject extended = object("barcode", "zmin+39/ext", 0, 0);
        extended.barcodekind = BarcodeStyle.Code_39_Extended;
        extended.code39widthratio = 2;
        // Code39Reader(false, true) turns on full-ASCII decoding so the lowercase letters, '+' and
        // '/' come back from their pairs.
        assertEquals("zmin+39/ext", decode(BarCodeUtil.getBarcodeImage(extended, printer), new Code39Reader(false, true), null));

        ZMLabelobject pdf417 = object("barcode", "PDF417 label 0123456789", 0, 0);
        pdf417.barcodekind = BarcodeStyle.PDF_417;
        pdf417.barcodeheight = 15f;
        pdf417.pdf417_columns = 4;
        assertEquals("PDF417 label 0123456789", decode(BarCodeUtil.getBarcodeImage(pdf417, printer), new PDF417Reader(), null));
        // pdf417_columns_auto reports the columns actually used, which equals the 4 requested when
        // the data fits.
        assertEquals(4, pdf417.pdf417_columns_auto);

        ZMLabelobject code128 = object("barcode", "2021012000060001", 0, 0);
        // No barcodekind is set here, and MultiFormatReader tries every format it supports.
        assertEquals("2021012000060001", decode(BarCodeUtil.getBarcodeImage(code128, printer), new MultiFormatReader(), null));
    }

    @Test
    void previewTestAndNetDemoWriteTheLabelAsPng() throws Exception {
        File png = new File("test.png");
        // Deleted first so a file left by an earlier run cannot satisfy the checks.
        png.delete();
        com.PreviewTest.main(new String[0]);

        BufferedImage image = ImageIO.read(png);
        // 80 mm at 203 dpi is 639.4 pixels and 40 mm is 319.7, rounded to 639 and 320.
        assertEquals(639, image.getWidth(), "80mm at 203 dpi");
        assertEquals(320, image.getHeight(), "40mm at 203 dpi");
        assertEquals("10000001", decode(image.getSubimage(395, 10, 240, 240), new MultiFormatReader(), null));
        assertTrue(dark(image, 40, 32, 200, 40) > 50, "the first text line stands at 5mm,4mm");
        assertEquals(0, dark(image, 0, 160, 390, 160), "the RFID object draws nothing");

        com.NetDemo.main(new String[] {"127.0.0.1"});
        image = ImageIO.read(png);
        assertEquals(480, image.getWidth(), "NetDemo's label is 60mm wide");
        assertEquals(320, image.getHeight());
        // The counted area runs from x 400 to the image's right edge at 480.
        assertTrue(dark(image, 400, 16, 80, 147) > 2000, "the QR code, cut at the label's edge as the demo lays it out");
    }

    @Test
    void previewDrawsLinesRectanglesAndImagesInPlace() throws Exception {
        AlraRio printer = new AlraRio();
        // At 254 dpi one millimetre is exactly 10 pixels, so the 600x400 preview is 60x40 mm.
        printer.printerdpi = 254;
        ZMLabel label = new ZMLabel();
        ZMLabelobject line = object("line", "", 0, 0);
        line.startXposition = 10;
        line.startYposition = 10;
        line.endXposition = 50;
        line.endYposition = 10;
        line.lineWidth = 0.5f;
        ZMLabelobject box = object("rectangle", "", 0, 0);
        box.startXposition = 5;
        box.startYposition = 20;
        box.endXposition = 25;
        box.endYposition = 35;
        box.lineWidth = 0.3f;
        ZMLabelobject image = object("image", "", 40, 20);
        // A new TYPE_INT_RGB image starts with all pixels zero, which is black.
        BufferedImage black = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ImageIO.write(black, "png", bytes);
        image.imagedata = bytes.toByteArray();
        image.scale = 2f;

        BufferedImage preview = new PrintUtility().CreateLabelImage(printer, label, List.of(line, box, image), 0);

        assertEquals(600, preview.getWidth());
        assertEquals(400, preview.getHeight());
        // 10 mm to 50 mm is x 100..500, and 0.5 mm is 5 rows, so all 400*5 pixels in rows 100..104
        // are dark while rows 105..109 stay empty.
        assertEquals(400 * 5, dark(preview, 100, 100, 400, 10), "a 0.5mm horizontal line from 10mm to 50mm");
        assertEquals(0, dark(preview, 100, 105, 400, 5));
        // The box's left side at 5 mm is x 50 and 0.3 mm gives 3 pixels of width, dark from y 200
        // down to 350.
        assertTrue(dark(preview, 50, 200, 3, 150) == 3 * 150, "the box's left side");
        // The box's inside from 6 mm to 24 mm and 21 mm to 34 mm has no dark pixel, so the
        // rectangle is not filled.
        assertEquals(0, dark(preview, 60, 210, 180, 130), "an open box");
        // The 10x10 image at scale 2 covers 20x20 pixels from 40 mm,20 mm, i.e. 400,200; the band
        // to its right is empty.
        assertEquals(400, dark(preview, 400, 200, 20, 20), "the image, scaled twice");
        assertEquals(0, dark(preview, 420, 200, 5, 20));
    }

    static int dark(BufferedImage image, int x, int y, int w, int h) {
        int count = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                // Only the low byte, the blue channel, is tested; below 128 counts as dark, which
                // suffices for black-and-white images.
                if ((image.getRGB(i, j) & 0xff) < 128) count++;
            }
        }
        return count;
    }
}
