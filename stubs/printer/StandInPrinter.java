/*
 * STAND-IN for a ZMIN-style network RFID label printer. No label printer exists here; this small
 * server plays one on 127.0.0.1 so that the SDK's network, USB (through the stand-in connector and
 * libusb libraries in stubs/usb/) and driver (CUPS raw queue) jobs reach a printer and get answers.
 *
 *   port 9100  : jobs. Commands are carried out in order, one connection after the other:
 *                NB<port>,<ip>,1   later answers go to that callback address (else: same connection)
 *                RD<area>,<conn>,..  UHF/GJB read: area 0 EPC, 1 TID, else user memory
 *                HS.. / HR..       HF: HR answers the tag's UID
 *                RF1,<type>,<x>,<len>,<block>,"<hex>"   write: block 1 EPC, 3 TID, 5 user memory
 *                RZ.. / RS..       lock/password and power settings (logged)
 *                DU..              UHF module pass-through (answers the tag's EPC)
 *                PD                answers the configured dpi
 *                T, B, b, GW, GG, LO, LS, X   label text, barcodes, images, lines, boxes (logged)
 *                PN / PR           print and answer "PN"/"PR";  W  print without answer
 *                %!...             a PostScript document (from CUPS): its page size and first image's place are logged
 *                A read with no tag answers "X0000000" to a callback and "X" on the same connection.
 *   port 9101  : the USB link. The USB stand-ins (stubs/usb/) send their jobs here. The same commands,
 *                but answers, and "X" for a read with no tag, always go back on the job's own
 *                connection, whatever callback a network job set with NB.
 *   port 59100 : "PS" answers one status byte (0x30 ready, or the byte given with --status).
 *
 * Run:  java stubs/printer/StandInPrinter.java [--dpi 300] [--status 0x59] [--tag EPC,TID,USER,UID]
 * Without --tag no tag lies on the antenna and every read fails. Everything done is printed as a
 * log line "[printer] ...".
 */
