/*
 * Supplies the shared list layout and finds its ListView. A subclass then only overrides
 * initializeComponents to set an adapter on liste.
 */
package be.cyvarix.app2bizz.activities.common.base;

import android.widget.ListView;

import be.cyvarix.app2bizz.ashoka_centre.R;

/**
 * Écran fait d'une seule liste (liste_layout), que la sous-classe remplit dans initializeComponents().
 */
public class ListeActivity extends App2BizzSherlockActivity {

	protected ListView liste;

	@Override
	protected int getLayoutId() {
		return R.layout.liste_layout;
	}

	@Override
	protected void recupComponents() {
		// This runs before initializeComponents, so liste is already set when subclasses use it.
		liste = (ListView) findViewById(R.id.liste);
	}
}
