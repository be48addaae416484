/*
 * Maps numeric question-type codes to Chinese labels. Codes run 0 to 5, with 9 for anything else,
 * so 6 to 8 match no constant.
 */
package com.common.util.enums.ocr;

public enum QuestionTypeEnums {
    /**
     * 题型枚举
     */
    QUESTION_SELECTED(0, "选择题"),
    QUESTION_COMPLETION(1, "填空题"),
    QUESTION_READ(2, "阅读理解(阅读+问答选择)"),
    QUESTION_READ_AND_SELECTED(3, "完型填空（阅读+选择）"),
    QUESTION_READ_AND_COMPLETION(4, "阅读填空（阅读+填空）"),
    QUESTION_JIANDA(5, "问答题"),
    OTHER(9, "其他"),
    ;

    /**
     * These fields are not final, but they have no setters, so only the constructor assigns them.
     */
    private Integer type;
    private String desc;

    QuestionTypeEnums(Integer type,String desc){
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
