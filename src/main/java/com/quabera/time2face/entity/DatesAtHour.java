/*
 * Mutable holder pairing an hour number with a list of AppointEntity objects; nothing checks the
 * hour's range, and the list is stored and returned as given.
 */
package com.quabera.time2face.entity;

import java.util.List;

/**
 * 描述：约会广场中某一小时内的约会
 */
public class DatesAtHour {

	private int hour;
	private List<AppointEntity> dates;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public List<AppointEntity> getDates() {
		return dates;
	}

	public void setDates(List<AppointEntity> dates) {
		this.dates = dates;
	}
}
