/*
 * A functionality record. categorie_ids is stored as one serialized blob column, so it cannot be
 * queried by value, while package_id is a plain string column.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * Fonctionnalité pointée par une icône : ses catégories ou, à défaut, son package
 */
public class Functionality extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField(dataType = DataType.SERIALIZABLE) public ArrayList<Integer> categorie_ids;
	@DatabaseField public String package_id;
}
