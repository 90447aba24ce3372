/*
 * Models a doodle message as a list of points, each with a type string, coordinates, a creation
 * time in seconds and an optional color stored as a "0xrrggbb" hex string. Int colors are turned
 * into that string when a point is built, and toHexIntValue parses the string back. PointType
 * holds the type strings for a stroke start and its continuation.
 */
package com.lorvelix.entity;

import android.annotation.SuppressLint;

import com.lorvelix.utils.LogUtil;

import java.math.BigDecimal;
import java.util.List;

public class DoodleMsgModel {
    public List<DoodleEntity> points;

    @SuppressLint("DefaultLocale")
    public static class DoodleEntity {
        public String type;
        public float x;
        public float y;
        public String color;
        private String time;

        public DoodleEntity(String type,float x,float y,int color){
            this.type = type;
            this.x = x;
            this.y = y;
            // Treats the milliseconds as having three decimal places, giving seconds; for example
            // 12345 ms becomes "12.345".
            this.time = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            // A color of -1 skips conversion and leaves color null.
            if(color != -1) {
                LogUtil.verbose("Doodle", "DoodleEntity====>color:" + color);
                this.color = transformColor(color);
                LogUtil.verbose("Doodle", "DoodleEntity====>this color:" + this.color);
            }
        }

        public DoodleEntity(String type,float x,float y,String color){
            this.type = type;
            this.x = x;
            this.y = y;
            this.time = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            this.color = color;
        }

        @Override
        public String toString() {
            return "DoodleEntity [type=" + type + ", x=" + x + ", y=" + y + ", time=" + time + ", color=" + color+ "]";
        }

        /***
         * 将颜色值转换为16进制字符串
         */

        private String transformColor(int color){
            // Drops the alpha byte and keeps RGB; for example 0xFF3366CC gives red 0x33, green
            // 0x66 and blue 0xCC, and the result is "0x3366cc".
            int red = (color&0x00ff0000) >> 16;
            int green = (color&0x0000ff00) >> 8;
            int blue = (color&0x000000ff);
            return "0x" + toHexValue(red)+toHexValue(green)+toHexValue(blue);
        }

        private String toHexValue(int color) {
            StringBuilder sb = new StringBuilder(Integer.toHexString(color&0xff));
            // Left-pads so every channel is two hex digits; for example 5 becomes "05".
            while(sb.length() < 2) {
                sb.insert(0, "0");
            }
            return sb.toString().toLowerCase();
        }

        public int  toHexIntValue(String color){
            // Skips the two-character "0x" prefix, so "0x3366cc" parses to 3368652, with no alpha.
            return Integer.parseInt(color.substring(2),16);
        }

    }

    public enum PointType{
        DOWN("startPoint"), //开始
        MOVE("moveToPoint");//继续

        private String type;

        private PointType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
