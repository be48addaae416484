package com.common.util.exception;

/**
 * @description: 断言工具
 */
public class ZAssert {

    /**
     * 条件为true时抛出异常
     * @param condition 失败条件
     * @param message 异常信息
     */
    public static void isTrue(boolean condition, String message) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
