package com.AlraRio;

import com.AlraRio.Demo.NET_Read_NFC_UID_to_Print;
import com.AlraRio.Demo.NET_UHF_Read_TID_to_Print;
import com.AlraRio.Demo.PrintViaNet_Demo;
import com.AlraRio.Demo.PrintViaNet_Demo_GJB;
import com.AlraRio.Demo.PrintViaNet_Demo_UHF;
import com.AlraRio.Demo.PrintViaNet_Demo_UHF_LSF;
import com.AlraRio.conn.ConnectException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The network programs and PrinterOperator over TCP, against the stand-in printer. */
class NetworkPrintingTest extends StandInTest {
    /**
     * The demos take the printer address as their argument array.
     */
    static final String[] IP = {"127.0.0.1"};

    @Test
    void printViaNetDemoPrintsItsLabel() throws Exception {
        String output = run(() -> PrintViaNet_Demo.main(IP));

        assertTrue(output.contains("打印完成。"));
        assertTrue(log().contains("barcode QR at 591,118: 资产编号：210900030001"), log());
        assertTrue(log().contains("image at 59,47"), "the truetype text");
        assertTrue(log().contains("printed label (PN1,1)"));
    }

    @Test
    void gjbDemoChecksStatusAndWritesTheTid() throws Exception {
        run(() -> PrintViaNet_Demo_GJB.main(IP));

        assertTrue(log().contains("RFID write TID: 220600030001"), log());
        // The written TID lands in tag[1], while EPC writes in other tests land in tag[0].
        assertEquals("220600030001", printer.tag[1]);
        assertTrue(log().contains("printed label (PN1,1)"));
        // The label height is read from the "setting Q<h>,..." line. Every logged image's y plus
        // height must fit inside it, e.g. an image at y 100 that is 150 dots high needs Q of at
        // least 250.
        int labelHeight = Integer.parseInt(printer.log().stream().filter(line -> line.startsWith("setting Q")).findFirst().orElseThrow().replaceAll("setting Q(\\d+),.*", "$1"));
        for (String image : printer.log().stream().filter(line -> line.startsWith("image at")).toList()) {
            String[] numbers = image.replaceAll("image at \\d+,(\\d+): \\d+x(\\d+) dots", "$1 $2").split(" ");
            assertTrue(Integer.parseInt(numbers[0]) + Integer.parseInt(numbers[1]) <= labelHeight, image + " lies on the label, height " + labelHeight);
        }
    }

    @Test
    void uhfDemoReadsTheDpiAndWritesTheEpc() throws Exception {
        // The printer answers the demo's resolution query with this value, which the demo prints.
        printer.dpi = 203;
        String output = run(() -> PrintViaNet_Demo_UHF.main(IP));

        assertTrue(output.contains("打印机分辨率: 203"), output);
        assertEquals("77778888", printer.tag[0]);
        assertTrue(log().contains("printed label (PN1,1)"));
    }

    @Test
    void uhfLsfDemoPrintsTheSampleWithItsVariables() throws Exception {
        // The sample LSF path goes before the address; the demo prints three labels whose QR and
        // EPC values end in 1, 2 and 3.
        run(() -> PrintViaNet_Demo_UHF_LSF.main(new String[] {SAMPLE_LSF, "127.0.0.1"}));

        String log = log();
        assertTrue(log.contains("UHF read EPC: E2001234"), log);
        for (int label = 1; label <= 3; label++) {
            assertTrue(log.contains("barcode QR at ") && log.contains(": 8888000" + label), log);
            assertTrue(log.contains("RFID write EPC: 8888000" + label), log);
        }
        // This line belongs to the sample's 1D barcode, checked alongside the three QR labels.
        assertTrue(log.contains("barcode 1D type 1 at 59,567: 20210923000900020000"), log);
        assertEquals(3, printer.log().stream().filter(line -> line.startsWith("printed label")).count());
    }

    @Test
    void readTidDemoPrintsAndWritesWhatItReads() throws Exception {
        run(() -> NET_UHF_Read_TID_to_Print.main(IP));

        assertTrue(log().contains("UHF read EPC: E2001234"));
        assertTrue(log().contains("RFID write EPC: E2001234"), log());
        assertTrue(log().contains("printed label (PN1,1)"));
    }

    @Test
    void readTidDemoFeedsABlankLabelWithoutATag() throws Exception {
        // With no tag the read fails, so the demo only feeds a blank label with W1,1 and writes
        // nothing.
        printer.tag = null;
        String output = run(() -> NET_UHF_Read_TID_to_Print.main(IP));

        assertTrue(output.contains("Failed to read the UHF tag TID."), output);
        assertTrue(log().contains("printed label (W1,1)"));
        assertFalse(log().contains("RFID write"));
    }

    @Test
    void nfcDemoPrintsTheHfUid() throws Exception {
        run(() -> NET_Read_NFC_UID_to_Print.main(IP));

        assertTrue(log().contains("HF read UID: 04A1B2C3D4E5F6"));
        assertTrue(log().contains("barcode DX at 208,264: 04A1B2C3D4E5F6"), log());
        assertTrue(log().contains("printed label (PN1,1)"));
    }

