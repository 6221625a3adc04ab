/*
 * Stand-in for Google Analytics v2's Tracker: it only holds the tracking id it was made for.
 */
package com.google.analytics.tracking.android;

/**
 * Has none of the send methods of the library's Tracker.
 */
public class Tracker {
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	@Override
	public String toString() {
		return "Tracker " + mTrackingId;
	}
}
