/*
 * These tests run each USB demo program and the library classes against the local printer server
 * that StandInTest starts before every test, with a tag holding the EPC, TID, user memory and HF
 * UID on its antenna. Every check is made in one of two ways: on what `run` captured from standard
 * output, or on the lines the printer logged, through `expect`, `log()` and its `tag` array. Some
 * tests change the printer's `status` or `tag`, or stop it, before running a program. The
 * `@AfterEach` in StandInTest stops the printer again after each test.
 */
package com.AlraRio;

import com.AlraRio.Demo.NET_UHF_Read_TID_to_Print;
import com.AlraRio.Demo.PrintViaUSB_Demo_GJB;
import com.AlraRio.Demo.PrintViaUSB_Demo_HF_NFC;
import com.AlraRio.Demo.PrintViaUSB_Demo_LSF;
import com.AlraRio.Demo.PrintViaUSB_Demo_UHF;
import com.AlraRio.Demo.PrintViaUSB_Demo_UHF_LSF;
import com.AlraRio.Demo.USB_Read_NFC_UID_to_Print;
import com.AlraRio.Demo.USB_Write_NFC_and_Print;
import com.AlraRio.UsbUtility.UsbConnection;
import com.AlraRio.conn.ConnectException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The USB programs, PrinterOperator over the connector library and UsbConnection over usb4java,
 * through the USB stand-ins built by stubs/setup.sh.
 */
class UsbPrintingTest extends StandInTest {
    /**
     * An empty argument array for demo `main` methods that take no arguments.
     */
    static final String[] NONE = new String[0];

    @Test
    void testProgramListsThePrinterAndPrints() throws Exception {
        String output = run(() -> com.Test.main(NONE));

        // The program prints the printer's serial number followed by its status code, which is 0
        // while the printer reports 0x30.
        assertTrue(output.contains("ZM-STANDIN\nstatus:0"), output);
        expect("barcode 1D type 1 at 16,160: 1123123");
        expect("printed label (PN1,1)");
    }

    @Test
    void readTestReadsTheUhfTag() throws Exception {
        String output = run(() -> com.ReadTest.main(NONE));

        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences, even when the last line ends on the tag data.
        assertEquals(50, output.split("超高频标签Data: E2001234", -1).length - 1, output);
        // Fifty reads on the printer side must match the fifty lines printed, one EPC read (area
        // 0) per line.
        assertEquals(50, printer.log().stream().filter(line -> line.equals("UHF read EPC: E2001234")).count());
    }

    @Test
    void usbReadsAnswerOverUsbAfterANetworkProgramSetItsCallback() throws Exception {
        run(() -> NET_UHF_Read_TID_to_Print.main(new String[] {"127.0.0.1"}));
        // NB stores a callback address that network jobs answer to; jobs on the USB port ignore it
        // and answer on their own connection.
        expect("callback set to 127.0.0.1");

        String output = run(() -> com.ReadTest.main(NONE));
        UsbConnection connection = new UsbConnection();
        assertTrue(connection.Open());

        assertEquals(50, output.split("超高频标签Data: E2001234", -1).length - 1, output);
        assertEquals("E2001234", connection.readUHFTag(0, 2));
        connection.Close();
        // An "unreachable" log line would mean some answer was sent to the callback address
        // instead of back over USB.
        assertFalse(log().contains("unreachable"), log());
    }

    @Test
    void printerOperatorOverUsb() throws Exception {
        PrinterOperator operator = new PrinterOperatorImpl();
        Map<String, Integer> configuration = new HashMap<>();
        configuration.put("area", 1);
        byte[] label = "N\r\nT10,10,0,2,1,1,N,\"USB\"\r\nW1,1\r\n".getBytes(StandardCharsets.UTF_8);
        byte[] dpiQuery = "PD\r\nPN1,1\r\n".getBytes(StandardCharsets.UTF_8);

        assertEquals(List.of("ZM-STANDIN"), operator.getPrinters());
        assertEquals("0", operator.sendToPrinter("ZM-STANDIN", label, label.length, -4));
        expect("text at 10,10: USB");
        // With area 1 the UHF read returns the TID, the tag's second value.
        assertEquals("E2801105200076540000", operator.readTag("ZM-STANDIN", LabelType.UHF, configuration, 3000, -4));
        assertEquals("04A1B2C3D4E5F6", operator.readTag("ZM-STANDIN", LabelType.HF, configuration, 3000, -4));
        // Only "PD\r\n" is sent, so the printer answers its dpi and never receives the print
        // command.
        assertEquals("300", operator.sendAndReadPrinter("ZM-STANDIN", dpiQuery, 4, 3000, -4), "only the first 4 bytes go out");
        assertEquals("0", operator.getPrinterStatus("ZM-STANDIN", -4));
        printer.status = 0x59;
        // Status byte 0x59 no longer reads as ready, and the status call fails with code 2089.
        assertTrue(assertThrows(ConnectException.class, () -> operator.getPrinterStatus("ZM-STANDIN", -4))
                .getMessage().startsWith("2089|"));
        // A printer name that does not match the connected serial number fails with code 1008.
        assertTrue(assertThrows(ConnectException.class, () -> operator.sendToPrinter("OTHER", label, label.length, -4))
                .getMessage().startsWith("1008|"));
        printer.stop();
        assertEquals("1008|未连接打印机", assertThrows(ConnectException.class, operator::getPrinters).getMessage());
        printer.start();
        // Confirms that the cut-off "PN1,1" from the dpi query never reached the printer.
        assertFalse(log().contains("PN1,1"), log());
    }

