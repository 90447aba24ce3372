/*
 * Text tests: null, empty or "null" in any case counts as empty text, and null or whitespace-only
 * counts as blank.
 */
package com.lorvelix.ui.tools;

import android.text.TextUtils;

public class StringCheckUtils {
    /**
     * 判断文本为空、空字符串或"null"
     */
    public static boolean isNullOrEmptyText(String text){
        if(TextUtils.isEmpty(text)){
            return true;
        }
        if("null".equalsIgnoreCase(text)){
            return true;
        }
        return false;
    }

    public static  boolean isBlank(String input) {
        // trim removes characters up to U+0020, so " \t" is blank.
        return input == null || input.trim().length() == 0;
    }
}
