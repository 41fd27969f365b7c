package com.quabera.time2face.sortlistview;

import com.quabera.time2face.entity.ContactFriend;

import java.util.Comparator;

/** Orders friends by their section letter: "@" first, "#" last, A–Z between. */
public class PinyinComparator implements Comparator<ContactFriend> {

	@Override
	public int compare(ContactFriend o1, ContactFriend o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compareLetters(String a, String b) {
		return rank(a).compareTo(rank(b));
	}

	/** "@" sorts before and "#" after every letter. */
	private static String rank(String letter) {
		if (letter == null || letter.equals("#")) {
			return "\uffff";
		}
		return letter.equals("@") ? "" : letter;
	}
}
