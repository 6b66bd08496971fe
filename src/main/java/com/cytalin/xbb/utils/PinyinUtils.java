/*
 * Converts Chinese text to pinyin through pinyin4j in three shapes: uppercase initials, full
 * lowercase spelling and lowercase initials. All three treat null as empty, trim the input, build
 * a fresh output format and look up each character through pinyinOf. They differ in how characters
 * with no reading are handled.
 */
package com.cytalin.xbb.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音（多音字取第一个读音）
 */
public class PinyinUtils {

    /**
     * Lowercase, no tone marks, and ü written as v, so the output is lv rather than lü.
     */
    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 汉字的拼音，没有读音的字符原样保留
     */
    private static String pinyinOf(char c, HanyuPinyinOutputFormat format) {
        try {
            // pinyin4j gives no reading for characters such as Latin letters, digits or spaces,
            // and those come back as null.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A bad format combination is logged and treated like no reading. The format built
            // above is a valid combination.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 每个字的首字母（大写），如"北京" → "BJ"；字母转大写，数字保留，其他字符去掉
     */
    public static String getAlpha(String chines) {
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder builder = new StringBuilder();
        // Trim removes only the outer whitespace, so inner spaces still reach the loop.
        for (char c : chines.trim().toCharArray()) {
            String pinyin = pinyinOf(c, format);
            if (pinyin != null) {
                builder.append(pinyin.charAt(0));
            } else if (Character.isLetterOrDigit(c) && c < 128) {
                builder.append(c);
            }
        }
        // Locale.ENGLISH avoids locale-specific case rules such as the Turkish dotted i.
        return builder.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * 全拼（小写，无声调），如"北京" → "beijing"；非汉字原样保留
     */
    public static String getPingYin(String chines) {
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder builder = new StringBuilder();
        for (char c : chines.trim().toCharArray()) {
            String pinyin = pinyinOf(c, format);
            // Example: "北京A" gives "beijingA"; non-Chinese characters keep their case and any
            // spaces.
            builder.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return builder.toString();
    }

    /**
     * 每个字的首字母（小写），如"北京" → "bj"；非汉字原样保留
     */
    public static String converterToFirstSpell(String chines) {
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder builder = new StringBuilder();
        for (char c : chines.trim().toCharArray()) {
            String pinyin = pinyinOf(c, format);
            // Both branches are char, so append(char) is used. Example: "北京 A" gives "bj A".
            builder.append(pinyin != null ? pinyin.charAt(0) : c);
        }
        return builder.toString();
    }
}
