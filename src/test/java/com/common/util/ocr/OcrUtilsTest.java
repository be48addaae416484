package com.common.util.ocr;

import com.common.util.enums.ocr.OcrSubjectEnums;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

import java.io.ByteArrayInputStream;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OcrUtilsTest {

    private static int port = 8443;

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

    @Test
    void emptyAccessIdIsRefused() {
        startContext("");
        Exception error = assertThrows(IllegalArgumentException.class,
                () -> OcrUtils.ocrWithStream(new ByteArrayInputStream(new byte[1]), OcrSubjectEnums.Math));
        assertEquals("ACCESS_ID can not be null !!!!", error.getMessage());
    }
}
