/*
 * Holds the data of one upload, rebuilds it from a stored UploadSession and computes the file
 * checksum. populateFrom copies a session row, turns its comma-joined id strings back into arrays
 * through splitIds and maps its numeric status to a TaskState; joinIds builds such strings.
 * computeChecksum streams the file through MD5 and Base64-encodes the digest, returning null when
 * the file cannot be read.
 */
package com.lorvelix.upload;

import android.text.TextUtils;

import com.lorvelix.db.model.UploadSession;
import com.lorvelix.task.Task;
import com.lorvelix.task.TaskState;
import com.lorvelix.utils.Base64Encoder;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.LogUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class UploadModel extends Task {

    private static final String TAG = UploadModel.class.getSimpleName();

    /**
     * Id of the session row this model was read from; set only by populateFrom.
     */
    public long rowId;

    /**
     * Base64 of the file's MD5 digest, or null when the file could not be read.
     */
    public String checksum;

    public String sourcePath;

    public String contentType;

    public String[] jids;

    public String[] gids;

    /**
     * Joins with commas and no trailing separator, so {"a","b"} gives "a,b". Both null and an
     * empty array give an empty string.
     */
    public String joinIds(String[] ids) {
        String idString = "";
        if (ids != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (i != ids.length - 1) {
                    builder.append(ids[i]).append(",");
                } else {
                    builder.append(ids[i]);
                }
            }

            idString = builder.toString();
        }
        return idString;
    }

    /**
     * Reverses joinIds for non-empty input, so "a,b" gives {"a","b"}. Null or an empty string
     * gives null, not an empty array. String.split drops trailing empty parts, so "a," gives
     * {"a"}.
     */
    public String[] splitIds(String idsString) {
        String[] ids = null;
        if (!TextUtils.isEmpty(idsString)) {
            try {
                ids = idsString.split(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Base64 of the MD5 of the bytes of the file at the given path, or null if it cannot be
     * read. The result is sent both as Checksum and as Content-Md5.
     */
    public String computeChecksum(String sourcePath) {
        byte[] result;
        try {
            result = md5OfFile(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        LogUtil.verbose(TAG, "md5Hash:" + result);
        String encode = Base64Encoder.encode(result);
        LogUtil.verbose(TAG, "encode:" + encode);
        return encode;
    }

    /**
     * Reads in 8 KB chunks so a large file is hashed without being loaded whole. The finally block
     * closes the stream even when a read fails, and any exception propagates to computeChecksum.
     */
    private static byte[] md5OfFile(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return digest.digest();
    }

    @Override
    public String toString() {
        return "UploadModel [checkSum=" + checksum
                + ", contentType=" + contentType + ", sourcePath=" + sourcePath + ", jids="
                + Arrays.toString(jids) + ", gids=" + Arrays.toString(gids) + ", fileName="
                + fileName + ", fileType=" + fileType + ", status=" + status + "]";
    }

    public void populateFrom(UploadSession session) {
        rowId = session.rowid;
        fileName = session.filename;
        fileType = session.file_type;
        checksum = session.checksum;
        sourcePath = session.source_path;
        contentType = session.content_type;
        // Ids come back as null, not as empty arrays, when the stored string is empty.
        jids = splitIds(session.jids);
        gids = splitIds(session.gids);

        // stored status codes of the session table
        switch (session.status) {
            // Any stored code other than these three leaves status unchanged.
            case -1:
                status = TaskState.FAILED;
                break;
            case 0:
                status = TaskState.SUCCESS;
                break;
            case Integer.MAX_VALUE:
                status = TaskState.PENDING;
                break;
        }
    }
}
