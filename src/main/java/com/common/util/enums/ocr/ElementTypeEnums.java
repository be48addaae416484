package com.common.util.enums.ocr;

public enum ElementTypeEnums {
    /**
     * 元素类型枚举
     */
    QUESTION_STEM(0, "题干"),
    QUESTION_OPTIONS(1, "选项"),
    ;

    private Integer type;
    private String desc;

    ElementTypeEnums(Integer type,String desc){
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }
}