    @Test
    void usbConnectionTalksToThePrinter() throws Exception {
        UsbConnection connection = new UsbConnection();
        assertTrue(connection.Open());
        assertEquals("ZM-STANDIN", connection.getPrinterSN());
        assertEquals("ZMINRFID Label Printer X1", connection.getPrinterName());
        assertEquals(1, connection.getPrinterCount());
        assertEquals(0, connection.getPrinterStatus());
        // Area 0 returns the EPC, area 1 the TID and area 3 the user memory, matching the values
        // StandInTest put on the tag.
        assertEquals("E2001234", connection.readUHFTag(0, 2));
        assertEquals("E2801105200076540000", connection.readGJBTag(1, 2));
        assertEquals("00000000", connection.readUHFGJBTag(3, 2));
        assertEquals("04A1B2C3D4E5F6", connection.readHFTag(0, 1, 0));
        connection.write("PD\r\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("300", connection.readFromUSB());
        expect("GJB read TID: E2801105200076540000");
        // With no tag, a read on the USB link answers "X" rather than the "X0000000" that goes to
        // a callback.
        printer.tag = null;
        assertEquals("X", connection.readUHFTag(0, 2));
        printer.status = 0x59;
        assertEquals(0x59, connection.getPrinterStatus());
        // A second connection cannot open while the first one holds the interface.
        assertFalse(new UsbConnection().Open(), "the interface is claimed by the open connection");
        connection.Close();
        // After Close the connection no longer reports a serial number.
        assertNull(connection.getPrinterSN());
        assertTrue(connection.Open(), "Close released the interface and gave the printer back to its kernel driver");
        connection.Close();
    }

    @Test
    void uhfDemoWritesTheEpcAndPrints() throws Exception {
        String output = run(() -> PrintViaUSB_Demo_UHF.main(NONE));

        assertTrue(output.contains("打印机返回的数据：PN"), output);
        // The demo writes EPC 12345678 into the tag (RF block 1), and that value then appears in
        // the QR code.
        assertEquals("12345678", printer.tag[0]);
        expect("barcode QR at 591,118: 12345678");
    }

    @Test
    void uhfDemoStopsWhenThePaperIsOut() throws Exception {
        // With status 0x59 the demo must print its paper-out message and print no label.
        printer.status = 0x59;
        String output = run(() -> PrintViaUSB_Demo_UHF.main(NONE));

        assertTrue(output.contains("标签纸用完了，请安装新标签！"), output);
        assertFalse(log().contains("printed label"));
    }

    @Test
    void uhfDemoSaysSoWithoutAPrinter() throws Exception {
        // With the printer stopped, both the demo and a new connection fail to open.
        printer.stop();
        String output = run(() -> PrintViaUSB_Demo_UHF.main(NONE));
        boolean opened = new UsbConnection().Open();
        printer.start();

        assertTrue(output.contains("连接打印机失败，请检查。"), output);
        assertFalse(opened);
    }

    @Test
    void gjbDemoPassesThroughAndWritesTheTid() throws Exception {
        run(() -> PrintViaUSB_Demo_GJB.main(NONE));

        expect("UHF module pass-through BB600300880603F40D0A");
        expect("printed label (PN1,1)");
        // The GJB demo writes the TID (RF block 3), replacing the second tag value.
        assertEquals("2203000100020001", printer.tag[1]);
    }

    @Test
    void hfNfcDemoReadsTheUidAndPrints() throws Exception {
        String output = run(() -> PrintViaUSB_Demo_HF_NFC.main(NONE));

        assertTrue(output.contains("PN"), output);
        expect("HF read UID: 04A1B2C3D4E5F6");
        expect("printed label (PN1,1)");
    }

    @Test
    void lsfDemoPrintsTheSampleWithItsVariables() throws Exception {
        run(() -> PrintViaUSB_Demo_LSF.main(new String[] {SAMPLE_LSF}));

        // The LSF template's variables are filled in, and the resulting barcode value is logged.
        expect("barcode 1D type 1 at 59,567: 20210923000900020001");
        expect("printed label (PN1,1)");
    }

    @Test
    void uhfLsfDemoReadsTheTidIntoTheLabel() throws Exception {
        run(() -> PrintViaUSB_Demo_UHF_LSF.main(new String[] {SAMPLE_LSF}));

        expect("UHF read EPC: E2001234");
        expect("barcode 1D type 1 at 59,567: 20210923000900020001");
        // The demo reads the EPC first and then writes a new EPC, both before the print command.
        expect("RFID write EPC: 88880000");
        expect("printed label (PN1,1)");
    }

    @Test
    void readNfcUidDemoPrintsTheUid() throws Exception {
        String output = run(() -> USB_Read_NFC_UID_to_Print.main(NONE));

        // This demo prints with PR, so the printer answers "PR" rather than "PN".
        assertTrue(output.contains("Data returned by the printer:PR"), output);
        expect("barcode DX at 208,264: 04A1B2C3D4E5F6");
        expect("printed label (PR1,1)");
    }

    @Test
    void writeNfcDemoPrintsItsLabel() throws Exception {
        run(() -> USB_Write_NFC_and_Print.main(NONE));

        expect("image at 35,35");
        expect("printed label (PN1,1)");
    }
}
