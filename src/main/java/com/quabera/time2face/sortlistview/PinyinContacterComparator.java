package com.quabera.time2face.sortlistview;

import com.quabera.time2face.entity.ContactInfo;

import java.util.Comparator;

/** Orders phone contacts by section letter: "@" first, "#" last, A–Z between. */
public class PinyinContacterComparator implements Comparator<ContactInfo> {

	@Override
	public int compare(ContactInfo o1, ContactInfo o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
