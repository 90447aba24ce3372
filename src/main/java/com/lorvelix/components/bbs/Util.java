/*
 * Maps bbs codes to Android resource ids: a weekday medal type picks an icon, and a vote option's
 * list position picks one of four colors.
 */
package com.lorvelix.components.bbs;

import com.lorvelix.components.bbs.model.net.data.VoteOption;

import java.util.ArrayList;

public class Util {
    /**
     * Types 1 to 7 run Monday to Sunday, so 3 gives the Wednesday medal; other values, such as 0
     * or 8, keep the vote item icon.
     */
    public static int getMedalDrawIdByType(int type) {
        int medalDrawId = R.drawable.icon_vote_item;
        switch (type) {
            case 1:
                medalDrawId = R.drawable.icon_bbs_medal_monday_active;
                break;
            case 2:
                medalDrawId = R.drawable.icon_bbs_medal_tuesday_active;
                break;
            case 3:
                medalDrawId = R.drawable.icon_bbs_medal_wednesday_active;
                break;
            case 4:
                medalDrawId = R.drawable.icon_bbs_medal_thursday_active;
                break;
            case 5:
                medalDrawId = R.drawable.icon_bbs_medal_friday_active;
                break;
            case 6:
                medalDrawId = R.drawable.icon_bbs_medal_saturday_active;
                break;
            case 7:
                medalDrawId = R.drawable.icon_bbs_medal_sunday_active;
                break;
            default:
                break;
        }
        return medalDrawId;
    }

    /**
     * Color follows index, not id: with option ids [11, 12, 13, 14, 15], id 13 at index 2 gets
     * vote_color_c, while 15 at index 4 or an absent id returns 0.
     */
    public static int getOptionColor(ArrayList<VoteOption> options, int optionId) {
        int color = 0;
        for (int i = 0; i < options.size(); i++) {
            if (optionId == options.get(i).optionId) {
                switch(i) {
                    case 0:
                        color = R.color.vote_color_a;
                        break;
                    case 1:
                        color = R.color.vote_color_b;
                        break;
                    case 2:
                        color = R.color.vote_color_c;
                        break;
                    case 3:
                        color = R.color.vote_color_d;
                        break;
                }
                // The first matching id wins; later duplicates are never reached.
                break;
            }
        }
        return color;
    }
}
