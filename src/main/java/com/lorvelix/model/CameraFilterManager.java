/*
 * Lazily created singleton holding a fixed table of camera filters, built once in the constructor
 * as three parallel lists where one index gives a filter's name, its parameter string and its icon
 * drawable id. Lookups by name go through names.indexOf and read the same position in the other
 * lists, so an unknown name yields "" or 0. getNextName and getPreviousName step cyclically
 * through whichever list the caller passes, such as those from getFilterNames or getMenuNames.
 * bitmapCache holds weak bitmap references within a byte budget enforced by FilterBitmapCache.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lorvelix.qdhuoxing.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CameraFilterManager {
    private static final String LOG_TAG = CameraFilterManager.class.getSimpleName();
    private static CameraFilterManager instance;

    //缓存滤镜名字，参数
    private ArrayList<String> names = new ArrayList<>();
    /**
     * Index-aligned with names and iconResIds: each constructor step appends to all three lists in
     * the same order, so a new filter must be added to all three together or every later lookup
     * shifts.
     */
    private ArrayList<String> filterParams = new ArrayList<>();
    private ArrayList<Integer> iconResIds = new ArrayList<>();

    /**
     * Snapshot of names taken on the first getFilterNames call, before "Funny" is removed from
     * names.
     */
    private ArrayList<String> allNames;
    private ArrayList<String> menuNames;

    /**
     * Budget is 1 * 1024 * 1024 = 1,048,576 bytes, counted by FilterBitmapCache from each bitmap's
     * byte count.
     */
    LruCache<String, WeakReference<Bitmap>> bitmapCache = new FilterBitmapCache(this, 1 * 1024 * 1024);


    public static CameraFilterManager getInstance() {
        synchronized (CameraFilterManager.class) {
            if (instance == null) {
                instance = new CameraFilterManager();
            }

            return instance;
        }
    }

    private CameraFilterManager() {
        // "Origin" gets an empty parameter string, so getFilterParams gives the same "" for it as
        // for an unknown name.
        names.add("Origin");
        filterParams.add("");
        iconResIds.add(R.drawable.camera_filter_origin);

        names.add("Pro");
        // Each parameter string is a chain of steps that begin with "@"; the pieces are joined
        // with no separator added, so each piece's trailing space is the only divider between one
        // step and the next.
        filterParams.add("@vignette 0.4 0.59 " +
                "@curve RGB(0, 40)(66, 68)(149, 188)(255, 255)  " +
                "@adjust brightness -0.03 " +
                "@adjust contrast 0.96");
        iconResIds.add(R.drawable.camera_filter_pro);

        names.add("Holga");
        filterParams.add("@adjust contrast 1.58 " +
                "@adjust brightness 0.22 " +
                "@curve R(0, 37)(128, 126)(202, 255)B(0, 31)(127, 130)(255, 198)RGB(0, 0)(130, 171)(255, 255)  " +
                "@vignette 0.46 0.6");
        iconResIds.add(R.drawable.camera_filter_holga);

        names.add("Warm");
        filterParams.add("@pixblend multiply 240 140 35 105 50 " +
                "@adjust contrast 0.8 " +
                "@adjust contrast 1.68 " +
                "@adjust brightness 0 " +
                "@adjust colorbalance 0.04 -0.08 -0.15 " +
                "@adjust saturation 0.82 " +
                "@adjust brightness 0.45 " +
                "@vignette 0.46 0.8 ");
        iconResIds.add(R.drawable.camera_filter_warm);

        names.add("Luna");
        filterParams.add("@vigblend softlight 241 232 206 120 100 0.13 0.63 0.5 0.5 2 " +
                "@pixblend overlay 38 50 142 60 100 " +
                "@vigblend multiply 10 57 86 100 100 0.2 0.58 0.5 0.5 3 " +
                "@pixblend multiply 241 222 94 40 100 " +
                "@adjust contrast 1.24 " +
                "@adjust brightness 0.11 " +
                "@vignette 0.6 1 " +
                "@adjust contrast 1.12 " +
                "@pixblend multiply 10 85 136 20 100 " +
                "@adjust shadowhighlight -67 8 " +
                "@adjust saturation 0.97 " +
                "@style edge 0.03 0.35 " +
                "@adjust hsl 0 0.11 0 ");
        iconResIds.add(R.drawable.camera_filter_luna);

        names.add("Ansel");
        filterParams.add("@curve RGB(0, 40)(66, 68)(149, 188)(255, 255) " +
                "@adjust contrast 1.26 " +
                "@adjust brightness 0.14 " +
                "@adjust saturation 0 " +
                "@vignette 0.30 0.80");
        iconResIds.add(R.drawable.camera_filter_ansel);

        names.add("Sketch");
        filterParams.add("@adjust brightness 0.18 " +
                "@adjust contrast 1.44 " +
                "@adjust hsl 0 -0.4 0 " +
                "@adjust contrast 1.4 " +
                "@style edge 0.07 0 " +
                "@style sketch 0.7 " +
                "@krblend colorburn sketch.jpg 70");
        iconResIds.add(R.drawable.camera_filter_sketch);

        names.add("Retro");
        filterParams.add("@adjust brightness 0.28 " +
                "@adjust contrast 1.04" +
                "@adjust whitebalance 0.18 1 " +
                "@adjust level 0.18 0.92 1.01 " +
                "@krblend softlight oil_painting.jpg 100");
        iconResIds.add(R.drawable.camera_filter_retro);


        names.add("Relief");
        filterParams.add("@style emboss 1 3.5 2.1" +
                "@adjust contrast 2.8 " +
                "@adjust brightness 0.38 ");
        iconResIds.add(R.drawable.camera_filter_relief);

        names.add("Art");
        filterParams.add("@adjust shadowhighlight -200 200 " +
                "@style min " +
                "@adjust brightness 0.32 " +
                "@style crosshatch 0.012 0.0037 " +
                "@curve RG(0, 255)(255, 0)B(0, 255)(255, 0)RGB(0, 255)(255, 0) ");
        iconResIds.add(R.drawable.camera_filter_art);

        names.add("X-rays");
        filterParams.add("@adjust shadowhighlight -200 200 " +
                "@curve RGRGB(0, 255)(255, 0) " +
                "@pixblend color 60 140 190 255 100 ");
        iconResIds.add(R.drawable.camera_filter_x_rays);

        names.add("Linear");
        filterParams.add("@adjust saturation 0" +
                "@adjust brightness 0.42 " +
                "@adjust contrast 2 " +
                "@style edge 0.94 2.1 " +
                "@adjust level 0.2 0.59 2.58 " +
                "@curve RGB(0, 255)(255, 0)");
        iconResIds.add(R.drawable.camera_filter_linear);

        names.add("Water");
        // These two entries start with "#unpack" before their step, and "Funny" reuses the water
        // icon id.
        filterParams.add("#unpack @dynamic wave 0 20 0.007 0.6");
        iconResIds.add(R.drawable.camera_filter_water);
        names.add("Funny");
        filterParams.add("#unpack @dynamic wave 8.5 20 0.012");
        iconResIds.add(R.drawable.camera_filter_water);

    }

    /**
     * Example: "Pro" is at index 1, so its string from filterParams index 1 is returned; a null or
     * missing name gives -1 and the method returns "".
     */
    public String getFilterParams(String name) {
        String params = "";
        int position = names.indexOf(name);
        if (position >= 0) {
            params = filterParams.get(position);
        }
        return params;
    }

    /**
     * Same lookup as getFilterParams, returning 0 when the name is not found.
     */
    public int getIconResId(String name) {
        int resId = 0;
        int position = names.indexOf(name);
        if (position >= 0) {
            resId = iconResIds.get(position);
        }
        return resId;
    }

    /**
     * Wraps past the end: with [Origin, Pro, Holga], "Holga" is at 2, index becomes 3 equal to the
     * size, so "Origin" is returned; a name absent from the list, or an empty list, gives null.
     */
    public String getNextName(ArrayList<String> list, String name) {
        String nextName = null;
        int index = list.indexOf(name);
        if (index < 0) {
            nextName = null;
        } else {
            index++;
            if (index < list.size()) {
                nextName = list.get(index);
            } else {
                nextName = list.get(0);
            }
        }

        return nextName;
    }

    /**
     * Wraps before the start: with [Origin, Pro, Holga], "Origin" is at 0, index becomes -1, so
     * "Holga" is returned; an absent name gives null.
     */
    public String getPreviousName(ArrayList<String> list, String name) {
        String nextName = null;

        int index = list.indexOf(name);
        if (index < 0) {
            nextName = null;
        } else {
            index--;
            if (index < 0) {
                nextName = list.get(list.size() - 1);
            } else {
                nextName = list.get(index);
            }
        }

        return nextName;
    }

    /**
     * On the first call only, copies names into allNames and then removes "Funny" from names
     * itself, so from then on getFilterParams and getIconResId return "" and 0 for "Funny",
     * although getMenuNames still lists it. The live names list is returned, so caller changes
     * alter the lookups.
     */
    public ArrayList<String> getFilterNames() {
        if (allNames == null) {
            allNames = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                allNames.add(names.get(i));
            }
            names.remove("Funny");
        }
        return names;
    }

    /**
     * Builds a fixed nine-name list on the first call and returns that same list instance every
     * time, so changes made by a caller persist for later callers.
     */
    public ArrayList<String> getMenuNames() {
        if (menuNames == null) {
            menuNames = new ArrayList<>();
            menuNames.add("Origin");
            menuNames.add("Pro");
            menuNames.add("Holga");
            menuNames.add("Warm");
            menuNames.add("Luna");
            menuNames.add("Ansel");
            menuNames.add("Sketch");
            menuNames.add("Retro");
            menuNames.add("Funny");
        }
        return menuNames;
    }
}
