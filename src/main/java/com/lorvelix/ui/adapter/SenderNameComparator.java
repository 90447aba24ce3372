/*
 * Orders UGCSender entries by name for the select list, putting empty names first. Names are then
 * compared token by token. For tokens PinyinHelper marks as type 2 the upper-cased pinyin is used;
 * for all others, the upper-cased source text. Type-1 tokens whose first character fails
 * Md5Utils.isAlphabet go after everything else at that point. When every compared token matches,
 * the name with fewer tokens comes first.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class SenderNameComparator implements Comparator {
    final UgcSelectAdapter adapter;

    SenderNameComparator(UgcSelectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Raw Comparator: both arguments must be UGCSender, or the cast throws.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSenders((UGCSender) lhs, (UGCSender) rhs);
    }

    public int compareSenders(UGCSender p1, UGCSender p2) {
        int out = 0;

        String nick1 = p1.uname;
        String nick2 = p2.uname;
        // 空名字放最前
        if (TextUtils.isEmpty(nick1) && !TextUtils.isEmpty(nick2)) {
            out = -1;
            return out;
        } else if (!TextUtils.isEmpty(nick1) && TextUtils.isEmpty(nick2)) {
            out = 1;
            return out;
        } else if (TextUtils.isEmpty(nick1) && TextUtils.isEmpty(nick2)) {
            out = 0;
            return out;
        }


        // 比较拼音，为非拼音的放最后
        if (nick1.charAt(0) == ' ')
            nick1 = "#";
        if (nick2.charAt(0) == ' ')
            nick2 = "#";
        ArrayList<PinyinHelper.PinyinToken> nick1PinYin = PinyinHelper.getInstance().getTokens(nick1);
        ArrayList<PinyinHelper.PinyinToken> nick2PinYin = PinyinHelper.getInstance().getTokens(nick2);
        int len = Math.min(nick1PinYin.size(), nick2PinYin.size());
        for (int i = 0; i < len; i++) {
            String a1;
            String a2;
            if (nick1PinYin.get(i).type == 2) {
                a1 = nick1PinYin.get(i).target.toUpperCase();
            } else {
                a1 = nick1PinYin.get(i).source.toUpperCase();
            }
            if (nick2PinYin.get(i).type == 2) {
                a2 = nick2PinYin.get(i).target.toUpperCase();
            } else {
                a2 = nick2PinYin.get(i).source.toUpperCase();
            }
            if (a1 == null || a2 == null || a1.length() <= 0
                    || a2.length() <= 0) {
                // skip
            } else if (((nick1PinYin.get(i).type == 1) && (!Md5Utils
                    .isAlphabet(a1.charAt(0))))
                    && ((nick2PinYin.get(i).type == 1) && (!Md5Utils
                    .isAlphabet(a2.charAt(0)))))
                return a1.compareTo(a2);
            else if ((nick1PinYin.get(i).type == 1)
                    && (!Md5Utils.isAlphabet(a1.charAt(0))))
                return 1;
            else if ((nick2PinYin.get(i).type == 1)
                    && (!Md5Utils.isAlphabet(a2.charAt(0))))
                return -1;

            if (a1.compareTo(a2) != 0) {
                out = a1.compareTo(a2);
                return out;
            }
        }

        // 比较的部分都相同时，字数少的排前面
        if (nick1PinYin.size() < nick2PinYin.size())
            out = -1;
        else if (nick1PinYin.size() > nick2PinYin.size())
            out = 1;
        return out;
    }
}
