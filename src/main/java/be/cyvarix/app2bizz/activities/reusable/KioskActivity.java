/*
 * Opens a kiosk of the type given in the intent. For cards, it lists every stored Card in
 * card_list_cell rows, each filled by a CardContent that receives its card before its views are
 * looked up and init is called. Any other type, or a missing extra that reads as 0, leaves the
 * list with no adapter.
 */
package be.cyvarix.app2bizz.activities.reusable;

import android.view.View;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.activities.common.base.ListeActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.components.custom.container.CardContent;
import be.cyvarix.app2bizz.model.classes.Card;

/**
 * Kiosque dont le type est donné en extra (R.string.type) : 1 audio, 2 cartes, 5 quiz. Seules les cartes
 * ont leurs données dans l'application ; les autres kiosques n'affichent que leur titre.
 */
public class KioskActivity extends ListeActivity {

	/**
	 * AppUtils.getIntentForUrl also uses this value when it builds the card kiosk intent.
	 */
	public static final int TYPE_CARD = 2;

	@Override
	protected void initializeComponents() {
		if (getIntent().getIntExtra(getString(R.string.type), 0) == TYPE_CARD) {
			liste.setAdapter(new UniversalAdapter(this, R.layout.card_list_cell, App2biz.dbh.getAll(Card.class)) {

				@Override
				public void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView) {
					CardContent card = new CardContent(convertView);
					card.setCard((Card) obj);
					card.recupComponents();
					card.init();
				}

				@Override
				public void onNewViewCreated(ViewHolder holder, View convertView) {
				}
			});
		}
	}
}
