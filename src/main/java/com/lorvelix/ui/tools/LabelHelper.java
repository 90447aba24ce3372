/*
 * Helpers for list labels. One picks a background drawable for a label string. The others turn a
 * comma-separated record string into distance or relative-time text: field 0 is a time, fields 1
 * and 2 are coordinates and field 3 is a city, and distances use the current position from
 * LocationEngine.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.group.LocationEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.GeoUtil;
import com.lorvelix.utils.RandomUtils;
import com.lorvelix.utils.TimeFormatter;

public class LabelHelper {

    private static int[] labelBackgrounds = new int[]{
            R.drawable.global_label_bg_bl,
            R.drawable.global_label_bg_gre,
            R.drawable.global_label_bg_o,
            R.drawable.global_label_bg_pi,
            R.drawable.global_label_bg_pu,
            R.drawable.global_label_bg_y
    };


    /**
     * 根据 label 算法生成对应的 label bg
     */
    public static int getLabelBackground(String label) {
        int bgResId;
        if (label != null) {
            int hashcode = label.hashCode();
            // Equal labels always get the same drawable. With six entries the remainder lies in
            // -5..5 and abs maps it to 0..5; for example, hashCode -7 gives -7 % 6 = -1, so index
            // 1.
            bgResId = labelBackgrounds[Math.abs(hashcode % labelBackgrounds.length)];
        } else {
            // A null label has no hash, so the drawable comes from a random index and can differ
            // between calls.
            int index = RandomUtils.randomSmallInt(labelBackgrounds.length);
            bgResId = labelBackgrounds[index];
        }

        return bgResId;
    }


    public static String getDistanceText(String instructionTime) {
        String distance = null;
        if (!TextUtils.isEmpty(instructionTime)) {
            // split drops trailing empty fields, so "t,x,y," yields three parts, fails the length
            // check and gives "".
            String extras[] = instructionTime.split(",");
            if (extras.length >= 4) {
                if (LocationEngine.getInstance().latitude != null && LocationEngine.getInstance().longitude != null) {
                    // extras[2] is paired with the current latitude and extras[1] with the
                    // longitude. A non-numeric value throws NumberFormatException out of this
                    // method.
                    int distanece = (int) GeoUtil.distanceMeters(LocationEngine.getInstance().latitude,
                            LocationEngine.getInstance().longitude,
                            Double.parseDouble(extras[2]),
                            Double.parseDouble(extras[1])
                    );

                    // 同城用距离显示，异地用城市显示
                    if (!TextUtils.isEmpty(extras[3]) && !extras[3].equals(LocationEngine.getInstance().city)) {
                        // A city that differs from LocationEngine's city, including when that city
                        // is null, is shown as is instead of a distance.
                        distance = extras[3];
                    } else {
                        // 同城 计算距离
                        if (distanece < 1000 && distanece > 0) {
                            // Distances of 1..999 m print in metres; 0 m matches no branch and
                            // leaves the result empty.
                            distance = distanece + "m";
                        } else if (distanece >= 1000) {
                            // Integer division truncates, so 2500 m prints as "2km" and 1999 m as
                            // "1km".
                            distance = (distanece / 1000) + "km";
                        }
                    }

                } else if (!TextUtils.isEmpty(extras[3])) {
                    // Without a current position, only the city field can be shown.
                    distance = extras[3];
                }
            }

        }

        return distance == null ? "" : distance;
    }


    public static String getFormattedTime(Context ctx, String instructionTime) {
        String formattedTime = "";
        if (!TextUtils.isEmpty(instructionTime)) {
            String extras[] = instructionTime.split(",");
            if (extras.length >= 3) {
                // Only three fields are required. Field 0 is parsed as a long and multiplied by
                // 1000 before formatting, and a non-numeric value throws NumberFormatException.
                formattedTime = TimeFormatter.formatRelativeTime(ctx, Long.parseLong(extras[0]) * 1000);
            }
        }

        return formattedTime;
    }

}
