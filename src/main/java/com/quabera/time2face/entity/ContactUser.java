/*
 * Extends User with account and contact figures such as level, money, message counts and two pairs
 * of numbered int counters. It declares its own formatmoney and formatoutmoney fields and
 * overrides their accessors. On a ContactUser those values therefore live in these fields, and the
 * private copies in User stay unused.
 */
package com.quabera.time2face.entity;

import java.util.List;

/**
 * 描述：用户信息
 */
public class ContactUser extends User {
	private String contacttype;
	private int level;
	private String tips;
	private String money;
	private String paymoney;
	private String alipay;
	private String username;
	/**
	 * The message number is held twice, as the string messagenum and the int messageCount; nothing
	 * here converts between them, so each is set separately.
	 */
	private String messagenum;
	private int messageCount;
	/**
	 * Int counters default to 0 when never set, unlike the string fields, which stay null.
	 */
	private int bannum_0;
	private int bannum_1;
	private int adddatenum_0;
	private int adddatenum_1;
	private String formatmoney;
	private String formatoutmoney;
	/**
	 * These overrides replace User's accessors, so even code holding a User reference reads and
	 * writes the subclass field.
	 */
	@Override
	public String getFormatmoney() {
		return formatmoney;
	}
	@Override
	public void setFormatmoney(String formatmoney) {
		this.formatmoney = formatmoney;
	}
	@Override
	public String getFormatoutmoney() {
		return formatoutmoney;
	}
	@Override
	public void setFormatoutmoney(String formatoutmoney) {
		this.formatoutmoney = formatoutmoney;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getBannum_0() {
		return bannum_0;
	}
	public void setBannum_0(int bannum_0) {
		this.bannum_0 = bannum_0;
	}
	public int getBannum_1() {
		return bannum_1;
	}
	public void setBannum_1(int bannum_1) {
		this.bannum_1 = bannum_1;
	}
	public int getAdddatenum_0() {
		return adddatenum_0;
	}
	public void setAdddatenum_0(int adddatenum_0) {
		this.adddatenum_0 = adddatenum_0;
	}
	public int getAdddatenum_1() {
		return adddatenum_1;
	}
	public void setAdddatenum_1(int adddatenum_1) {
		this.adddatenum_1 = adddatenum_1;
	}
	private String joindatenum;
	/**
	 * Separate from the datenum in ContactFriend; the two subclasses do not share it through User.
	 */
	private String datenum;
	public String getJoindatenum() {
		return joindatenum;
	}
	public void setJoindatenum(String joindatenum) {
		this.joindatenum = joindatenum;
	}
	public String getDatenum() {
		return datenum;
	}
	public void setDatenum(String datenum) {
		this.datenum = datenum;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	
	/**
	 * Since User is Serializable, this list and its elements are written too when an instance is
	 * serialized.
	 */
	private List<AppointEntity> aes;
	public List<AppointEntity> getAes() {
		return aes;
	}
	public void setAes(List<AppointEntity> aes) {
		this.aes = aes;
	}
	
	public String getContacttype() {
		return contacttype;
	}
	public void setContacttype(String contacttype) {
		this.contacttype = contacttype;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getMessagenum() {
		return messagenum;
	}
	public void setMessagenum(String messagenum) {
		this.messagenum = messagenum;
	}
}
