/*
 * Manages chat emoticons. On the first getInstance it loads every image in the emotion0 assets
 * folder, scales each one to 40x40 and stores it under a bracketed name, both in a name-to-bitmap
 * map and in a list kept under the key emotion0. parseTextToEmotion uses that map to replace
 * bracketed tags in text with image spans. parseTextEmotion and parseTextEmotion1 convert between
 * code tags and display-name tags through two fixed tables. release recycles the shared bitmaps.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.quabera.time2face.entity.Emotion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtil {

	// 表情集合map
	private Map<String, Bitmap> emotions = new HashMap<String, Bitmap>();
	/**
	 * Maps a folder key to the emotions loaded from that folder; only emotion0 is ever filled.
	 */
	private Map<String, List<Emotion>> emotionLists = new HashMap<String, List<Emotion>>();
	/**
	 * Static and assigned only when the singleton is first built, so later getInstance calls with
	 * another context still use the first one.
	 */
	private static Context mContext;

	private static EmotionUtil util;
	private Map<String, String> emotionkey;
	private Map<String, String> emotionkey1;

	/**
	 * @return the util
	 */
	public static EmotionUtil getInstance(Context context) {
		// Construction loads and decodes every asset image on the calling thread, so the first
		// call costs the most.
		if (util == null) {
			mContext = context;
			util = new EmotionUtil();
		}
		return util;
	}

	private EmotionUtil() {
		loadEmotion();
	}

	/**
	 * 从assets 读取图片转换Bitmap
	 */
	private List<Emotion> loadEmotionFromAssets(String folder) {
		List<Emotion> emotionlist = new ArrayList<Emotion>();
		String fileNames[];
		Bitmap bmp;
		try {
			// A folder that cannot be listed yields an empty list. A single file that fails to
			// open or decode is skipped by the inner catch, and the loop goes on with the next
			// file.
			fileNames = mContext.getAssets().list(folder);
			for (int i = 0; i < fileNames.length; i++) {
				try {
					InputStream inputStream = mContext.getAssets().open(
							folder + "/" + fileNames[i]);
					try {
						bmp = BitmapFactory.decodeStream(inputStream);
					} finally {
						inputStream.close();
					}
					// The key is the result of CommenUtils.getFileName for the asset, wrapped in
					// square brackets.
					String emoName = "[" + CommenUtils.getFileName(fileNames[i])
							+ "]";
					// The scaled copy replaces the decoded bitmap in both the map and the Emotion
					// entry.
					bmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
					// A later file that gives the same bracketed name overwrites the map entry,
					// but both files stay in the list.
					emotions.put(emoName, bmp);
					Emotion e = new Emotion(emoName, bmp);
					emotionlist.add(e);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return emotionlist;
	}

	public Map<String, String> onEmotion() {
		// A new map is built on every call. It maps each code tag, [face1_001] through
		// [face1_042], to exactly one display-name tag.
		this.emotionkey = new HashMap<String, String>();
		this.emotionkey.put("[face1_001]", "[不好意思]");
		this.emotionkey.put("[face1_002]", "[超爱]");
		this.emotionkey.put("[face1_003]", "[高兴]");
		this.emotionkey.put("[face1_004]", "[鬼脸]");
		this.emotionkey.put("[face1_005]", "[大哭]");
		this.emotionkey.put("[face1_006]", "[怀疑]");
		this.emotionkey.put("[face1_007]", "[昏倒]");
		this.emotionkey.put("[face1_008]", "[沮丧]");
		this.emotionkey.put("[face1_009]", "[巨寒]");
		this.emotionkey.put("[face1_010]", "[流汗]");
		this.emotionkey.put("[face1_011]", "[难受]");
		this.emotionkey.put("[face1_012]", "[傻笑]");
		this.emotionkey.put("[face1_013]", "[伤心]");
		this.emotionkey.put("[face1_014]", "[生病]");
		this.emotionkey.put("[face1_015]", "[失望]");
		this.emotionkey.put("[face1_016]", "[受打击]");
		this.emotionkey.put("[face1_017]", "[睡着]");
		this.emotionkey.put("[face1_018]", "[微笑]");
		this.emotionkey.put("[face1_019]", "[无语]");
		this.emotionkey.put("[face1_020]", "[笑出泪]");
		this.emotionkey.put("[face1_021]", "[震惊]");
		this.emotionkey.put("[face1_022]", "[爱心]");
		this.emotionkey.put("[face1_023]", "[拜托]");
		this.emotionkey.put("[face1_024]", "[鄙视]");
		this.emotionkey.put("[face1_025]", "[便便]");
		this.emotionkey.put("[face1_026]", "[称赞]");
		this.emotionkey.put("[face1_027]", "[蛋糕]");
		this.emotionkey.put("[face1_028]", "[恶魔]");
		this.emotionkey.put("[face1_029]", "[骷髅]");
		this.emotionkey.put("[face1_030]", "[礼物]");
		this.emotionkey.put("[face1_031]", "[玫瑰]");
		this.emotionkey.put("[face1_032]", "[努力]");
		this.emotionkey.put("[face1_033]", "[啤酒]");
		this.emotionkey.put("[face1_034]", "[气球]");
		this.emotionkey.put("[face1_035]", "[钱袋]");
		this.emotionkey.put("[face1_036]", "[亲热]");
		this.emotionkey.put("[face1_037]", "[闪电]");
		this.emotionkey.put("[face1_038]", "[太阳]");
		this.emotionkey.put("[face1_039]", "[吻]");
		this.emotionkey.put("[face1_040]", "[心碎]");
		this.emotionkey.put("[face1_041]", "[月亮]");
		this.emotionkey.put("[face1_042]", "[猪头]");

		return this.emotionkey;
	}

	/**
	 * Exact inverse of onEmotion, mapping each of the same 42 display-name tags back to its code
	 * tag.
	 */
	public Map<String, String> onEmotion1() {
		this.emotionkey1 = new HashMap<String, String>();
		this.emotionkey1.put("[不好意思]", "[face1_001]");
		this.emotionkey1.put("[超爱]", "[face1_002]");
		this.emotionkey1.put("[高兴]", "[face1_003]");
		this.emotionkey1.put("[鬼脸]", "[face1_004]");
		this.emotionkey1.put("[大哭]", "[face1_005]");
		this.emotionkey1.put("[怀疑]", "[face1_006]");
		this.emotionkey1.put("[昏倒]", "[face1_007]");
		this.emotionkey1.put("[沮丧]", "[face1_008]");
		this.emotionkey1.put("[巨寒]", "[face1_009]");
		this.emotionkey1.put("[流汗]", "[face1_010]");
		this.emotionkey1.put("[难受]", "[face1_011]");
		this.emotionkey1.put("[傻笑]", "[face1_012]");
		this.emotionkey1.put("[伤心]", "[face1_013]");
		this.emotionkey1.put("[生病]", "[face1_014]");
		this.emotionkey1.put("[失望]", "[face1_015]");
		this.emotionkey1.put("[受打击]", "[face1_016]");
		this.emotionkey1.put("[睡着]", "[face1_017]");
		this.emotionkey1.put("[微笑]", "[face1_018]");
		this.emotionkey1.put("[无语]", "[face1_019]");
		this.emotionkey1.put("[笑出泪]", "[face1_020]");
		this.emotionkey1.put("[震惊]", "[face1_021]");
		this.emotionkey1.put("[爱心]", "[face1_022]");
		this.emotionkey1.put("[拜托]", "[face1_023]");
		this.emotionkey1.put("[鄙视]", "[face1_024]");
		this.emotionkey1.put("[便便]", "[face1_025]");
		this.emotionkey1.put("[称赞]", "[face1_026]");
		this.emotionkey1.put("[蛋糕]", "[face1_027]");
		this.emotionkey1.put("[恶魔]", "[face1_028]");
		this.emotionkey1.put("[骷髅]", "[face1_029]");
		this.emotionkey1.put("[礼物]", "[face1_030]");
		this.emotionkey1.put("[玫瑰]", "[face1_031]");
		this.emotionkey1.put("[努力]", "[face1_032]");
		this.emotionkey1.put("[啤酒]", "[face1_033]");
		this.emotionkey1.put("[气球]", "[face1_034]");
		this.emotionkey1.put("[钱袋]", "[face1_035]");
		this.emotionkey1.put("[亲热]", "[face1_036]");
		this.emotionkey1.put("[闪电]", "[face1_037]");
		this.emotionkey1.put("[太阳]", "[face1_038]");
		this.emotionkey1.put("[吻]", "[face1_039]");
		this.emotionkey1.put("[心碎]", "[face1_040]");
		this.emotionkey1.put("[月亮]", "[face1_041]");
		this.emotionkey1.put("[猪头]", "[face1_042]");

		return this.emotionkey1;
	}

	/**
	 * Turns display-name tags into code tags by calling String.replace once per table entry, for
	 * example turning the name mapped to [face1_018] into [face1_018]. Every key includes its
	 * brackets, so no key is contained in another. That makes the result independent of HashMap
	 * iteration order. onEmotion1 rebuilds the map each time it is called inside the loop.
	 */
	public String parseTextEmotion1(String fileNameTemp) {
		Iterator<String> iter = onEmotion1().keySet().iterator();
		while (iter.hasNext()) {
			String str = (String) iter.next();
			String value = onEmotion1().get(str);
			fileNameTemp = fileNameTemp.replace(str, value);
		}
		return fileNameTemp;
	}

	/**
	 * Runs the reverse direction with the same per-entry replace loop, turning code tags back into
	 * display-name tags.
	 */
	public String parseTextEmotion(String fileNameTemp) {
		Iterator<String> iter = onEmotion().keySet().iterator();
		while (iter.hasNext()) {
			String str = (String) iter.next();
			String value = onEmotion().get(str);
			fileNameTemp = fileNameTemp.replace(str, value);
		}
		return fileNameTemp;
	}

	/**
	 * Replaces known emotion tags in the text with their images.
	 */
	public SpannableString parseTextToEmotion(String text) {
		// Matches either a non-greedy bracketed run with no inner brackets or an empty pair []. In
		// "a[face1_003]b" it finds [face1_003] with start 1 and end 12.
		Pattern pattern = Pattern.compile("(\\[([^\\[\\]]+?)\\])|(\\[\\])");
		Matcher matcher = pattern.matcher(text);
		SpannableString ss = new SpannableString(text);
		while (matcher.find()) {
			String group = matcher.group();
			// Tags with no loaded bitmap, including unknown names and [], are left as plain text.
			Bitmap b = emotions.get(group);

			if (b != null) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag out of the
				// image span.
				ss.setSpan(new ImageSpan(mContext, b), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public void release() {
		// The recycled bitmaps stay in the map and the emotion lists, and getInstance keeps
		// returning this same instance afterwards.
		Collection<Bitmap> bitmaps = emotions.values();
		for (Bitmap bitmap : bitmaps) {
			bitmap.recycle();
		}
	}

	private void loadEmotion() {
		emotionLists.put("emotion0", loadEmotionFromAssets("emotion0"));
	}

	/**
	 * @return the emotionLists
	 */
	public List<Emotion> getEmotion(String key) {
		// Returns null for any key other than emotion0.
		return emotionLists.get(key);
	}

}
