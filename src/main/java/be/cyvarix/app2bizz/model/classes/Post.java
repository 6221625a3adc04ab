/*
 * An article record. Comment and Like rows point to it by post_id, and show_full_html stays null
 * when absent.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Article (news)
 */
public class Post extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String title;
	@DatabaseField public String summary;
	@DatabaseField public String content;
	@DatabaseField public String small_image;
	@DatabaseField public Boolean show_full_html;
}
