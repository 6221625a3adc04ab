/*
 * A vertical LinearLayout inflated from R.layout.tab. setUnderlineColor recolours its
 * tab_underline child, which the tab bar uses to mark the selected tab, leaving the others
 * transparent.
 */
package be.cyvarix.app2bizz.components.custom.tabbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import be.cyvarix.app2bizz.ashoka_centre.R;

/**
 * Onglet d'un UnderlinedTabbar : son bouton (tab_button) et le trait qui le souligne.
 */
public class Tab extends LinearLayout {

	public Tab(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tab, this, true);
	}

	public void setUnderlineColor(int color) {
		findViewById(R.id.tab_underline).setBackgroundColor(color);
	}
}
