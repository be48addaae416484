package com.common.util.ocr;

import com.aliyun.ocr_api20210707.models.RecognizeEduPaperStructedResponse;
import com.aliyun.ocr_api20210707.models.RecognizeEduPaperStructedResponseBody;
import com.common.util.enums.ocr.OcrErrorMessageEnums;
import com.common.util.ocr.vo.RecognizeEduPaperVo.QuestionInfo;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class OcrClientUtilTest {

    private static String subject(int index, int type, String elements) {
        return "{\"index\":" + index + ",\"type\":" + type + ",\"element_list\":[" + elements + "]}";
    }

    private static String element(int type, String text) {
        return "{\"type\":" + type + ",\"text\":\"" + text + "\"}";
    }

    @Test
    void buildResponseFlattensPartsAndJoinsElementsInOrder() {
        String data = "{\"part_info\":["
                + "{\"part_title\":\"一、选择题\",\"subject_list\":["
                + subject(7, 0, element(0, "1+1=") + "," + element(1, "A.1") + "," + element(0, "?") + "," + element(1, "B.2")) + ","
                + subject(3, 0, element(1, "A.x") + "," + element(0, "Q2")) + "]},"
                + "{\"part_title\":\"二、问答题\",\"subject_list\":["
                + subject(4, 5, element(0, "Q3")) + "," + subject(5, 9, "") + "," + subject(6, 1, element(0, "Q5")) + "]}]}";
        RecognizeEduPaperStructedResponse response = new RecognizeEduPaperStructedResponse().setStatusCode(200)
                .setBody(new RecognizeEduPaperStructedResponseBody().setData(data));

        List<QuestionInfo> questions = OcrClientUtil.buildResponse(response).getQuestionInfoList();

        assertEquals(List.of(
                new QuestionInfo(7, "1+1=?", "A.1B.2", 0),
                new QuestionInfo(3, "Q2", "A.x", 0),
                new QuestionInfo(4, "Q3", "", 5),
                new QuestionInfo(5, "", "", 9),
                new QuestionInfo(6, "Q5", "", 1)), questions);
    }

    @Test
    void parseErrorTypeFallsBackForUnknownOrNullCode() {
        assertEquals(OcrErrorMessageEnums.UNSUPPORTED_IMAGE_FORMAT, OcrErrorMessageEnums.parseErrorType("unsupportedImageFormat"));
        assertEquals(OcrErrorMessageEnums.UNKNOWN, OcrErrorMessageEnums.parseErrorType("noSuchCode"));
        assertEquals(OcrErrorMessageEnums.UNKNOWN, OcrErrorMessageEnums.parseErrorType(null));
    }
}
