package com.AlraRio;

import com.AlraRio.LSF.LSFDecoder;
import com.AlraRio.LSF.LsfDecodeException;
import com.google.zxing.MultiFormatReader;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.*;

/** LSF label files: the sample, LSFDecoder's ways in and com.LSFDemo. */
class LsfTest {
    static final Path SAMPLE = Path.of(StandInTest.SAMPLE_LSF);

    @SuppressWarnings("unchecked")
    static List<ZMLabelobject> objects(Map<String, Object> map) {
        return (List<ZMLabelobject>) map.get("zmlabelobjectlist");
    }

    @Test
    void lsfDemoPreviewsTheSampleServedOverHttp() throws Exception {
        List<String> requested = new ArrayList<>();
        byte[] sample = Files.readAllBytes(SAMPLE);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, sample.length);
            exchange.getResponseBody().write(sample);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/static/uploads/合格证75X80.lsf";
        try {
            new File("image.png").delete();
            com.LSFDemo.main(new String[] {url});

            BufferedImage preview = ImageIO.read(new File("image.png"));
            assertEquals(599, preview.getWidth());
            assertEquals(639, preview.getHeight());
            assertEquals("88880000", LabelCommandTest.decode(preview.getSubimage(380, 20, 160, 160), new MultiFormatReader(), null));
            assertEquals("20210923000900020000", LabelCommandTest.decode(preview.getSubimage(20, 370, 400, 120), new MultiFormatReader(), null));

            Map<String, Object> map = new LSFDecoder().getZMLabelObjectList(url);
            byte[] command = new PrintUtility().CreateLabelCommand((AlraRio) map.get("alrario"), (ZMLabel) map.get("zmlabel"), objects(map));
            String text = new String(command, Charset.forName("GB2312"));
            assertTrue(text.contains("b400,40,QR,0,0,o0,r4,m4,g1,s8,\"88880000\""), text);
            assertTrue(text.contains("RF1,0,0,4,1,\"88880000\""));
        } finally {
            server.stop(0);
        }
        assertEquals("/static/uploads/合格证75X80.lsf", requested.get(0));
    }

    @Test
    void sampleDecodesFromAPathAndFromBase64() throws Exception {
        LSFDecoder decoder = new LSFDecoder();
        for (String source : List.of(SAMPLE.toString(), Base64.getEncoder().encodeToString(Files.readAllBytes(SAMPLE)))) {
            Map<String, Object> map = decoder.getZMLabelObjectList(source);
            AlraRio printer = (AlraRio) map.get("alrario");
            ZMLabel label = (ZMLabel) map.get("zmlabel");
            List<ZMLabelobject> objects = objects(map);

            assertEquals(203, printer.printerdpi);
            assertEquals(75f, label.labelwidth);
            assertEquals(80f, label.labelheight);
            assertEquals("truetype truetype truetype truetype truetype truetype truetype barcode barcode rectangle line image rfiduhf rfiduhf",
                    objects.stream().map(o -> o.ObjectName).collect(Collectors.joining(" ")));
            assertEquals("名称：笔记本电脑", com.AlraRio.utils.DataUtils.getDataChildIDs(objects.get(0)));
            assertEquals("assetcode", objects.get(7).Variables.get(0).sharename);
            assertEquals("0123456789ABCDEF", objects.get(7).Variables.get(0).serialchars);
            assertTrue(objects.get(13).ReadIDOnly);
            assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(objects.get(11).imagedata)));
        }
    }

    @Test
    void aPlainImageBecomesOneImageObject() throws Exception {
        Path png = Files.createTempFile("label", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png.toFile());

        List<ZMLabelobject> objects = objects(new LSFDecoder().getZMLabelObjectList(png.toString()));

        assertEquals(1, objects.size());
        assertEquals("image-1", objects.get(0).ObjectName);
        assertArrayEquals(Files.readAllBytes(png), objects.get(0).imagedata);
    }

    @Test
    void missingAndForeignFilesAreRefused() throws Exception {
        Path foreign = Files.createTempFile("label", ".lsf");
        Files.writeString(foreign, "this is no label file");

        assertThrows(FileNotFoundException.class, () -> new LSFDecoder().getZMLabelObjectList("no/such/file.lsf"));
        assertThrows(LsfDecodeException.class, () -> new LSFDecoder().getZMLabelObjectList(foreign.toString()));

        //the header gives the label parameters fewer bytes than their compressed block has
        Path truncated = Files.createTempFile("label", ".lsf");
        Files.write(truncated, new String(Files.readAllBytes(SAMPLE), StandardCharsets.ISO_8859_1)
                .replaceFirst("\\|11e\u0000", "|80\u0000").getBytes(StandardCharsets.ISO_8859_1));
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> assertThrows(LsfDecodeException.class, () -> new LSFDecoder().getZMLabelObjectList(truncated.toString())));
    }
}
