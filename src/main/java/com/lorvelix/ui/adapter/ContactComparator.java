/*
 * Orders UserInfo objects by display name, the alias or else the nickname, comparing token by
 * token as split by PinyinHelper; BuddyAdapter uses it to sort its users.
 */
package com.lorvelix.ui.adapter;

import android.text.TextUtils;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.utils.Md5Utils;
import com.lorvelix.utils.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;

class ContactComparator implements Comparator {

        final BuddyAdapter adapter;

        ContactComparator(BuddyAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareUsers((UserInfo) lhs, (UserInfo) rhs);
        }

        /**
         * Users without any name come first. Tokens compare as upper-cased strings, by target for
         * type 2 and by source otherwise. A type 1 token whose first character fails
         * Md5Utils.isLetter sorts after any other token in that place, and two such tokens compare
         * as strings. For example, 'ZHANG' against 'LI' gives 'Z' - 'L' = 14, so LI comes first.
         * When all shared tokens tie, the name with fewer tokens sorts first.
         */
        public int compareUsers(UserInfo user1, UserInfo user2) {
            String nick1 = user1.alias;
            if (TextUtils.isEmpty(nick1)) {
                nick1 = user1.nickname;
            }
            String nick2 = user2.alias;
            if (TextUtils.isEmpty(nick2)) {
                nick2 = user2.nickname;
            }

            if (TextUtils.isEmpty(nick1) && !TextUtils.isEmpty(nick2)) {
                return -1;
            } else if (!TextUtils.isEmpty(nick1) && TextUtils.isEmpty(nick2)) {
                return 1;
            } else if (TextUtils.isEmpty(nick1) && TextUtils.isEmpty(nick2)) {
                return 0;
            }
            // A name starting with a space is compared as "#" instead.
            if (nick1.charAt(0) == ' ') {
                nick1 = "#";
            }
            if (nick2.charAt(0) == ' ') {
                nick2 = "#";
            }

            ArrayList<PinyinHelper.PinyinToken> tokens1 = PinyinHelper.getInstance().get(nick1);
            ArrayList<PinyinHelper.PinyinToken> tokens2 = PinyinHelper.getInstance().get(nick2);
            final int size = Math.min(tokens1.size(), tokens2.size());
            for (int i = 0; i < size; i++) {
                // type 2 tokens compare by their transliteration, others by their source text
                String t1;
                if (tokens1.get(i).type == 2) {
                    t1 = tokens1.get(i).target.toUpperCase();
                } else {
                    t1 = tokens1.get(i).source.toUpperCase();
                }
                String t2;
                if (tokens2.get(i).type == 2) {
                    t2 = tokens2.get(i).target.toUpperCase();
                } else {
                    t2 = tokens2.get(i).source.toUpperCase();
                }

                if (t1 != null && t2 != null && t1.length() >0 && t2.length() >0) {
                    if(tokens1.get(i).type == 1 && !Md5Utils.isLetter(t1.charAt(0))
                            && tokens2.get(i).type == 1 && !Md5Utils.isLetter(t2.charAt(0))) {
                        return t1.compareTo(t2);
                    } else if ((tokens1.get(i).type == 1 && !Md5Utils.isLetter(t1.charAt(0)))) {
                        return 1;
                    } else if(tokens2.get(i).type == 1 && !Md5Utils.isLetter(t2.charAt(0))) {
                        return -1;
                    }
                }
                int diff = t1.compareTo(t2);
                if (diff != 0) {
                    return diff;
                }
            }

            return tokens1.size() < tokens2.size() ? -1 : (tokens1.size() > tokens2.size() ? 1 : 0);
        }
    }
