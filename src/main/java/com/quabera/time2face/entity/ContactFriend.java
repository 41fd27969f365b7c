/*
 * Extends User with contact data and a list of AppointEntity objects, reached through plain
 * accessors.
 */
package com.quabera.time2face.entity;

import java.util.List;

public class ContactFriend extends User {
	private String contactid;
	private String sortLetters; // 显示数据拼音的首字母
	private String datenum;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getDatenum() {
		return datenum;
	}

	public void setDatenum(String datenum) {
		this.datenum = datenum;
	}

	private List<AppointEntity> appointLists;

	public List<AppointEntity> getAppointLists() {
		return appointLists;
	}

	public void setAppointLists(List<AppointEntity> appointLists) {
		this.appointLists = appointLists;
	}

	@Override
	public String toString() {
		// Joins five fields with no separators, reading the inherited fields directly. So
		// contactid "1" with userid "23" gives the same prefix as "12" with "3", and null fields
		// appear as the text null.
		return contactid + userid + nickname + facepic + datenum;
	}
}
