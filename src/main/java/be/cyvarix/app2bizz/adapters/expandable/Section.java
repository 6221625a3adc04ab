/*
 * A named group of items for the expandable list. getItems returns the section's own list, so
 * items are added through it.
 */
package be.cyvarix.app2bizz.adapters.expandable;

import java.util.ArrayList;

/**
 * Groupe nommé d'éléments d'une liste dépliable
 */
public class Section {

	private final String mName;
	private final ArrayList<Object> mItems = new ArrayList<Object>();

	public Section(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public ArrayList<Object> getItems() {
		return mItems;
	}
}
