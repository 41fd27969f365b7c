/*
 * Stand-in for the Baidu location SDK, which no registry serves: one position fix as the
 * location client reports it (latitude, longitude, city, time).
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;
	private long time;

	public BDLocation() {
	}

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** The city of the fix, from the platform geocoder; null when unknown. */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** Milliseconds since the epoch at which the fix was taken. */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
