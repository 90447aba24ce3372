/*
 * Lazily created singleton that parses "emoticon/emoji.xml" from the assets into a list of
 * emoticons, a map from tag text to entry, and one regex matching any tag. The two span methods
 * find each tag in a text and lay an image span over it, loading the bitmap from
 * "emoticon/<parent>/<filename>". The backspace helper uses the same map to delete a whole tag at
 * once. Everything is built in the constructor, so each call relies on loadEmoticons having
 * succeeded.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.lorvelix.entity.Emoticon;
import com.lorvelix.utils.AssetLoader;
import com.lorvelix.utils.image.BitmapUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 表情文件管理
 */
public class EmoticonManager {

    private static EmoticonManager instance = null;

    /**
     * The first call with a non-null context builds the instance; later contexts are ignored, and
     * a null context before that returns null.
     */
    public synchronized static EmoticonManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new EmoticonManager(context);
        }
        return instance;
    }

    private Context context;

    public List<Emoticon> emoticons;
    public HashMap<String, Emoticon> tagMap;
    private Pattern pattern;

    /**
     * Zero when parsing failed before the list was set.
     */
    public int getEmoticonCount() {
        return emoticons != null ? emoticons.size() : 0;
    }

    public CharSequence toSpannable(CharSequence str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String emoticonText = matcher.group();
            // The regex is built from the same tags as the map, so every match is a key.
            // Alternation tries tags in file order, so an earlier tag that is a prefix of a later
            // one wins at the same position.
            Emoticon emoticon = tagMap.get(emoticonText);

            String path = "emoticon/" + emoticon.parent + "/" + emoticon.filename;
            Bitmap bitmap = AssetLoader.loadBitmap(context, path);

            // The bitmap is used at its natural size, aligned to the line's bottom.
            ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public CharSequence toSpannableScaled(CharSequence str, float fontSize) {
        // Null input is returned unchanged.
        if (str != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                String emoticonText = matcher.group();
                Emoticon emoticon = tagMap.get(emoticonText);

                String path = "emoticon/" + emoticon.parent + "/" + emoticon.filename;
                Bitmap bitmap = AssetLoader.loadBitmap(context, path);
                // Scaled to a square of the font size cut to whole pixels, e.g. 15.7 gives 15 by
                // 15.
                bitmap = BitmapUtils.scaleBitmap(bitmap, (int) fontSize, (int) fontSize);

                // This span centres the scaled image vertically in the line.
                CenteredImageSpan span = new CenteredImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            str = builder;
        }
        return str;
    }

    /**
     * Deletes the character before the given position, or the whole emoticon
     * tag when the text from the last "/" up to the position is one.
     */
    public String deleteEmoticonBackward(String content, int onDelById) {
        // Nothing lies before position 0, so the text is returned unchanged.
        if (onDelById < 1) return content;

        // A position past the end is clamped to the end.
        if (onDelById > content.length())
            onDelById = content.length();
        String result;
        int realStartPos = content.indexOf("/");

        if (realStartPos != -1 && realStartPos < onDelById) {
            int nextStartPos;
            // Walks to the last "/" before the position. E.g. with "hi/smile" at 8 it stops at 2,
            // and if "/smile" were a tag both it and nothing else are removed, giving "hi";
            // otherwise only the "e" goes.
            while (realStartPos < onDelById) {
                nextStartPos = content.indexOf("/", realStartPos + 1);
                if (nextStartPos == -1 || nextStartPos >= onDelById) {
                    break;
                }
                realStartPos = nextStartPos;
            }
            // The text from that "/" up to the position is checked as a possible whole tag.
            String matching = content.substring(realStartPos, onDelById);

            if (tagMap.containsKey(matching)) {
                result = content.substring(0, realStartPos) + content.substring(onDelById, content.length());
            } else {
                result = content.substring(0, onDelById - 1) + content.substring(onDelById, content.length());
            }
        } else {
            // With no "/" before the position, one character is removed.
            result = content.substring(0, onDelById - 1) + content.substring(onDelById, content.length());
        }
        System.out.println(result);
        return result;
    }

    private EmoticonManager(Context context) {
        this.context = context;
        loadEmoticons();
    }

    private void loadEmoticons() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The handler matches on localName, which a parser fills only when namespace aware.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            EmoticonXmlHandler handler = new EmoticonXmlHandler();

            InputStream inputStream = context.getAssets().open("emoticon/emoji.xml");
            try {
                sp.parse(inputStream, handler);
            } finally {
                inputStream.close();
            }
            this.emoticons = handler.getEmoticons();
            // The size is only a starting capacity; the builder grows as needed.
            StringBuilder sb = new StringBuilder(this.emoticons.size() * 3);
            sb.append('(');

            this.tagMap = new HashMap<String, Emoticon>();

            for (int i = 0; i < this.emoticons.size(); i++) {
                Emoticon e = this.emoticons.get(i);

                // Quoting makes regex characters inside a tag match literally.
                sb.append(Pattern.quote(e.tag));
                sb.append('|');

                this.tagMap.put(e.tag, e);
            }
            // The trailing '|' becomes ')', e.g. tags a and b give "(\Qa\E|\Qb\E)".
            sb.replace(sb.length() - 1, sb.length(), ")");

            pattern = Pattern.compile(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
