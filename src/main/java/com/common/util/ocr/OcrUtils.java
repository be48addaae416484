/*
 * Offers one-step entry points that run the OCR call and convert the raw response into a
 * RecognizeEduPaperVo. OcrClientUtil does the real work for both.
 */
package com.common.util.ocr;

import com.common.util.enums.ocr.OcrSubjectEnums;
import com.common.util.ocr.vo.RecognizeEduPaperVo;

import java.io.InputStream;

import javax.validation.constraints.NotNull;

/**
 * @description: ocr工具类
 */
public class OcrUtils {

    /**
     * 识别试卷图片流
     * @param stream 试卷图片流
     * @param subjectEnums 试卷科目类型
     */
    public static RecognizeEduPaperVo ocrWithStream(@NotNull(message = "Stream can not be null") InputStream stream, @NotNull(message = "Need to specify subjectEnums") OcrSubjectEnums subjectEnums) throws Exception {
        // Any service error or non-200 status propagates as an exception, so no partial result is
        // returned.
        return OcrClientUtil.buildResponse(
                OcrClientUtil.recognizeEduPaperWithStream(stream, subjectEnums));
    }

    /**
     * 识别试卷图片url
     * @param url 试卷图片url
     * @param subjectEnums 试卷科目类型
     */
    public static RecognizeEduPaperVo ocrWithPicUrl(@NotNull(message = "Pic url can not be null") String url, @NotNull(message = "Need to specify subjectEnums") OcrSubjectEnums subjectEnums) throws Exception {
        return OcrClientUtil.buildResponse(OcrClientUtil.recognizeEduPaperWithPic(url, subjectEnums));
    }


}
