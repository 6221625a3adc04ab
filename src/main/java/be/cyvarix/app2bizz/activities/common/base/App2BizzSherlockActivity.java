/*
 * Gives every screen the same start-up order. Subclasses override only the three hooks, and the
 * defaults do nothing, so a subclass with no body shows just its title. The title extra is applied
 * before the layout is set.
 */
package be.cyvarix.app2bizz.activities.common.base;

import android.content.Context;
import android.os.Bundle;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.ashoka_centre.R;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base des écrans : pose le layout de getLayoutId() (sauf 0), puis appelle recupComponents() et
 * initializeComponents(). Le titre donné en extra (_intent_title) est affiché dans la barre d'action.
 */
public class App2BizzSherlockActivity extends SherlockFragmentActivity {

	/**
	 * Set in onCreate before the hooks run, so the hooks and the background tasks they start can
	 * use it as their Context.
	 */
	protected Context mContext;

	/**
	 * @return Le layout de l'écran, 0 pour un écran qui ne montre que son titre
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Récupère les vues et les extras de l'écran
	 */
	protected void recupComponents() {
	}

	/**
	 * Remplit les vues
	 */
	protected void initializeComponents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		String title = getIntent().getStringExtra(getString(R.string._intent_title));
		if (title != null) {
			AppUtils.customizeActionBar(this, title);
		}
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// Must follow setContentView, because findViewById finds nothing before a layout is set.
		recupComponents();
		initializeComponents();
	}
}
