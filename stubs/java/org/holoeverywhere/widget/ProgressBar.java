/*
 * Stand-in for HoloEverywhere's ProgressBar: Android's own, the third argument taken as the style to apply.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {
	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		// Taken as a style resource, not an attribute.
		super(context, attrs, 0, defStyle);
	}
}
