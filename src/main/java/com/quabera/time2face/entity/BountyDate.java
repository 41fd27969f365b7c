/*
 * Holds one bounty date entry as plain string fields plus an int type and a total, and moves it
 * between Android components as a Parcelable. writeToParcel writes eighteen strings in a fixed
 * order, and CREATOR reads them back in the same order into a fresh instance. The color, type and
 * total fields are not written, so after a round trip color returns to its initial drawable, type
 * to 0 and total to null.
 */
package com.quabera.time2face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabera.time2face.R;

public class BountyDate implements Parcelable {

	/**
	 * Candidate values for the type field; setType accepts any int, and none of these is checked
	 * in this class.
	 */
	public static final int TYPE_BOUNTY_DATE = 1;
	public static final int TYPE_MY_BOUNTY_DATE = 2;
	public static final int TYPE_HOT_BOUNTY_DATE = 3;
	public static final int TYPE_ADD_BOUNTY_DATE = 4;

	/**
	 * Public drawable resource id for the item background, starting as bg_bounty_date_item_1 on
	 * every new instance, including ones built from a Parcel.
	 */
	public int color = R.drawable.bg_bounty_date_item_1;

	private String formatid;
	private String userid;
	private String location;
	/**
	 * Coordinates, counts and money are stored as strings, so any parsing is left to the code that
	 * reads them.
	 */
	private String latitude;
	private String longitude;
	private String nickname;
	private String formattitle;
	private String formatpic;
	private String formatpic_s;
	private String startnum;
	private String viewnum;
	private String zannum;
	private String iszan;
	private String bbsnum;
	private String datetype;
	private String money;
	private String detail;
	private String dianpingid;

	/**
	 * Defaults to 0, which matches none of the TYPE constants until setType is called.
	 */
	private int type;
	private String total;

	public String getFormatid() {
		return formatid;
	}

	public void setFormatid(String formatid) {
		this.formatid = formatid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFormattitle() {
		return formattitle;
	}

	public void setFormattitle(String formattitle) {
		this.formattitle = formattitle;
	}

	public String getFormatpic() {
		return formatpic;
	}

	public void setFormatpic(String formatpic) {
		this.formatpic = formatpic;
	}

	public String getFormatpic_s() {
		return formatpic_s;
	}

	public void setFormatpic_s(String formatpic_s) {
		this.formatpic_s = formatpic_s;
	}

	public String getStartnum() {
		return startnum;
	}

	public void setStartnum(String startnum) {
		this.startnum = startnum;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	public String getBbsnum() {
		return bbsnum;
	}

	public void setBbsnum(String bbsnum) {
		this.bbsnum = bbsnum;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDianpingid() {
		return dianpingid;
	}

	public void setDianpingid(String dianpingid) {
		this.dianpingid = dianpingid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Parcel strings are positional, so each read here must match the write at the same position
	 * in writeToParcel; inserting a field in one and not the other shifts every later value.
	 */
	public static final Parcelable.Creator<BountyDate> CREATOR = new Parcelable.Creator<BountyDate>() {
		public BountyDate createFromParcel(Parcel source) {
			// Built through the no-argument constructor, so fields not read below keep their
			// declared defaults.
			BountyDate bountyDate = new BountyDate();
			bountyDate.setFormatid(source.readString());
			bountyDate.setUserid(source.readString());
			bountyDate.setLocation(source.readString());
			bountyDate.setLatitude(source.readString());
			bountyDate.setLongitude(source.readString());
			bountyDate.setNickname(source.readString());
			bountyDate.setFormattitle(source.readString());
			bountyDate.setFormatpic(source.readString());
			bountyDate.setFormatpic_s(source.readString());
			bountyDate.setStartnum(source.readString());
			bountyDate.setViewnum(source.readString());
			bountyDate.setZannum(source.readString());
			bountyDate.setIszan(source.readString());
			bountyDate.setBbsnum(source.readString());
			bountyDate.setDatetype(source.readString());
			bountyDate.setMoney(source.readString());
			bountyDate.setDetail(source.readString());
			bountyDate.setDianpingid(source.readString());
			return bountyDate;
		}

		// Returns an array of nulls of the requested size for the framework to fill.
		public BountyDate[] newArray(int size) {
			return new BountyDate[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed; Parcel.writeString records them and readString gives back
		// null.
		dest.writeString(this.formatid);
		dest.writeString(this.userid);
		dest.writeString(this.location);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.nickname);
		dest.writeString(this.formattitle);
		dest.writeString(this.formatpic);
		dest.writeString(this.formatpic_s);
		dest.writeString(this.startnum);
		dest.writeString(this.viewnum);
		dest.writeString(this.zannum);
		dest.writeString(this.iszan);
		dest.writeString(this.bbsnum);
		dest.writeString(this.datetype);
		dest.writeString(this.money);
		dest.writeString(this.detail);
		dest.writeString(this.dianpingid);
	}
}
