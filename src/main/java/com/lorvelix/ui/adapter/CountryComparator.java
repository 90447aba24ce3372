/*
 * Orders countries for the sectioned list by their Chinese name. Empty names come first; other
 * names are compared token by token on the pinyin tokens that PinyinHelper produces.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.entity.Country;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.Md5Utils;

import java.util.ArrayList;
import java.util.Comparator;

class CountryComparator implements Comparator {

    final CountryCodeAdapter adapter;

    CountryComparator(CountryCodeAdapter countryCodeAdapter) {
        this.adapter = countryCodeAdapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCountries((Country) lhs, (Country) rhs);
    }

    public  int compareCountries(Country country1,Country country2){
        int ret = 0;
        String name1 = country1.cname;
        String name2 = country2.cname;

        // An empty or null cname sorts before any non-empty one, and two empty names compare
        // equal.
        if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
            return ret;
        } else if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
            return -1;
        } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
            return 1;
        }
        ArrayList<PinyinHelper.PinyinToken> pinyinTokens1, pinyinTokens2;
        pinyinTokens1 = PinyinHelper.getInstance().toTokens(name1);
        pinyinTokens2 = PinyinHelper.getInstance().toTokens(name2);
        int nameLen = Math.min(pinyinTokens1.size(), pinyinTokens2.size());
        for (int i = 0; i < nameLen; i++) {
            // A type 2 token is compared by its initial and any other type by its full pinyin.
            // Both are uppercased, so case does not decide the order.
            String name11 = pinyinTokens1.get(i).type == 2 ?
                    pinyinTokens1.get(i).initial : pinyinTokens1.get(i).pinyin;
            String name22 = pinyinTokens2.get(i).type == 2 ?
                    pinyinTokens2.get(i).initial : pinyinTokens2.get(i).pinyin;
            name11 = name11.toUpperCase();
            name22 = name22.toUpperCase();
            if (name11 != null && name22 != null && name11.length() > 0 && name22.length() > 0) {
                // For type 1 tokens whose first character fails Md5Utils.isAsciiLetter: if both
                // sides have such a token, they compare as plain strings. If only one side does,
                // that side sorts after.
                if (pinyinTokens1.get(i).type==1 && !Md5Utils.isAsciiLetter(name11.charAt(0))
                        && pinyinTokens2.get(i).type==1 && !Md5Utils.isAsciiLetter(name22.charAt(0))) {
                    return name11.compareTo(name22);
                } else if (pinyinTokens1.get(i).type==1 && !Md5Utils.isAsciiLetter(name11.charAt(0))) {
                    ret = 1;
                    break;
                } else if (pinyinTokens2.get(i).type==1 && !Md5Utils.isAsciiLetter(name22.charAt(0))) {
                    ret = -1;
                    break;
                }
            }
            ret = name11.compareTo(name22);
            if (ret != 0) {
                break;
            }
        }
        // When all shared tokens tie, the name with fewer tokens sorts first. For example, a
        // one-token name goes before a two-token name that starts with the same token.
        if (ret == 0) {
            if (pinyinTokens1.size() < pinyinTokens2.size()) {
                ret = -1;
            } else if (pinyinTokens1.size() > pinyinTokens2.size()) {
                ret = 1;
            }
        }
        return ret;
    }
}
