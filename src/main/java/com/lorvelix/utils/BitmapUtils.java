package com.lorvelix.utils;

/**
 * The bitmap helpers of com.lorvelix.utils.image.BitmapUtils under the name some screens import.
 */
public class BitmapUtils extends com.lorvelix.utils.image.BitmapUtils {
}
