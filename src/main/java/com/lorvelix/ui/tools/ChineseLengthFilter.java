/*
 * Input filter that caps text length, counting characters in U+4E00 to U+9FA5 as two and every
 * other character as one.
 */
package com.lorvelix.ui.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤器
 */
public class ChineseLengthFilter implements InputFilter{
    int maxLength;
    String regStr = "[\\u4e00-\\u9fa5]";

    public ChineseLengthFilter(int maxLength){
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The field's text as it would stand without the range being replaced, so replaced
        // characters aren't counted.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int destChLen = countChinese(kept);
        int srcChLen = countChinese(source.toString());
        // With maxLength 10, kept "ab中" weighs 4 and source "中文" weighs 4, so 8 passes. An insert
        // that would exceed the limit is dropped whole rather than cut short.
        if (kept.length()+destChLen+source.toString().length()+srcChLen > maxLength){
            return "";
        }
        else
            return source;
    }

    private int countChinese(String src){
        Pattern pattern = Pattern.compile(regStr);
        Matcher matcher = pattern.matcher(src);
        int count = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

}
