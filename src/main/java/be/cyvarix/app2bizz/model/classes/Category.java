/*
 * A named category record. Functionality refers to categories through the numbers in its
 * categorie_ids list.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Catégorie d'une fonctionnalité
 */
public class Category extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String name;
}
