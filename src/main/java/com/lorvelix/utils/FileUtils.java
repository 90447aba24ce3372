package com.lorvelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorvelix.qdapp.QDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Where the app keeps its files, and plain file reading/writing.
 * <p>
 * Everything lives under one root (the app's external files dir, or its internal files dir when
 * there is no external storage). Directory getters return paths ending in "/" and create the
 * directory. Typed dirs: 1 image, 2 audio, 3 video, 4 cache, 5 gif.
 */
public class FileUtils {

    private static final String[] TYPE_DIRS = {"file", "image", "audio", "video", "cache", "gif"};

    /**
     * The prefix of local copies kept in the cache dir under their remote name.
     */
    private static final String CACHE_PREFIX = "cache_";

    private static String dir(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path.endsWith("/") ? path : path + "/";
    }

    public static String getRootPath() {
        Context context = QDApplication.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return dir(root.getAbsolutePath());
    }

    public static String getRootDir() {
        return getRootPath();
    }

    public static String getAppDir() {
        return getRootPath();
    }

    public static String getAppDirPath() {
        return getRootPath();
    }

    public static String getAppRootPath() {
        return getRootPath();
    }

    public static String getStoragePath() {
        return getRootPath();
    }

    public static String getStorageDir() {
        return getRootPath();
    }

    public static String getStorageRoot() {
        return getRootPath();
    }

    public static String getSettingRootDir() {
        return getRootPath();
    }

    public static String getDownloadRoot() {
        return getRootPath();
    }

    /**
     * The dir for files of a type: 1 image, 2 audio, 3 video, 4 cache, 5 gif.
     */
    public static String getDir(int type) {
        String name = type > 0 && type < TYPE_DIRS.length ? TYPE_DIRS[type] : TYPE_DIRS[0];
        return dir(getRootPath() + name);
    }

    public static String getDirPath(int type) {
        return getDir(type);
    }

    public static String getDirectory(int type) {
        return getDir(type);
    }

    public static String getDirByType(int type) {
        return getDir(type);
    }

    public static String getStorageDir(int type) {
        return getDir(type);
    }

    public static String getStoragePath(int type) {
        return getDir(type);
    }

    public static String getCacheDir(int type) {
        return getDir(type);
    }

    public static String getCacheDir() {
        return getDir(4);
    }

    /**
     * Inside the cache dir, so a temp path also contains the cache dir path.
     */
    public static String getTempDir() {
        return dir(getCacheDir() + "temp");
    }

    public static String getTmpDir() {
        return getTempDir();
    }

    /**
     * Downloaded chat files of one conversation (a jid or group id) and message type.
     */
    public static String getCacheDir(int type, String key) {
        return dir(getRootPath() + "chat/" + type + "/" + key);
    }

    public static String getChatDir(int type, String key) {
        return getCacheDir(type, key);
    }

    public static String getDownloadDir(int type, String key) {
        return getCacheDir(type, key);
    }

    /**
     * The local copy of a sent or fetched file, kept in the cache dir under its remote name.
     */
    public static String getCachePath(String remoteName) {
        return getCacheDir() + CACHE_PREFIX + remoteName;
    }

    public static String getLocalPath(String remoteName) {
        return getCachePath(remoteName);
    }

    public static String urlToPath(String remoteName) {
        return getCachePath(remoteName);
    }

    /**
     * Copies src into the type's dir as the local copy of remote file name.
     */
    public static boolean copyFile(int type, String src, String name) {
        return copyFile(new File(src), new File(getDir(type) + CACHE_PREFIX + name));
    }

    public static boolean copyToCache(int type, String src, String name) {
        return copyFile(type, src, name);
    }

    public static String getImageDir() {
        return getDir(1);
    }

    public static String getVideoDir() {
        return getDir(3);
    }

    public static String getImageCacheDir() {
        return dir(getCacheDir() + "image");
    }

    public static String getPhotoDir() {
        return dir(getRootPath() + "photo");
    }

    public static String getAlbumDir() {
        return dir(getRootPath() + "album");
    }

    public static String getAvatarDir() {
        return dir(getRootPath() + "avatar");
    }

