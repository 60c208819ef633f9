/*
 * Drives the driver demos, PrinterOperatorImpl and DriverPrintUtility through a CUPS queue feeding
 * the printer inherited from StandInTest. It checks what that printer logs. Most tests start a
 * program with run, wait with delivered for one log line and then search log() for the drawn
 * objects.
 */
package com.AlraRio;

import com.AlraRio.Demo.PrintViaDriver_Demo;
import com.AlraRio.Demo.PrintViaDriver_Demo_GM;
import com.AlraRio.DriverUtility.DriverPrintUtility;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Printing through the system print driver: CUPS, set up by stubs/setup.sh with the raw queue
 * ZMIN_X1iA to the stand-in printer as the default printer.
 */
class DriverPrintingTest extends StandInTest {
    static final String QUEUE = "ZMIN_X1iA";

    /** waits for CUPS to hand the job on to the stand-in printer */
    void delivered(String text) throws InterruptedException {
        // CUPS forwards jobs asynchronously, so this waits up to 60 seconds; on a null result the
        // failure message carries the whole log.
        assertNotNull(printer.waitFor(text, 60000), "CUPS did not deliver \"" + text + "\":\n" + log());
    }

    @Test
    void driverDemoPrintsThroughTheNamedQueue() throws Exception {
        run(() -> PrintViaDriver_Demo.main(new String[] {QUEUE}));

        delivered("printed label (PN1,1)");
        assertTrue(log().contains("barcode QR at 650,213: 12345678"));
        assertTrue(log().contains("rectangle 12,12,6,1157,567"));
    }

    @Test
    void gmDemoPrintsThroughTheDefaultPrinter() throws Exception {
        run(() -> PrintViaDriver_Demo_GM.main(new String[0]));

        delivered("printed label (PN1,1)");
        assertTrue(log().contains("barcode 1D type -1 at 118,177: GM码测试-0123456789Abc中国"), log());
    }

    @Test
    void printByDriverDemoAndPrintUtilityMainUseTheDefaultPrinter() throws Exception {
        run(() -> PrintByDriverDemo.main(new String[0]));
        delivered("printed label (PN1,1)");
        assertTrue(log().contains("barcode 1D type 1 at 71,236: 2021012000060001"), log());

        run(() -> PrintUtility.main(new String[0]));
        delivered("setting U");
    }

    @Test
    void printerOperatorPrintsJobsThroughNamedAndDefaultQueues() throws Exception {
        PrinterOperator operator = new PrinterOperatorImpl();
        // sendToPrinterJob reports success as "0", both for the named queue and for "Default",
        // which takes the default printer.
        assertEquals("0", operator.sendToPrinterJob(QUEUE, "N\r\nT1,1,0,2,1,1,N,\"named\"\r\nW1,1\r\n".getBytes(StandardCharsets.UTF_8)));
        delivered("text at 1,1: named");
        assertEquals("0", operator.sendToPrinterJob("Default", "N\r\nT1,1,0,2,1,1,N,\"default\"\r\nW1,1\r\n".getBytes(StandardCharsets.UTF_8)));
        delivered("text at 1,1: default");
    }

    @Test
    void driverPrintUtilityPrintsTheRenderedPage() throws Exception {
        DriverPrintUtility utility = new DriverPrintUtility();
        utility.thiszmprinter.printername = QUEUE;
        ZMLabelobject text = new ZMLabelobject();
        text.ObjectName = "truetype";
        text.objectdata = "driver page";
        utility.labelobjectlist.add(text);

        utility.PrintLabel();
        delivered("printed document: PostScript page 170x113 pt, image at 0,0 pt");
        // Both prints produce the same expected line, so the printer is stopped and started
        // between the two waits.
        printer.stop();
        printer.start();
        utility.PrintLabel2();
        delivered("printed document: PostScript page 170x113 pt, image at 0,0 pt");
    }

    @Test
    void unknownQueuesTakeTheCallersErrorPaths() throws Exception {
        // A space in place of the underscore names a queue that does not exist.
        String missing = "ZMIN X1iA";
        String output = run(() -> new PrintUtility().SendToPrinterbyDriver("U\r\n".getBytes(StandardCharsets.UTF_8), missing));
        // Both callers report the bad name in their output instead of throwing.
        assertTrue(output.contains(missing + " error. "), output);

        DriverPrintUtility utility = new DriverPrintUtility();
        utility.thiszmprinter.printername = missing;
        output = run(utility::PrintLabel);
        assertTrue(output.contains("驱动名称不正确：" + missing), output);
        // Waits only 3 seconds, confirming that neither failed call sent a job.
        assertNull(printer.waitFor("printed", 3000));
    }
}
