/*
 * A video record grouped by group_id. visible and duration are boxed, so they stay null when the
 * server omits them instead of becoming false or zero.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Vidéo d'un groupe de vidéos
 */
public class Movie extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String group_id;
	@DatabaseField public Boolean visible;
	@DatabaseField public String movie_url;
	@DatabaseField public String name;
	@DatabaseField public Integer duration;
	@DatabaseField public String image;
	@DatabaseField public String thumbnails_url;
}
