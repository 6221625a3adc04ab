/*
 * A like record tied to a post by post_id, saved as the server returns it.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * "J'aime" sur un article
 */
public class Like extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String post_id;
}
