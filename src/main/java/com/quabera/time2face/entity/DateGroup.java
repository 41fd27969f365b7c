/*
 * Groups appointments sharing one time value into four lists keyed "1" to "4", filing each by its
 * date type, with unrecognised types going to "4". Equality and hashing use only the time, so
 * groups with the same time match in hash-based collections.
 */
package com.quabera.time2face.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateGroup {

	private String time;

	private Map<String, List<AppointEntity>> dateLists;

	public DateGroup() {

		dateLists = new HashMap<String, List<AppointEntity>>();

		// All four keys are created up front so addDateBean and getDatesAsList never meet a
		// missing list.
		dateLists.put("1", new ArrayList<AppointEntity>());
		dateLists.put("2", new ArrayList<AppointEntity>());
		dateLists.put("3", new ArrayList<AppointEntity>());
		dateLists.put("4", new ArrayList<AppointEntity>());

	}

	/**
	 * 根据约会类型添加约会到对应的表中
	 * 
	 * @param bean
	 */
	public void addDateBean(AppointEntity bean) {

		if ("2".equals(bean.getDatetype())) {

			dateLists.get("2").add(bean);

		} else if ("3".equals(bean.getDatetype())) {

			dateLists.get("3").add(bean);

		} else if ("1".equals(bean.getDatetype())) {

			dateLists.get("1").add(bean);

		} else {

			// Null or unknown date types land here, e.g. "5" goes to bucket "4".
			dateLists.get("4").add(bean);
		}
	}

	/**
	 * 获取该日期下指定类型约会的列表
	 * 
	 * @param type
	 * @return
	 */
	public List<AppointEntity> getDates(String type) {

		// Returns the stored list itself, so callers can change it; keys outside "1" to "4" give
		// null.
		return dateLists.get(type);
	}

	/**
	 * 获取所有的日期
	 * 
	 * @return
	 */
	public List<AppointEntity> getDatesAsList() {
		List<AppointEntity> dates = new ArrayList<AppointEntity>();
		// Merged in the order 2, 3, 1, 4 rather than key order.
		dates.addAll(dateLists.get("2"));
		dates.addAll(dateLists.get("3"));
		dates.addAll(dateLists.get("1"));
		dates.addAll(dateLists.get("4"));

		return dates;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null) {
			if (o == this) {
				return true;
			} else if (o instanceof DateGroup) {
				DateGroup obj = (DateGroup) o;

				// A group with a null time equals no other group, only itself.
				return time != null ? time.equals(obj.getTime()) : false;
			} else {
				return super.equals(o);
			}
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		if (time != null) {
			return time.hashCode();
		}
		return super.hashCode();
	}

}
