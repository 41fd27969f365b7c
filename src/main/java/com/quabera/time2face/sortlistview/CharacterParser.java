package com.quabera.time2face.sortlistview;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into lower-case pinyin for A–Z sorting and searching. Where the platform can
 * transliterate Chinese (API 29+) every character becomes its full syllable ("张三" → "zhangsan");
 * elsewhere each GB2312 level-1 character (the 3755 common ones, stored in pinyin order) becomes
 * its initial ("张三" → "zs"). Latin letters are lower-cased; anything else is kept as it is.
 */
public class CharacterParser {

	/** First GB2312 code of each initial in LETTERS; the last entry ends level 1. */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final CharacterParser INSTANCE = new CharacterParser();

	private Transliterator mHanLatin;

	private CharacterParser() {
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				mHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			} catch (Throwable e) {
				mHanLatin = null;
			}
		}
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** The pinyin of text, without spaces or tones; "" for null. */
	public String getSelling(String text) {
		if (text == null) {
			return "";
		}
		if (mHanLatin != null) {
			try {
				return mHanLatin.transliterate(text).replace(" ", "").toLowerCase();
			} catch (RuntimeException e) {
				// falls back to initials below
			}
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			sb.append(initial(text.charAt(i)));
		}
		return sb.toString();
	}

	private static char initial(char c) {
		if (c < 0x80) {
			return Character.toLowerCase(c);
		}
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length == 2) {
			int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return c;
	}
}
