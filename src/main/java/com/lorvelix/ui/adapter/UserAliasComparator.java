/*
 * Orders UserInfo entries for the buddy list by alias, falling back to nickname, and compares the
 * pinyin tokens from PinyinHelper one by one.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.Md5Utils;

import java.util.ArrayList;
import java.util.Comparator;

class UserAliasComparator implements Comparator{

    final BuddyListAdapter outerAdapter;

    UserAliasComparator(BuddyListAdapter buddyListAdapter) {
        this.outerAdapter = buddyListAdapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAliases((UserInfo) lhs, (UserInfo) rhs);
    }

    public int compareAliases(UserInfo user1, UserInfo user2) {
        int ret = 0;
        String alias1 = user1.alias;
        String alias2 = user2.alias;

        // An empty alias is replaced by the nickname. If both names are still empty they compare
        // equal, and an empty name sorts before any non-empty one.
        if (TextUtils.isEmpty(alias1)) {
            alias1 = user1.nickname;
        }
        if (TextUtils.isEmpty(alias2)) {
            alias2 = user2.nickname;
        }
        if (TextUtils.isEmpty(alias1) && !TextUtils.isEmpty(alias2)) {
            return -1;
        } else if (!TextUtils.isEmpty(alias1) && TextUtils.isEmpty(alias2)) {
            return 1;
        } else if (TextUtils.isEmpty(alias1) && TextUtils.isEmpty(alias2)) {
            return ret;
        }
        // A name starting with a space is replaced by "#" as a whole, so " Amy" compares as "#",
        // not as "Amy".
        if(alias1.charAt(0) == ' '){
            alias1="#";
        }

        if(alias2.charAt(0) == ' '){
            alias2="#";
        }

        ArrayList<PinyinHelper.PinyinToken> pinyinTokens1, pinyinTokens2;
        pinyinTokens1 = PinyinHelper.getInstance().toTokens(alias1);
        pinyinTokens2 = PinyinHelper.getInstance().toTokens(alias2);
        int nameLen = Math.min(pinyinTokens1.size(), pinyinTokens2.size());
        for (int i = 0; i < nameLen; i++) {
            // Type 2 tokens compare by their initial and all others by their full pinyin, both
            // uppercased.
            String aliasPinyin1 = pinyinTokens1.get(i).type==2 ? pinyinTokens1.get(i).initial.toUpperCase(): pinyinTokens1.get(i).pinyin.toUpperCase();
            String aliasPinyin2 = pinyinTokens2.get(i).type==2 ? pinyinTokens2.get(i).initial.toUpperCase(): pinyinTokens2.get(i).pinyin.toUpperCase();
            if (aliasPinyin1 != null && aliasPinyin2 != null && aliasPinyin1.length() > 0 && aliasPinyin2.length() > 0) {
                // For type 1 tokens whose first character fails Md5Utils.isAsciiLetter: two such
                // tokens compare as plain strings and decide the result at once. If only one side
                // has one, that side sorts after.
                if (pinyinTokens1.get(i).type==1 && !Md5Utils.isAsciiLetter(aliasPinyin1.charAt(0))
                        && pinyinTokens2.get(i).type==1 && !Md5Utils.isAsciiLetter(aliasPinyin2.charAt(0))) {
                    return aliasPinyin1.compareTo(aliasPinyin2);
                } else if (pinyinTokens1.get(i).type==1 && !Md5Utils.isAsciiLetter(aliasPinyin1.charAt(0))) {
                    ret = 1;
                    return ret;
                } else if (pinyinTokens2.get(i).type==1 && !Md5Utils.isAsciiLetter(aliasPinyin2.charAt(0))) {
                    ret = -1;
                    return ret;
                }
            }
            // The first differing shared token decides the order. For example, initials "L"
            // against "Z" give a negative result.
            ret = aliasPinyin1.compareTo(aliasPinyin2);
            if (ret != 0) {
                return ret;
            }
        }
        // Reached only when every shared token ties. The name with fewer tokens then sorts first,
        // and equal token counts give 0.
        if (pinyinTokens1.size() < pinyinTokens2.size()) {
            return -1;
        } else if (pinyinTokens1.size() > pinyinTokens2.size()) {
            return 1;
        } else {
            return 0;
        }
    }
}
