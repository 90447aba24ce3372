/*
 * Orders contacts by name for the invite list. Empty names come first; other names are split by
 * PinyinHelper and compared token by token, using the pinyin of type 2 tokens and the text of
 * other tokens, all upper-cased. InviteContactAdapter sorts with it before grouping contacts under
 * letters.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.entity.ContactPerson;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class ContactNameComparator implements Comparator {
    final InviteContactAdapter adapter;

    ContactNameComparator(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }

    public int compare(Object lhs, Object rhs) {
        return compareNames((ContactPerson) lhs, (ContactPerson) rhs);
    }

    public int compareNames(ContactPerson cp1, ContactPerson cp2) {
        String name1 = cp1.name;
        String name2 = cp2.name;
        int retv = 0;

        // Empty or null names sort before named ones, and two empty names tie.
        if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2))
            retv = -1;
        else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2))
            retv = 1;
        else if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) retv = 0;
        else {
            ArrayList<PinyinHelper.PinyinToken> list1 = PinyinHelper.getInstance().getTokens(name1);
            ArrayList<PinyinHelper.PinyinToken> list2 = PinyinHelper.getInstance().getTokens(name2);
            int size = Math.min(list1.size(), list2.size());
            int i = 0;
            while (i < size) {
                String pinyin1;
                if (list1.get(i).type == 2)
                    pinyin1 = list1.get(i).pinyin.toUpperCase();
                else
                    pinyin1 = list1.get(i).text.toUpperCase();
                String pinyin2;
                if (list2.get(i).type == 2)
                    pinyin2 = list2.get(i).pinyin.toUpperCase();
                else
                    pinyin2 = list2.get(i).text.toUpperCase();
                // Type 1 tokens whose first character Md5Utils.isLetter rejects compare plainly
                // with each other, but they sort after any other token at the same place.
                if ((pinyin1 != null) && (pinyin2 != null) && (pinyin1.length() > 0) && (pinyin2.length() > 0)) {
                    if ((list1.get(i).type == 1) && (!Md5Utils.isLetter(pinyin1.charAt(0))) && (list2.get(i).type == 1) && (!Md5Utils.isLetter(pinyin2.charAt(0)))) {
                        return pinyin1.compareTo(pinyin2);
                    }
                    if ((list1.get(i).type == 1) && (!Md5Utils.isLetter(pinyin1.charAt(0)))) {
                        return 1;
                    }
                    if ((list2.get(i).type == 1) && (!Md5Utils.isLetter(pinyin2.charAt(0)))) {
                        return -1;
                    }

                }

                // The first pair of differing tokens decides the order; equal pairs move on to the
                // next index.
                if (pinyin1.compareTo(pinyin2) != 0) {
                    retv = pinyin1.compareTo(pinyin2);
                    break;
                }
                i++;
            }

            // When all shared tokens match, the name with fewer tokens comes first: 2 tokens
            // against 3 gives -1.
            if (retv == 0)
                retv = list1.size() < list2.size() ? -1 : list1.size() > list2.size() ? 1 : 0;
        }

        return retv;
    }
}