package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInPrinter {
    private static final Charset GBK = Charset.forName("GBK");
    private static final Pattern QUOTED = Pattern.compile("\"(.*)\"");
    private static final Pattern PAGE_SIZE = Pattern.compile("/PageSize \\[([\\d.]+) ([\\d.]+)\\]");
    //the page's device scale "[72 <dpi> div ...]concat", then the image matrix "[w 0 0 h x y]concat"
    private static final Pattern IMAGE_PLACE = Pattern.compile("\\[72 ([\\d.]+) div[^\\]]*\\]concat[\\s\\S]*?\\[[\\d.]+ 0 0 [\\d.]+ ([\\d.-]+) ([\\d.-]+)\\]concat");

    public volatile int dpi = 300;
    public volatile int status = 0x30;
    /** the tag on the antenna: EPC, TID, user memory and HF UID as hex, or null for no tag */
    public volatile String[] tag;

    private final List<String> log = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private ServerSocket jobServer;
    private ServerSocket statusServer;
    private ServerSocket usbServer;
    private String callbackHost;
    private int callbackPort;

    public static void main(String[] args) throws Exception {
        StandInPrinter printer = new StandInPrinter();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--dpi")) printer.dpi = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--status")) printer.status = Integer.decode(args[i + 1]);
            else if (args[i].equals("--tag")) printer.tag = args[i + 1].split(",");
        }
        printer.start();
        Thread.currentThread().join();
    }

    public StandInPrinter start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        jobServer = listen(loopback, 9100);
        statusServer = listen(loopback, 59100);
        usbServer = listen(loopback, 9101);
        threads.add(thread(() -> serve(jobServer)));
        threads.add(thread(() -> serve(statusServer)));
        threads.add(thread(() -> serve(usbServer)));
        log("listening on 127.0.0.1:9100, 59100 and 9101 (USB), dpi " + dpi + ", status 0x" + Integer.toHexString(status)
                + (tag == null ? ", no tag" : ", tag EPC " + tag[0]));
        return this;
    }

    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port));
        return server;
    }

    /** closes the ports and open connections, and returns once nothing listens any more */
    public void stop() throws IOException, InterruptedException {
        jobServer.close();
        statusServer.close();
        usbServer.close();
        for (Socket connection : connections) {
            connection.close();
        }
        for (Thread thread : threads) {
            thread.join(5000);
        }
        threads.clear();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** waits until a log line contains the text, and returns that line (null after the timeout) */
    public String waitFor(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (String line : log()) {
                if (line.contains(text)) return line;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[printer] " + line);
    }

    private static Thread thread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                connections.add(socket);
                socket.setSoTimeout(30000);
                if (server == statusServer) {
                    if (readLine(socket.getInputStream()).startsWith("PS")) {
                        socket.getOutputStream().write(status);
                        socket.getOutputStream().flush();
                    }
                } else {
                    runJob(socket.getInputStream(), socket.getOutputStream(), server == usbServer);
                }
            } catch (IOException ex) {
                if (!server.isClosed()) log("connection error: " + ex.getMessage());
            }
            connections.removeIf(Socket::isClosed);
        }
    }

    private void runJob(InputStream in, OutputStream out, boolean usb) throws IOException {
        int first;
        while ((first = in.read()) != -1) {
            if (first == '\r' || first == '\n') continue;
            if (first == 'G') {
                int second = in.read();
                if (second == 'W') {
                    readImage(in);
                    continue;
                }
                execute(("G" + (char) second + readLine(in)).trim(), out, usb);
            } else if (first == '%') {
                ByteArrayOutputStream document = new ByteArrayOutputStream();
                in.transferTo(document);
                log("printed document: PostScript page" + pageLayout(document.toString(StandardCharsets.ISO_8859_1))
                        + ", " + (document.size() + 1) + " bytes");
            } else {
                execute(((char) first + readLine(in)).trim(), out, usb);
            }
        }
    }

    //GW<x>,<y>,<bytes per row>,<rows> followed by the raw bitmap
    private void readImage(InputStream in) throws IOException {
        int[] numbers = new int[4];
        int c = in.read();
        for (int i = 0; i < 4; i++) {
            while (c >= '0' && c <= '9') {
                numbers[i] = numbers[i] * 10 + (c - '0');
                c = in.read();
            }
            if (i < 3) c = in.read();
        }
        //c is already the first byte of the bitmap
        in.readNBytes(Math.max(0, numbers[2] * numbers[3] - 1));
        log("image at " + numbers[0] + "," + numbers[1] + ": " + numbers[2] * 8 + "x" + numbers[3] + " dots");
    }

    private void execute(String command, OutputStream out, boolean usb) throws IOException {
        String data = quoted(command);
        //a USB job answers on its own connection; null stands for that
        String callback = usb ? null : callbackHost;
        if (command.startsWith("NB")) {
            String[] parts = command.substring(2).split(",");
            callbackPort = Integer.parseInt(parts[0].trim());
            callbackHost = parts[1].trim();
            log("callback set to " + callbackHost + ":" + callbackPort);
        } else if (command.startsWith("RD")) {
            String[] parts = command.substring(2).split(",");
            int area = Integer.parseInt(parts[0].trim());
            String kind = parts.length > 4 ? "GJB" : "UHF";
            if (tag == null) {
                log(kind + " read failed: no tag");
                answer(failure(callback), out, callback);
            } else {
                String memory = area == 0 ? tag[0] : area == 1 ? tag[1] : tag[2];
                log(kind + " read " + (area == 0 ? "EPC" : area == 1 ? "TID" : "user memory") + ": " + memory);
                answer(memory, out, callback);
            }
        } else if (command.startsWith("HS")) {
            log("HF select " + command.substring(2));
        } else if (command.startsWith("HR")) {
            if (tag == null || tag.length < 4) {
                log("HF read failed: no tag");
                answer(failure(callback), out, callback);
            } else {
                log("HF read UID: " + tag[3]);
                answer(tag[3], out, callback);
            }
        } else if (command.startsWith("RF")) {
            String[] parts = command.substring(2).split(",");
            int block = Integer.parseInt(parts[4].trim());
            int index = block == 1 ? 0 : block == 3 ? 1 : 2;
            String name = index == 0 ? "EPC" : index == 1 ? "TID" : "user memory";
            if (tag == null) {
                log("RFID write " + name + " failed: no tag");
            } else {
                tag[index] = data;
                log("RFID write " + name + ": " + data);
            }
        } else if (command.startsWith("RZ") || command.startsWith("RS")) {
            log("RFID setting " + command);
        } else if (command.startsWith("DU")) {
            log("UHF module pass-through " + data);
            answer(tag == null ? failure(callback) : tag[0], out, callback);
        } else if (command.equals("PD")) {
            log("dpi query: " + dpi);
            answer(Integer.toString(dpi), out, callback);
        } else if (command.startsWith("T")) {
            log("text at " + command.substring(1, command.indexOf(',', command.indexOf(',') + 1)) + ": " + data);
        } else if (command.startsWith("B") || command.startsWith("b")) {
            String[] parts = command.substring(1).split(",");
            String symbology = command.startsWith("B") ? "1D type " + parts[3] : parts[2];
            log("barcode " + symbology + " at " + parts[0] + "," + parts[1] + ": " + data);
        } else if (command.startsWith("GG")) {
            log("stored image " + data);
        } else if (command.startsWith("LO") || command.startsWith("LS")) {
            log("line " + command.substring(2));
        } else if (command.startsWith("X")) {
            log("rectangle " + command.substring(1));
        } else if (command.startsWith("PN") || command.startsWith("PR") || command.startsWith("W")) {
            log("printed label (" + command + ")");
            if (!command.startsWith("W")) answer(command.substring(0, 2), out, callback);
        } else if (command.equals("N") || command.matches("(I8|S|H|q|Q|U).*")) {
            log("setting " + command);
        } else {
            log("unknown command " + command);
        }
    }

    //the page size a PostScript job asks for, and where its first image stands on the page, in points
    private static String pageLayout(String document) {
        Matcher page = PAGE_SIZE.matcher(document);
        Matcher image = IMAGE_PLACE.matcher(document);
        String layout = page.find() ? " " + Math.round(Double.parseDouble(page.group(1))) + "x" + Math.round(Double.parseDouble(page.group(2))) + " pt" : "";
        if (image.find()) {
            double scale = 72 / Double.parseDouble(image.group(1));
            layout += ", image at " + Math.round(Double.parseDouble(image.group(2)) * scale) + "," + Math.round(Double.parseDouble(image.group(3)) * scale) + " pt";
        }
        return layout;
    }

    private static String failure(String callback) {
        return callback != null ? "X0000000" : "X";
    }

    private void answer(String text, OutputStream out, String callback) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (callback == null) {
            out.write(bytes);
            out.flush();
            return;
        }
        try (Socket socket = new Socket(callback, callbackPort)) {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException ex) {
            log("callback " + callback + ":" + callbackPort + " unreachable: " + ex.getMessage());
        }
    }

    private static String quoted(String command) {
        Matcher matcher = QUOTED.matcher(command);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        return new String(line.toByteArray(), GBK);
    }
}