    @Test
    void printByNetDemoWritesTheEpcAfterReadingTheTag() throws Exception {
        run(() -> PrintByNetDemo.main(IP));

        assertTrue(log().contains("text at 80,144: 写入EPC的内容：2021012000050001"), log());
        assertTrue(log().contains("printed label (PN1,1)"));
        assertEquals("2021012000050001", printer.tag[0]);
    }

    @Test
    void printingWithoutAnAnswerFromThePrinterEnds() throws Exception {
        AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printernetip = "127.0.0.1";
        // The 20-second limit fails the test if PrintLabelCommandbyNet keeps waiting for a reply
        // the printer never sends.
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new PrintUtility().PrintLabelCommandbyNet(thiszmprinter, "N\r\nW1,1\r\n".getBytes(StandardCharsets.UTF_8)));
        expect("printed label (W1,1)");
    }

    @Test
    void netPrinterStatusIsFalseWhenThePaperIsOut() {
        AlraRio thiszmprinter = new AlraRio();
        thiszmprinter.printernetip = "127.0.0.1";
        PrintUtility utility = new PrintUtility();
        assertTrue(utility.CheckNetPrinterStatus(thiszmprinter));
        // This status is the one the test names paper out; CheckNetPrinterStatus turns it into
        // false.
        printer.status = 0x59;
        assertFalse(utility.CheckNetPrinterStatus(thiszmprinter));
    }

    @Test
    void printerOperatorOverTcp() throws Exception {
        PrinterOperator operator = new PrinterOperatorImpl();
        Map<String, Integer> configuration = new HashMap<>();
        configuration.put("area", 1);

        assertEquals("0", operator.sendToPrinter("127.0.0.1", "N\r\nW1,1\r\n".getBytes(StandardCharsets.UTF_8)));
        expect("printed label (W1,1)");
        // The same address and port 9300 serve both tag types; UHF returns the EPC and HF returns
        // the UID.
        assertEquals("E2801105200076540000", operator.readTag("127.0.0.1", 9300, "127.0.0.1", LabelType.UHF, configuration));
        assertEquals("04A1B2C3D4E5F6", operator.readTag("127.0.0.1", 9300, "127.0.0.1", LabelType.HF, configuration));
        // sendAndReadPrinter returns the printer's answer as text, here "300".
        assertEquals("300", operator.sendAndReadPrinter("127.0.0.1", "PD\r\n".getBytes(StandardCharsets.UTF_8), 9300, "127.0.0.1"));
        assertEquals("0", operator.getPrinterStatus("127.0.0.1", 0));
        printer.status = 0x59;
        // getPrinterStatus returns "0" when ready and throws for this status, with a message that
        // starts with the code "2089|".
        ConnectException paperOut = assertThrows(ConnectException.class, () -> operator.getPrinterStatus("127.0.0.1", 0));
        assertTrue(paperOut.getMessage().startsWith("2089|"), paperOut.getMessage());
    }

    @Test
    void readTagRefusesBadArguments() {
        PrinterOperator operator = new PrinterOperatorImpl();
        Map<String, Integer> badArea = new HashMap<>();
        badArea.put("area", 4);
        // The null configuration is refused before anything is sent.
        assertEquals("configuration is null", assertThrows(ConnectException.class,
                () -> operator.readTag("127.0.0.1", 9300, "127.0.0.1", LabelType.UHF, null)).getMessage());
        // An area of 4 is outside the accepted range.
        assertEquals("area is out of range", assertThrows(ConnectException.class,
                () -> operator.readTag("127.0.0.1", 9300, "127.0.0.1", LabelType.UHF, badArea)).getMessage());
        // GB tags are refused even with an empty configuration.
        assertEquals("暂不支持GB", assertThrows(ConnectException.class,
                () -> operator.readTag("127.0.0.1", 9300, "127.0.0.1", LabelType.GB, new HashMap<>())).getMessage());
        // All three argument errors are raised before any read reaches the printer.
        assertTrue(printer.log().stream().noneMatch(line -> line.startsWith("UHF read")), "nothing reached the printer");
    }

    @Test
    void sendingWithoutAPrinterFails() throws Exception {
        printer.stop();
        ConnectException error = assertThrows(ConnectException.class,
                () -> new PrinterOperatorImpl().sendToPrinter("127.0.0.1", new byte[] {'N'}));
        // With the printer stopped the connection fails, and the message starts with the code
        // "1021|".
        assertTrue(error.getMessage().startsWith("1021|"), error.getMessage());
        // GetPrinterDPIbyNet returns 0 instead of throwing when nothing answers.
        assertEquals(0, new PrintUtility().GetPrinterDPIbyNet("127.0.0.1"), "no answer comes");
        // Started again so the printer is running when the test ends.
        printer.start();
    }
}
