/*
 * Stand-in for the Baidu location SDK, which no registry serves: the listener the location
 * client calls with each position it reports (written from utils/BDLocationUtils).
 */
package com.baidu.location;

public interface BDLocationListener {

	/** A position fix. */
	void onReceiveLocation(BDLocation location);

	/** Points of interest near a fix; this stand-in never reports any. */
	void onReceivePoi(BDLocation poiLocation);
}
