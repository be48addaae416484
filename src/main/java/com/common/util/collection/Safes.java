package com.common.util.collection;

import java.util.Collections;
import java.util.List;

/**
 * @description: 空值安全工具
 */
public class Safes {

    /**
     * 列表为null时返回空列表
     */
    public static <T> List<T> of(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
