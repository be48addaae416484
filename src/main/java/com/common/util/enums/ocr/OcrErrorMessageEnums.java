package com.common.util.enums.ocr;

public enum OcrErrorMessageEnums {
    /**
     * OCR错误码枚举
     */
    MISSING_IMAGE_URL("MissingImageUrl", "未传入图片"),
    ILLEGAL_IMAGE_URL("IllegalImageUrl", "图片链接无法下载或下载超时"),
    UNSUPPORTED_IMAGE_FORMAT("unsupportedImageFormat", "不支持的图片格式"),
    ILLEGAL_SUBJECT("illegalSubject", "不支持的科目"),
    EXCEEDED_IMAGE_CONTENT("exceededImageContent", "图片超过10MB"),
    NO_PERMISSION("noPermission", "没有调用权限"),
    ALGORITHM_ERROR("algorithmError", "识别失败"),
    UNKNOWN(null, "未知错误"),
    ;

    private String code;
    private String errorStr;

    OcrErrorMessageEnums(String code,String errorStr){
        this.code = code;
        this.errorStr = errorStr;
    }

    /**
     * 根据错误码获取枚举,未知错误码返回UNKNOWN
     */
    public static OcrErrorMessageEnums parseErrorType(String code) {
        for (OcrErrorMessageEnums value : values()) {
            if (value.code != null && value.code.equals(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
