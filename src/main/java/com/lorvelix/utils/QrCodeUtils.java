/*
 * Builds the text put into user and group QR codes, renders it as a QR bitmap with a logo scaled
 * into the centre, and decodes QR codes from Bitmaps or YUV frames with ZXing. User codes carry
 * userQrDir plus the user's jid. Group codes carry groupQrDir plus the current user's jid, a
 * timestamp in seconds and a token from encryptGroupToken. The create methods feed encodeQrBitmap
 * or encodeColoredQrBitmap, which can also save a JPEG, and both end in overlayLogo. The instance
 * from getInstance holds one MultiFormatReader, shared by both decode methods, plus a started
 * HandlerThread and a QrHandler on its looper.
 */
package com.lorvelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * create and read QR code
 */
public class QrCodeUtils {
//    用户二维码: {base}QRcode/user/{jid}
//    GroupInfo不是从服务器拿的，是用本地基本的拼接添加
//    小组二维码: {base}QRcode/privategroup/{jid}/{timestamp}/{token}

    private static final int IMAGE_WIDTH = 332;
    private static final int IMAGE_HEIGHT = 332;
    /**
     * Resolved once at class initialization from ServerUrls.getBaseUrl(), then reused by every
     * method that builds QR content.
     */
    public static String groupQrDir = ServerUrls.getBaseUrl() + "QRcode/privategroup/";
    public static String userQrDir = ServerUrls.getBaseUrl() + "QRcode/user/";
    static QrCodeUtils instance;

    /**
     * Each call runs under the class lock. It creates the instance if needed, starts its
     * HandlerThread if that thread is not alive, and binds a QrHandler to the thread's looper the
     * first time. getLooper waits until the started thread has prepared its looper, so the handler
     * is ready when this returns.
     */
    public static QrCodeUtils getInstance() {
        synchronized (QrCodeUtils.class) {
            if (instance == null) {
                instance = new QrCodeUtils();
            }
            if (instance.handlerThread == null) {
                instance.handlerThread = new HandlerThread("askzhao");
            }
            if (!instance.handlerThread.isAlive()) {
                instance.handlerThread.start();
            }
            if (instance.handler == null) {
                instance.handler = new QrHandler(instance.handlerThread.getLooper());
            }
            return instance;
        }
    }

    /**
     * Shared by decodeQr and decodeQrFromYuv; each resets it in a finally block so that state from
     * one decode doesn't carry into the next.
     */
    private MultiFormatReader reader = new MultiFormatReader();
    public HandlerThread handlerThread;
    public Handler handler;
    Callback callback;

    /**
     * An object that is neither UserInfo nor GroupInfo falls through to the fixed default URL.
     */
    public String buildQrContent(Object object) {
        String content = "http://app.example";
        if (object instanceof UserInfo) {
            content = QrCodeUtils.userQrDir + ((UserInfo) object).jid;
        } else if (object instanceof GroupInfo) {
            // The timestamp is in seconds, not milliseconds: 1234567 ms gives "1234". The same
            // string goes into both the URL and the token.
            String timestamp = "" + System.currentTimeMillis() / 1000;
            String token = encryptGroupToken((GroupInfo) object, timestamp);
            // The path carries the current user's jid, not the group's id; the group id enters
            // only through the token.
            content = QrCodeUtils.groupQrDir + CurrentUser.getUser().jid + "/" + timestamp + "/" + token;
        }
        return content;
    }

    long lastTime = 0;

