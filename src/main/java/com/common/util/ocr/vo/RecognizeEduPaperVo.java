/*
 * Lombok generates accessors and builders for the question list returned by OCR, with one
 * QuestionInfo per recognized subject.
 */
package com.common.util.ocr.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@AllArgsConstructor
@SuperBuilder
public class RecognizeEduPaperVo {

    //题目信息
    private List<QuestionInfo> questionInfoList;

    @Data
    @AllArgsConstructor
    @Builder
    public static class QuestionInfo{
        /**
         * These values come from the subject's index and type, while questionStem and
         * questionOption hold concatenated element text.
         */
        private Integer sortIndex;//题目排序
        private String questionStem; //题干
        private String questionOption; //选项
        private Integer type; //题目类型
    }
}