    public static String getAvatarCacheDir() {
        return getAvatarDir();
    }

    public static String getAvatarPath() {
        return getAvatarDir();
    }

    public static String getBgDir() {
        return dir(getRootPath() + "bg");
    }

    public static String getUgcDir() {
        return dir(getRootPath() + "ugc");
    }

    public static String getOutputDir() {
        return dir(getRootPath() + "output");
    }

    public static String getQrCodeDir() {
        return dir(getRootPath() + "qrcode");
    }

    public static String getLogDirectory() {
        return dir(getRootPath() + "log");
    }

    /**
     * Where pictures the user saves go (the app's Pictures dir).
     */
    public static String getSaveDir() {
        File pictures = QDApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pictures == null ? dir(getRootPath() + "save") : dir(pictures.getAbsolutePath());
    }

    public static String getTempImagePath() {
        return getTempDir() + UUID.randomUUID().toString() + ".jpg";
    }

    public static String newImageFilePath() {
        return getImageDir() + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * A new name for a file this user uploads: "jid_" and a random hex id. The local copy of a
     * sent file is kept in the cache dir under this name (see getCachePath).
     */
    public static String buildFileName(String jid) {
        return jid + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUserDir(String jid) {
        return buildFileName(jid);
    }

    public static String getUserCacheDir(String jid) {
        return buildFileName(jid);
    }

    public static String getImageDir(String jid) {
        return buildFileName(jid);
    }

    public static String getVideoDir(String jid) {
        return buildVideoFileName(jid);
    }

    public static String createThumbPath(String jid) {
        return buildFileName(jid);
    }

    public static String buildUploadName(String jid) {
        return buildFileName(jid);
    }

    public static String buildVideoFileName(String jid) {
        return buildFileName(jid);
    }

    public static String getAvatarPath(String jid) {
        return buildFileName(jid);
    }

    public static String getUserFileName(String jid) {
        return buildFileName(jid) + ".jpg";
    }

    public static String getFileNameByJid(String jid) {
        return jid + ".jpg";
    }

    /**
     * A new local path for a video of this user.
     */
    public static String createVideoPath(String jid) {
        return getVideoFileBase(jid) + ".mp4";
    }

    /**
     * A new local path in the video dir without extension; the caller adds ".mp4".
     */
    public static String getVideoFileBase(String jid) {
        return getDir(3) + buildFileName(jid);
    }

    /**
     * A new local path for a voice recording of this user.
     */
    public static String getAudioPath(String jid) {
        return getDir(2) + buildFileName(jid) + ".amr";
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.exists() && file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * The length in bytes, 0 when there is no such file.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static long getFileSize(String path) {
        return getFileSize(new File(path));
    }

    public static long getFileLength(String path) {
        return getFileSize(path);
    }

    /**
     * The whole file, null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            ByteUtils.closeQuietly(in);
        }
    }

    public static byte[] readBytes(String path) {
        return readBytes(new File(path));
    }

    public static byte[] readFile(File file) {
        return readBytes(file);
    }

    public static byte[] readFileBytes(File file) {
        return readBytes(file);
    }

    /**
     * Writes data to dir + name, creating the dir; false when it cannot be written.
     */
    public static boolean saveFile(String dir, String name, byte[] data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir(dir), name));
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ByteUtils.closeQuietly(out);
        }
    }

    public static boolean writeFile(String dir, String name, byte[] data) {
        return saveFile(dir, name, data);
    }

    public static boolean writeFile(byte[] data, String dir, String name) {
        return saveFile(dir, name, data);
    }

    public static boolean writeBytes(byte[] data, String dir, String name) {
        return saveFile(dir, name, data);
    }

    public static boolean saveBytes(byte[] data, String dir, String name) {
        return saveFile(dir, name, data);
    }

    public static byte[] stringToBytes(String text) {
        return ByteConverter.toBytes(text);
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ByteUtils.closeQuietly(in);
            ByteUtils.closeQuietly(out);
        }
    }

    /**
     * PNG for a ".png" path, otherwise JPEG at full quality.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return compress(bitmap, path, format, quality);
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        return compress(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    private static boolean compress(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            ByteUtils.closeQuietly(out);
        }
    }
}
