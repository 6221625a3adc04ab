/*
 * Persisted theme record made of colour strings for backgrounds, text, tabs and the quiz arrow,
 * plus image references for the navigation bar, the dashboard background and the controller
 * background. Each background image has a base field, five density variants and five tablet
 * variants of the same densities.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Style extends DatabaseHelper.Model {
	
	private static final long serialVersionUID = -4593171457087215845L;
	/**
	 * Gradients are stored as start and end colour pairs, one pair per surface.
	 */
	@DatabaseField public String background_start_color;
	@DatabaseField public String background_end_color;
	@DatabaseField public String dashboard_background_start_color;
	@DatabaseField public String dashboard_background_end_color;
	@DatabaseField public String dashboard_icon_text_color;
	@DatabaseField public String navigation_bar_title_text_color;
	@DatabaseField public String list_text_color;
	/**
	 * The spelling categoires is part of the field name, and ORMLite names each column after its
	 * field by default, so correcting it here would map to a different column.
	 */
	@DatabaseField public String subject_categoires_tab_selected_start_color;
	@DatabaseField public String subject_categoires_tab_selected_end_color;
	@DatabaseField public String subject_categoires_tab_start_color;
	@DatabaseField public String subject_categoires_tab_end_color;
	@DatabaseField public String quiz_arrow_color;
	@DatabaseField public String navigation_bar_icon;
	/**
	 * Density suffixes run from ldpi to xxhdpi; the _tablet fields repeat the same five densities.
	 */
	@DatabaseField public String dashboard_background_image;
	@DatabaseField public String dashboard_background_image_ldpi;
	@DatabaseField public String dashboard_background_image_mdpi;
	@DatabaseField public String dashboard_background_image_hdpi;
	@DatabaseField public String dashboard_background_image_xhdpi;
	@DatabaseField public String dashboard_background_image_xxhdpi;
	@DatabaseField public String dashboard_background_image_ldpi_tablet;
	@DatabaseField public String dashboard_background_image_mdpi_tablet;
	@DatabaseField public String dashboard_background_image_hdpi_tablet;
	@DatabaseField public String dashboard_background_image_xhdpi_tablet;
	@DatabaseField public String dashboard_background_image_xxhdpi_tablet;
	/**
	 * Same base-plus-ten layout as the dashboard background image fields above.
	 */
	@DatabaseField public String controller_background_image;
	@DatabaseField public String controller_background_image_ldpi;
	@DatabaseField public String controller_background_image_mdpi;
	@DatabaseField public String controller_background_image_hdpi;
	@DatabaseField public String controller_background_image_xhdpi;
	@DatabaseField public String controller_background_image_xxhdpi;
	@DatabaseField public String controller_background_image_ldpi_tablet;
	@DatabaseField public String controller_background_image_mdpi_tablet;
	@DatabaseField public String controller_background_image_hdpi_tablet;
	@DatabaseField public String controller_background_image_xhdpi_tablet;
	@DatabaseField public String controller_background_image_xxhdpi_tablet;

	/**
	 * toString shows a subset: it omits the dashboard start and end colours and every density
	 * variant, and includes updated_at from the base model.
	 */
	@Override
	public String toString() {
		return "Style [background_start_color=" + background_start_color + ", background_end_color=" + background_end_color + ", dashboard_icon_text_color=" + dashboard_icon_text_color + ", navigation_bar_title_text_color="
				+ navigation_bar_title_text_color + ", list_text_color=" + list_text_color + ", updated_at=" + updated_at + ", subject_categoires_tab_selected_start_color=" + subject_categoires_tab_selected_start_color
				+ ", subject_categoires_tab_selected_end_color=" + subject_categoires_tab_selected_end_color + ", subject_categoires_tab_start_color=" + subject_categoires_tab_start_color
				+ ", subject_categoires_tab_end_color=" + subject_categoires_tab_end_color + ", quiz_arrow_color=" + quiz_arrow_color + ", navigation_bar_icon=" + navigation_bar_icon + ", dashboard_background_image="
				+ dashboard_background_image + ", controller_background_image=" + controller_background_image + "]";
	}
	
}
