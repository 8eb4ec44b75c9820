/*
 * Converts Chinese text to ASCII pinyin for sorting by initial letter; one shared instance is
 * created on first request, and its ICU transliterator is built on first use.
 */
package com.mobile.cloudcubic.im.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音 (用于按首字母排序)
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    private Transliterator mTransliterator;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * 取拼音, 例如 "张三" -> "zhangsan"; 非汉字原样保留
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        try {
            if (mTransliterator == null) {
                // Han-Latin produces toned pinyin and Latin-ASCII strips the tone marks, so the
                // output is plain ASCII.
                mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            // Spaces between syllables are removed, so a two-character name becomes one word.
            return mTransliterator.transliterate(chs).replace(" ", "");
        } catch (Throwable e) {
            return chs;
        }
    }
}
