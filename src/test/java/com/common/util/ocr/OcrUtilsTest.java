package com.common.util.ocr;

import com.aliyun.tea.TeaException;
import com.common.util.enums.ocr.OcrSubjectEnums;
import com.common.util.ocr.vo.RecognizeEduPaperVo;
import com.common.util.ocr.vo.RecognizeEduPaperVo.QuestionInfo;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Goes through OcrUtils as a caller does, against the stand-in of stubs/ started on a free port. */
class OcrUtilsTest {

    private static int port;
    private static Process standIn;

    @BeforeAll
    static void startStandIn() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        standIn = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/OcrStandIn.java", String.valueOf(port)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        assertTrue(line != null && line.contains("listening"), "stand-in did not start: " + line);
        System.setProperty("javax.net.ssl.trustStore", "target/ocr-standin.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @AfterAll
    static void stopStandIn() {
        standIn.destroy();
    }

    /** What the caller does: a Spring context that scans com.common.util with the six settings. */
    private static void startContext(String accessId) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "aliyun.ocr.access.id", accessId,
                "aliyun.ocr.access.key.secret", "test-secret",
                "aliyun.ocr.end.point", "localhost:" + port,
                "aliyun.ocr.read.time.out.second", "10",
                "aliyun.ocr.connect.time.out.second", "10",
                "aliyun.ocr.max.idle.connect", "10")));
        context.scan("com.common.util");
        context.refresh();
    }

    /** A paper with a question with options A and B, then a question without options. */
    private static byte[] paper() throws Exception {
        BufferedImage image = new BufferedImage(1000, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 1000, 320);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        graphics.drawString("1. What is two plus two?", 40, 70);
        graphics.drawString("A. 4        B. 5", 40, 150);
        graphics.drawString("2. Why is the sky blue?", 40, 250);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void assertPaperQuestions(RecognizeEduPaperVo paper) {
        List<QuestionInfo> questions = paper.getQuestionInfoList();
        assertEquals(2, questions.size());
        assertTrue(questions.get(0).getQuestionStem().contains("What is two plus two"), questions.get(0).getQuestionStem());
        assertEquals("A.4B.5", questions.get(0).getQuestionOption().replace(" ", ""));
        assertEquals(0, questions.get(0).getType());
        assertTrue(questions.get(1).getQuestionStem().contains("Why is the sky blue"), questions.get(1).getQuestionStem());
        assertEquals("", questions.get(1).getQuestionOption());
        assertEquals(5, questions.get(1).getType());
    }

    @Test
    void ocrWithStreamReadsTheQuestionsOfAnImage() throws Exception {
        startContext("test-id");
        assertPaperQuestions(OcrUtils.ocrWithStream(new ByteArrayInputStream(paper()), OcrSubjectEnums.Math));
    }

    @Test
    void ocrWithPicUrlReadsTheQuestionsOfAnImageTheServiceDownloads() throws Exception {
        byte[] paper = paper();
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/paper.png", exchange -> {
            exchange.sendResponseHeaders(200, paper.length);
            exchange.getResponseBody().write(paper);
            exchange.close();
        });
        images.start();
        try {
            startContext("test-id");
            assertPaperQuestions(OcrUtils.ocrWithPicUrl(
                    "http://localhost:" + images.getAddress().getPort() + "/paper.png", OcrSubjectEnums.Math));
        } finally {
            images.stop(0);
        }
    }

    @Test
    void serviceErrorReachesTheCallerAsTeaException() {
        startContext("test-id");
        TeaException error = assertThrows(TeaException.class,
                () -> OcrUtils.ocrWithStream(new ByteArrayInputStream("not an image".getBytes()), OcrSubjectEnums.Math));
        assertEquals("unsupportedImageFormat", error.getCode());
    }

    @Test
    void emptyAccessIdIsRefused() {
        startContext("");
        Exception error = assertThrows(IllegalArgumentException.class,
                () -> OcrUtils.ocrWithStream(new ByteArrayInputStream(new byte[1]), OcrSubjectEnums.Math));
        assertEquals("ACCESS_ID can not be null !!!!", error.getMessage());
    }
}
