/*
 * Lists the subject codes that the paper OCR request accepts, each paired with a Chinese label.
 * OcrClientUtil sends getSubject() as the request's subject field. In every constant, the subject
 * string matches the constant's own name.
 */
package com.common.util.enums.ocr;

public enum OcrSubjectEnums {

    /* 科目 */
    Math("Math","数学"),
    PrimarySchool_Math("PrimarySchool_Math","小学数学"),
    JHighSchool_Math("JHighSchool_Math","初中数学"),
    Chinese("Chinese","语文"),
    PrimarySchool_Chinese("PrimarySchool_Chinese","小学语文"),
    JHighSchool_Chinese("JHighSchool_Chinese","初中语文"),
    English("English","英语"),
    PrimarySchool_English("PrimarySchool_English","小学英语"),
    JHighSchool_English("JHighSchool_English","初中英语"),
    Physics("Physics","物理"),
    JHighSchool_Physics("JHighSchool_Physics","初中物理"),
    Chemistry("Chemistry","化学"),
    JHighSchool_Chemistry("JHighSchool_Chemistry","初中化学"),
    Biology("Biology","生物"),
    JHighSchool_Biology("JHighSchool_Biology","初中生物"),
    History("History","历史"),
    JHighSchool_History("JHighSchool_History","初中历史"),
    Geography("Geography","地理"),
    JHighSchool_Geography("JHighSchool_Geography","初中地理"),
    Politics("Politics","政治"),
    JHighSchool_Politics("JHighSchool_Politics","初中政治"),
    ;



    /**
     * This exact string is what buildRequest puts into the request. A typo here changes what the
     * service receives, not only what is shown.
     */
    private final String subject;

    /**
     * This is only a human-readable label. None of the request-building code shown here reads it.
     */
    private final String desc;

    OcrSubjectEnums(String subject, String desc) {
        this.subject = subject;
        this.desc = desc;
    }

    public String getSubject() {
        return subject;
    }

    public String getDesc() {
        return desc;
    }
}
