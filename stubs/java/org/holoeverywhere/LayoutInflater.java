/*
 * Stand-in for HoloEverywhere's LayoutInflater (its library is served only as an apklib that does not build
 * against SDK 35): it hands on to Android's own LayoutInflater.
 */
package org.holoeverywhere;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps Android's inflater instead of extending it, unlike the library's class.
 */
public class LayoutInflater {
	private final android.view.LayoutInflater mInflater;

	public LayoutInflater(android.view.LayoutInflater inflater) {
		mInflater = inflater;
	}

	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		return mInflater.inflate(resource, root, attachToRoot);
	}
}
