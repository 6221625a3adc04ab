/*
 * A kiosk card record, with its two image fields, content and background colour held as strings,
 * filled from the cards list of the full download.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Carte du kiosque
 */
public class Card extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public String content;
	@DatabaseField public String background_color;
}
