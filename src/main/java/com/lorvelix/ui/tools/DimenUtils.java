/*
 * Reads a dimension resource as a pixel float through the application context's resources.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.qdapp.QDApplication;

public class DimenUtils {

    public static float getDimensionPx(int dimenResId) {
        return QDApplication.getContext().getResources().getDimension(dimenResId);
    }
}
