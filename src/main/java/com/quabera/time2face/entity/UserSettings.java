/*
 * Holds one user's settings as fastjson maps them from JSON, with getters and setters first and
 * the backing fields declared at the end. Two values, settingid and value, are ints; every other
 * setting, flags included, is a string, so its meaning depends on how callers compare the text.
 * One field carries an explicit JSON name because its key cannot be a Java identifier.
 */
package com.quabera.time2face.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 描述：用户设置实体
 */
public class UserSettings {

	/**
	 * Returns 0 when the JSON omits settingid, since the int field then keeps its default.
	 */
	public int getSettingid() {
		return settingid;
	}

	public void setSettingid(int settingid) {
		this.settingid = settingid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	/**
	 * An int, so when the JSON lacks it, value stays 0.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getCreatesex() {
		return createsex;
	}

	public void setCreatesex(String createsex) {
		this.createsex = createsex;
	}

	public String getNeedsex() {
		return needsex;
	}

	public void setNeedsex(String needsex) {
		this.needsex = needsex;
	}

	public String getNeedbuy() {
		return needbuy;
	}

	public void setNeedbuy(String needbuy) {
		this.needbuy = needbuy;
	}

	public String getNeedrange() {
		return needrange;
	}

	public void setNeedrange(String needrange) {
		this.needrange = needrange;
	}

	/**
	 * The JSON key for this value is 24ban, mapped by the annotation on the field below, so the
	 * accessor name does not follow the key.
	 */
	public String getBanAfter24Hour() {
		return banAfter24Hour;
	}

	public void setBanAfter24Hour(String banAfter24Hour) {
		this.banAfter24Hour = banAfter24Hour;
	}

	public String getAutoban() {
		return autoban;
	}

	public void setAutoban(String autoban) {
		this.autoban = autoban;
	}

	public String getAutocontact() {
		return autocontact;
	}

	public void setAutocontact(String autocontact) {
		this.autocontact = autocontact;
	}

	public String getNotificationaccept() {
		return notificationaccept;
	}

	public void setNotificationaccept(String notificationaccept) {
		this.notificationaccept = notificationaccept;
	}

	public String getNotificationshock() {
		return notificationshock;
	}

	public void setNotificationshock(String notificationshock) {
		this.notificationshock = notificationshock;
	}

	public String getNotificationsound() {
		return notificationsound;
	}

	public void setNotificationsound(String notificationsound) {
		this.notificationsound = notificationsound;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAutocreate() {
		return autocreate;
	}

	public void setAutocreate(String autocreate) {
		this.autocreate = autocreate;
	}

	public String getNeedrating() {
		return needrating;
	}

	public void setNeedrating(String needrating) {
		this.needrating = needrating;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getSquarecity() {
		return squarecity;
	}

	public void setSquarecity(String squarecity) {
		this.squarecity = squarecity;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}

	public String getUserip() {
		return userip;
	}

	public void setUserip(String userip) {
		this.userip = userip;
	}

	public String getNeedsms() {
		return needsms;
	}

	public void setNeedsms(String needsms) {
		this.needsms = needsms;
	}

	public String getCitylist() {
		return citylist;
	}

	public void setCitylist(String citylist) {
		this.citylist = citylist;
	}

	/**
	 * Declared after the accessors; JSON keys match by name, so their order here does not affect
	 * parsing.
	 */
	private int settingid;
	private String name;
	private int value;
	private String createsex;
	private String needsex;
	private String needbuy;
	private String needrange;
	/**
	 * A Java field name cannot start with a digit, so the annotation binds the JSON key 24ban to
	 * this field for both parsing and output.
	 */
	@JSONField(name = "24ban")
	private String banAfter24Hour;
	private String autoban;
	private String autocontact;
	/**
	 * The notification flags are separate strings, each set on its own; nothing here ties them to
	 * one another.
	 */
	private String notificationaccept;
	private String notificationshock;
	private String notificationsound;
	private String userid;
	private String autocreate;
	private String needrating;
	private String bgcolor;
	private String squarecity;
	private String inputdate;
	private String userip;
	private String needsms;
	/**
	 * Stored as one string; splitting it into cities is left to whoever reads it.
	 */
	private String citylist;
}
