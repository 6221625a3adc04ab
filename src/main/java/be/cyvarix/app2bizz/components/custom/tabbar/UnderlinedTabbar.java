/*
 * A horizontal bar that builds one equal-width Tab per title and reports each creation. It marks
 * one tab by colouring its underline with underlineColor and clearing the others. Listeners must
 * be set before setTabs to hear the creation calls and the automatic selection of tab 0. The
 * titles list is kept and read again on each selection.
 */
package be.cyvarix.app2bizz.components.custom.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Barre d'onglets dont l'onglet choisi est souligné dans underlineColor. Le premier onglet est choisi à la
 * création des onglets.
 */
public class UnderlinedTabbar extends LinearLayout {

	public interface onTabChangedListener {
		void onTabChanged(int position, Tab tab, Object args, ViewGroup container);
	}

	public interface onTabCreatedListener {
		void onTabCreated(int position, Tab tab, Object args, ViewGroup container);
	}

	/**
	 * Read at each selectTab, so a change shows only on the next selection.
	 */
	public int underlineColor = Color.BLACK;

	private final ArrayList<Tab> mTabs = new ArrayList<Tab>();
	private ArrayList<String> mTitles;
	private onTabChangedListener mTabChangedListener;
	private onTabCreatedListener mTabCreatedListener;

	public UnderlinedTabbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnTabChangedListener(onTabChangedListener listener) {
		mTabChangedListener = listener;
	}

	public void setOnTabCreatedListener(onTabCreatedListener listener) {
		mTabCreatedListener = listener;
	}

	public void setTabs(ArrayList<String> titles) {
		mTitles = titles;
		removeAllViews();
		mTabs.clear();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			Tab tab = new Tab(getContext());
			// Width 0 with weight 1 splits the bar evenly between the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
				}
			});
			if (mTabCreatedListener != null) {
				// The bar itself is passed as container and the tab's title as args; all creation
				// calls come before the first onTabChanged.
				mTabCreatedListener.onTabCreated(i, tab, titles.get(i), this);
			}
		}
		if (!mTabs.isEmpty()) {
			selectTab(0);
		}
	}

	public void selectTab(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setUnderlineColor(i == position ? underlineColor : Color.TRANSPARENT);
		}
		if (mTabChangedListener != null) {
			// position must be a valid index here, since mTabs and mTitles are read directly. With
			// no listener set, an invalid position just clears every underline.
			mTabChangedListener.onTabChanged(position, mTabs.get(position), mTitles.get(position), this);
		}
	}
}
