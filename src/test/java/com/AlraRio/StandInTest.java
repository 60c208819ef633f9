package com.AlraRio;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import printer.StandInPrinter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Starts a fresh stand-in printer (stubs/printer) on 127.0.0.1 for each test, and stops it after. */
abstract class StandInTest {
    static final String SAMPLE_LSF = "src/main/resources/sample.lsf";
    /**
     * A new printer for every test, so tags and status set by one test never reach another.
     */
    StandInPrinter printer;

    interface Program {
        void run() throws Exception;
    }

    @BeforeEach
    void startPrinter() throws Exception {
        printer = new StandInPrinter();
        // Tag slots as the tests read them: 0 the EPC, 1 the TID, 3 the HF UID.
        printer.tag = new String[] {"E2001234", "E2801105200076540000", "00000000", "04A1B2C3D4E5F6"};
        printer.start();
    }

    @AfterEach
    void stopPrinter() throws Exception {
        printer.stop();
    }

    /** runs a program and returns what it printed */
    static String run(Program program) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Autoflush and UTF-8 so the Chinese output is complete and decodes the same way below.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            program.run();
        } finally {
            // Restored in finally so a failing program does not leave System.out captured for
            // later tests.
            System.setOut(original);
        }
        String text = output.toString(StandardCharsets.UTF_8);
        // Echoes the captured text so it still shows in the test output.
        original.print(text);
        return text;
    }

    /** waits for the printer to log a line with the text */
    void expect(String text) throws InterruptedException {
        // The printer logs from its own thread, so this waits up to 5000 ms; null means the line
        // never came.
        assertNotNull(printer.waitFor(text, 5000), "the printer did not log \"" + text + "\":\n" + log());
    }

    /** the printer's log, one line each */
    String log() {
        return String.join("\n", printer.log());
    }
}
