/*
 * Formats whole numbers with thousands separators.
 */
package com.dravevel.jingguan.utils;

import java.text.DecimalFormat;

/**
 * 功能：数字格式
 */
public class NumUtils {

    /**
     * 千分位，如12345678为"12,345,678"
     */
    public static String qiannum(long num) {
        // The pattern groups digits by three with no decimals, so 0 gives "0" and -1234 gives
        // "-1,234".
        return new DecimalFormat(",###").format(num);
    }
}
