package com.lorvelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Sending a picture keeps a local copy under its upload name, where the send step and the image
 * pager look for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void sentFileIsCachedUnderItsUploadName() {
        byte[] data = {1, 2, 3, 4};
        assertTrue(FileUtils.saveFile(FileUtils.getTempDir(), "pick.jpg", data));
        String picked = FileUtils.getTempDir() + "pick.jpg";

        String name = FileUtils.buildFileName("amy");
        assertNotEquals(name, FileUtils.buildFileName("amy"));
        assertTrue(FileUtils.copyFile(4, picked, name));

        // MessageManager.sendImgMsg reads getDir(4) + "cache_" + url.
        assertEquals(FileUtils.getDir(4) + "cache_" + name, FileUtils.getCachePath(name));
        assertArrayEquals(data, FileUtils.readBytes(FileUtils.getCachePath(name)));
        assertEquals(4, FileUtils.getFileSize(FileUtils.getCachePath(name)));
        // A picked temp file lies inside the cache dir, so the send step may delete it.
        assertTrue(picked.startsWith(FileUtils.getCacheDir()));
    }

    @Test
    public void missingFilesReadAsEmpty() {
        File missing = new File(FileUtils.getDir(1), "none");
        assertNull(FileUtils.readBytes(missing));
        assertEquals(0, FileUtils.getFileSize(missing));
        assertFalse(FileUtils.deleteFile(missing));
    }
}
