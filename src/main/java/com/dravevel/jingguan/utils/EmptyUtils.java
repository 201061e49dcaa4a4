/*
 * Tests whether a value is null or has no content.
 */
package com.dravevel.jingguan.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 功能：判空
 */
public class EmptyUtils {

    /**
     * Checks run in order; a String counts as a CharSequence, so "" is empty but " " is not.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Reflection reads the length of any array type, including primitive arrays such as int[].
        if (obj.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(obj) == 0;
        }
        // Any other object counts as non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 返回不为null的字符串
     */
    public static String BackNotNullStr(String str) {
        // Turns null into "" so callers can use the string without a null check.
        return str == null ? "" : str;
    }
}
