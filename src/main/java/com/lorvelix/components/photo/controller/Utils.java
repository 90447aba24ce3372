/*
 * Formats a count for display, giving "0" for non-positive values and "1.2W" for 12345
 * (12345/10000=1, 2345/1000=2).
 */
package com.lorvelix.components.photo.controller;

public class Utils {

    public static String getGoodNumString(int count){
        if(count>0) {
            if (count >= 10000) {
                return Integer.toString(count / 10000) + "." + (count % 10000 / 1000) + "W";
            } else {
                return Integer.toString(count);
            }
        }
        return "0";
    }
}
