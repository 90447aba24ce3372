/*
 * Keeps one process-wide copy of camera-related flags that are packed as bits of one int, stored
 * under "camera_device_info" in the "qdconfig" preferences. The private constructor reads that int
 * once and splits it into three booleans. Each enable method sets a bit in memory, mirrors it in
 * the matching boolean and writes the whole int back, so the other bits are kept.
 */
package com.lorvelix.ui.tools;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.PrefsUtils;

public class CameraDeviceConfig {
    private static volatile CameraDeviceConfig instance;
    private ConfigBits config = new ConfigBits();

    /**
     * In-memory state: bits is the value that gets saved, and the booleans mirror masks 0x01, 0x02
     * and 0x04.
     */
    public class ConfigBits {
        public int bits;
        public boolean cameraEnabled;
        public boolean secondFlag;
        public boolean diyEnabled;

    }

    private CameraDeviceConfig() {
        // The cast to byte keeps only the low eight bits, which is where all three flags sit.
        config.bits = (byte) PrefsUtils.getInt(QDApplication.getContext(),
                "qdconfig", "camera_device_info", 0);
        // 各标志按位存储
        config.cameraEnabled = (config.bits & 0x01) == 1;
        // The masked value keeps the bit's weight, so it is compared with 2 rather than 1.
        config.secondFlag = (config.bits & 0x02) == 2;
        config.diyEnabled = (config.bits & 0x04) == 4;
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance is
     * published.
     */
    public static CameraDeviceConfig getInstance() {
        if (instance == null)
            synchronized (CameraDeviceConfig.class) {
                if (instance == null)
                    instance = new CameraDeviceConfig();
            }
        return instance;
    }

    public boolean isCameraEnabled() {
        return config.cameraEnabled;
    }

    public boolean isDiyEnabled() {
        return config.diyEnabled;
    }

    public void enableDiy() {
        this.config.diyEnabled = true;
        // OR keeps bits already set, e.g. bits 1 becomes 5, and that whole value is saved.
        this.config.bits |= 0x04;
        PrefsUtils.putInt(QDApplication.getContext(), "qdconfig",
                "camera_device_info", config.bits);
    }

    public void enableCamera() {
        this.config.cameraEnabled = true;
        this.config.bits |= 0x01;
        PrefsUtils.putInt(QDApplication.getContext(), "qdconfig",
                "camera_device_info", config.bits);
    }
}