    public Result decodeQr(Bitmap bm) {
        Result result = null;
        if (bm != null) {
            // All pixels are copied into one int array of width × height ARGB values, so 332 × 332
            // gives 110224 ints, which RGBLuminanceSource turns into luminance.
            int size = bm.getWidth() * bm.getHeight();
            int[] pixels = new int[size];
            bm.getPixels(pixels, 0, bm.getWidth(), 0, 0,
                    bm.getWidth(), bm.getHeight());

            RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels);

            BinaryBitmap bitmap = null;

            if (source != null) {
                bitmap = new BinaryBitmap(new HybridBinarizer(source));
            } else {
                return null;
            }

            try {
                Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                // GBK is the text encoding assumed while decoding, the same one the encoders below
                // write with.
                hints.put(DecodeHintType.CHARACTER_SET, "GBK");
                result = reader.decode(bitmap, hints);
            } catch (ReaderException e) {
                result = null;
            } finally {
                reader.reset();
            }

            if (result != null) {
                return result;
            }
        }
        return null;
    }


    public Result decodeQrFromYuv(byte[] data, int width, int height) {
        // data is read as a luminance plane of width × height bytes from offset zero, with the
        // whole frame as the crop and no mirroring. For a camera frame whose Y plane comes first,
        // the chroma bytes after it are ignored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = null;
        Result result = null;
        if (source != null) {
            bitmap = new BinaryBitmap(new HybridBinarizer(source));
        } else {
            return null;
        }
        try {
            Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "GBK");
            result = reader.decode(bitmap, hints);
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
        return result;
    }

    /**
     * The content is built the same way as buildQrContent's group branch, but with its own
     * timestamp. logoPath is passed as encodeQrBitmap's file argument, so a non-empty value is
     * where the JPEG gets saved. gender picks the dark-module colour and the logo.
     */
    public Bitmap createGroupQrBitmap(GroupInfo info, String logoPath, boolean gender) {
        String timestamp = "" + System.currentTimeMillis() / 1000;
        String token = encryptGroupToken(info, timestamp);
        String content = QrCodeUtils.groupQrDir + CurrentUser.getUser().jid + "/" + timestamp + "/" + token;
        Bitmap bm = null;
        try {
            bm = encodeQrBitmap(content, IMAGE_WIDTH, IMAGE_HEIGHT, logoPath, gender);
        } catch (OutOfMemoryError e) {

        }
        return bm;
    }

    public Bitmap createUserQrBitmap(UserInfo info, String logoPath) {
        String content = userQrDir + info.jid;
        Bitmap bm = null;
        try {
            // Always passes true, so user codes get the coloured dark modules and the pr_code_logo
            // logo.
            bm = encodeQrBitmap(content, IMAGE_WIDTH, IMAGE_HEIGHT, logoPath, true);
        } catch (OutOfMemoryError e) {

        }
        return bm;
    }

    public String encryptGroupToken(GroupInfo info, String timestamp) {
        // Joins the current user's jid, the timestamp and the user's pwd into one string. Its
        // Md5Utils.md5 result and the bytes of "QRCode_" + gid are passed to Rc4Cipher.decrypt,
        // and that output is Base64 encoded.
        String orig = CurrentUser.getUser().jid + ":" + timestamp + ":" + CurrentUser.getUser().pwd;
        LogUtil.v("EncodeEncryptedString", "StringUtil.MD5Encode");
        String origKey = "QRCode_" + info.gid;
        String token1 = Base64Encoder.encode(Rc4Cipher.decrypt(ByteConverter.toBytes(origKey), Md5Utils.md5(orig)));
        String token = "";
        try {
            // Base64 output can contain '+', '/' and '=', which would clash with the URL path, so
            // they are escaped: "a+b/=" becomes "a%2Bb%2F%3D".
            token = URLEncoder.encode(token1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            token = null;
        }
        // If UTF-8 were unsupported, the unescaped Base64 string is returned instead.
        if (token == null) {
            return token1;
        }
        return token;
    }

    /**
     * Same content as createUserQrBitmap, but at the caller's size and with light modules filled
     * with bgColor instead of left transparent.
     */
    public Bitmap createSizedUserQrBitmap(UserInfo info, String logoPath, int width, int height, int bgColor) {
        String content = userQrDir + info.jid;
        Bitmap bm = null;
        try {
            bm = encodeColoredQrBitmap(content, width, height, logoPath, true, bgColor);
        } catch (OutOfMemoryError e) {

        }
        return bm;
    }

    /**
     * 生成二维码, logo居中
     * <p/>
     * file 非空时保存到该路径
     */
    public Bitmap encodeQrBitmap(String content, int width, int height, String file, boolean man) {
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);//L (7%), M (15%), Q (25%), H (30%)
        hints.put(EncodeHintType.CHARACTER_SET, "GBK");

        BitMatrix matrix = null;
        try {
            // The matrix is requested at four times the target size, so 332 becomes 1328. ZXing
            // enlarges the modules to fill it inside a quiet zone, and the bitmap takes the
            // matrix's own size.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width * 4, height * 4, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return bitmap;
        }

        int mWidth = matrix.getWidth();
        int mHeight = matrix.getHeight();
        int[] pixels = new int[mWidth * mHeight];

        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                if (matrix.get(x, y)) {
                    // Dark modules are 0xfffd1e52 when man is true and opaque black otherwise.
                    // Light modules are 0, fully transparent, so whatever lies behind the bitmap
                    // shows through.
                    pixels[y * mWidth + x] = man ? 0xfffd1e52 : 0xff000000;
                } else {
                    pixels[y * mWidth + x] = 0;
                }
            }
        }

        // ARGB_4444 keeps the alpha channel the transparent light modules need, at half the memory
        // of ARGB_8888.
        bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        Bitmap bmp = BitmapFactory.decodeResource(QDApplication.getContext().getResources(),
                man ? R.drawable.pr_code_logo : R.drawable.pr_code_logo_g);
        bitmap = overlayLogo(bitmap, bmp);
        // JPEG has no alpha, so the code is first drawn over opaque white before saving; the
        // returned bitmap stays transparent.
        if (bitmap != null && file != null && file.length() > 0) {
            Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(0xffffffff);
            canvas.drawBitmap(bitmap, 0, 0, null);
            BitmapUtils.saveBitmapAsJpeg(opaque, file);
        }
        return bitmap;
    }


    public Bitmap encodeColoredQrBitmap(String content, int width, int height,
                                         String file, boolean man, int bgColor) {
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);//L (7%), M (15%), Q (25%), H (30%)
        hints.put(EncodeHintType.CHARACTER_SET, "GBK");
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width * 4, height * 4, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return bitmap;
        }

        int mWidth = matrix.getWidth();
        int mHeight = matrix.getHeight();
        int[] pixels = new int[mWidth * mHeight];

        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * mWidth + x] = man ? 0xfffd1e52 : 0xff000000;
                } else {
                    // Light modules take bgColor, so an opaque colour gives a solid background.
                    pixels[y * mWidth + x] = bgColor;
                }
            }
        }

        bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        // Always loads the pr_code_logo logo whatever man is; here man only picks the module
        // colour.
        Bitmap bmp = BitmapFactory.decodeResource(QDApplication.getContext().getResources(),
                R.drawable.pr_code_logo);
        bitmap = overlayLogo(bitmap, bmp);
        // Saved as is, without the white backing that encodeQrBitmap draws first.
        if (file != null && file.length() > 0) {
            BitmapUtils.saveBitmapAsJpeg(bitmap, file);
        }
        return bitmap;
    }

    /**
     * 将logo缩放后画在二维码中间
     */
    private static Bitmap overlayLogo(Bitmap qr, Bitmap bm) {
        // Returns null when there is no usable QR bitmap, and the QR unchanged when the logo is
        // missing or empty. Otherwise it returns a new ARGB_4444 copy with the logo drawn on top.
        Bitmap bmp = null;
        if (qr == null) {
            return null;
        } else if (bm == null) {
            return qr;
        } else {
            int qr_width = qr.getWidth();
            int qr_height = qr.getHeight();
            int logo_width = bm.getWidth();
            int logo_height = bm.getHeight();
            if (qr_width == 0 || qr_height == 0)
                return null;
            if (logo_width == 0 || logo_height == 0)
                return qr;
            // Scales the logo so its width becomes a third of the QR width. A 1328-wide code and a
            // 200-wide logo give 1328 / 3 / 200 ≈ 2.21, so the logo is drawn about 443 px wide,
            // and height uses the same factor to keep the aspect ratio.
            float scaleFactor = qr_width * 1.0f / 3 / logo_width;
            bmp = Bitmap.createBitmap(qr_width, qr_height, Bitmap.Config.ARGB_4444);
            try {
                Canvas canvas = new Canvas(bmp);
                canvas.drawBitmap(qr, 0, 0, null);
                // Scaling pivots on the centre, so the logo, placed centrally in unscaled
                // coordinates on the next line, stays centred after scaling.
                canvas.scale(scaleFactor, scaleFactor, qr_width / 2, qr_height / 2);
                canvas.drawBitmap(bm, (qr_width - logo_width) / 2, (qr_height - logo_height) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } catch (Exception e) {
                // Any drawing failure returns null rather than a half-drawn bitmap.
                bmp = null;
                e.getStackTrace();
            }
        }
        return bmp;
    }

    public interface Callback {
        public void onResult(String text);
    }
}
