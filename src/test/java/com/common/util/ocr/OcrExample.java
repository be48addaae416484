package com.common.util.ocr;

import com.common.util.enums.ocr.OcrSubjectEnums;
import com.common.util.ocr.vo.RecognizeEduPaperVo;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

import java.io.FileInputStream;

/**
 * Example of the library's caller: a Spring context that scans com.common.util with the settings of
 * ocr-example.properties, then recognizes an image file or an http(s) URL and prints each question.
 * Arguments: IMAGE_FILE_OR_URL SUBJECT (an OcrSubjectEnums name, e.g. Math). See README.
 */
public class OcrExample {

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:ocr-example.properties"));
            context.scan("com.common.util");
            context.refresh();
            OcrSubjectEnums subject = OcrSubjectEnums.valueOf(args[1]);
            RecognizeEduPaperVo paper = args[0].matches("https?://.*")
                    ? OcrUtils.ocrWithPicUrl(args[0], subject)
                    : OcrUtils.ocrWithStream(new FileInputStream(args[0]), subject);
            paper.getQuestionInfoList().forEach(System.out::println);
        }
    }
}
