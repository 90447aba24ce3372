package com.lorvelix.utils;

/**
 * The app's file root under the name the chance camera uses; see FileUtils.
 */
public class PathUtil {

    public static String getAppDir() {
        return FileUtils.getAppDir();
    }
}
