/*
 * One eagerly created instance is shared by the whole app; MainActivity.onCreate stores the saved
 * speed from preferences into it at start.
 */
package com.selmero.nbike2.other;

/**
 * Holds the riding speed (km/h) set in the settings; 0 until it is set.
 */
public final class SpeedLimitManager {

	private static final SpeedLimitManager instance = new SpeedLimitManager();

	private int speedLimit = 0;

	public static SpeedLimitManager getInstance() {
		return instance;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}
}
