/*
 * Lists the category names for the functionality linked to the Icon in the intent. It looks up
 * that Functionality by id, then each of its category ids in turn, keeping the order of
 * categorie_ids.
 */
package be.cyvarix.app2bizz.activities.reusable;

import android.widget.ArrayAdapter;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.activities.common.base.ListeActivity;
import be.cyvarix.app2bizz.ashoka_centre.R;
import be.cyvarix.app2bizz.model.classes.Category;
import be.cyvarix.app2bizz.model.classes.Functionality;
import be.cyvarix.app2bizz.model.classes.Icon;

import java.util.ArrayList;

/**
 * Liste des catégories de la fonctionnalité d'une icône (_intent_icon).
 */
public class CategoryListActivity extends ListeActivity {

	@Override
	protected void initializeComponents() {
		Icon icon = (Icon) getIntent().getSerializableExtra(getString(R.string._intent_icon));
		Functionality fn = App2biz.dbh.findById(Functionality.class, icon.functionality_id);
		ArrayList<String> noms = new ArrayList<String>();
		for (Integer id : fn.categorie_ids) {
			Category c = App2biz.dbh.findById(Category.class, id);
			// An id with no stored Category is skipped, so the list can be shorter than
			// categorie_ids.
			if (c != null) {
				noms.add(c.name);
			}
		}
		liste.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noms));
	}
}
