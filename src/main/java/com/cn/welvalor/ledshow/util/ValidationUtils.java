/*
 * Null-tolerant checks: whitespace-only strings count as blank, and null lists count as empty.
 */
package com.cn.welvalor.ledshow.util;

import java.util.List;

public class ValidationUtils {
    public static boolean isNotBlank(String str) {
        return str != null && !"".equals(str.trim());
    }

    public static boolean isNotEmpty(List list) {
        return list != null && list.size() != 0;
    }
}
