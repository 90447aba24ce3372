package com.lorvelix.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a name into tokens for sorting and indexing by initial: a run of Latin-1 characters is
 * one LATIN token, each Chinese character a PINYIN token carrying its pinyin in upper case
 * ("张" gives "ZHANG"), and other characters run into UNKNOWN tokens. Whitespace separates tokens.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /**
         * The characters from the name; text is the same string.
         */
        public String source;
        public String text;
        /**
         * The pinyin for a PINYIN token, else the source again; pinyin and initial are the same
         * string (its first letter indexes the name).
         */
        public String target;
        public String pinyin;
        public String initial;

        PinyinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.text = source;
            this.target = target;
            this.pinyin = target;
            this.initial = target;
        }
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public ArrayList<PinyinToken> get(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (input == null) {
            return tokens;
        }
        StringBuilder sb = new StringBuilder();
        int type = PinyinToken.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                addToken(sb, tokens, type);
            } else if (c < 256) {
                if (type != PinyinToken.LATIN) {
                    addToken(sb, tokens, type);
                }
                type = PinyinToken.LATIN;
                sb.append(c);
            } else {
                String pinyin = toPinyin(c);
                if (pinyin != null) {
                    addToken(sb, tokens, type);
                    tokens.add(new PinyinToken(PinyinToken.PINYIN, String.valueOf(c), pinyin));
                } else {
                    if (type != PinyinToken.UNKNOWN) {
                        addToken(sb, tokens, type);
                    }
                    type = PinyinToken.UNKNOWN;
                    sb.append(c);
                }
            }
        }
        addToken(sb, tokens, type);
        return tokens;
    }

    public ArrayList<PinyinToken> getTokens(String input) {
        return get(input);
    }

    public ArrayList<PinyinToken> toTokens(String input) {
        return get(input);
    }

    private static void addToken(StringBuilder sb, ArrayList<PinyinToken> tokens, int type) {
        if (sb.length() > 0) {
            String s = sb.toString();
            tokens.add(new PinyinToken(type, s, s));
            sb.setLength(0);
        }
    }

    /**
     * The first reading of a Chinese character, null for any other character.
     */
    private String toPinyin(char c) {
        try {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
