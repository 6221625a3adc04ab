/*
 * An OrmLite SQLite helper that creates one table per model class in TABLES and offers generic
 * lookups keyed by class. Every record shares Model's string id, used as the primary key, and its
 * date fields. Each method gets the DAO for the class and wraps any SQLException in a
 * RuntimeException, so callers only see unchecked failures. Bulk downloads go through replaceAll,
 * and single server answers go through save.
 */
package be.cyvarix.app2bizz.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import be.cyvarix.app2bizz.model.classes.App;
import be.cyvarix.app2bizz.model.classes.Card;
import be.cyvarix.app2bizz.model.classes.Category;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Cyprigram;
import be.cyvarix.app2bizz.model.classes.Event;
import be.cyvarix.app2bizz.model.classes.Functionality;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Movie;
import be.cyvarix.app2bizz.model.classes.Package;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Style;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base de données locale : une table par modèle, remplie par les téléchargements.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "app2bizz.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * A model missing from this list gets no table, so queries on it fail. The array order is also
	 * the order in which tables are created and dropped.
	 */
	private static final Class<?>[] TABLES = { App.class, Style.class, Icon.class, Functionality.class, Package.class, Category.class, Event.class,
			Movie.class, Post.class, Card.class, Comment.class, Like.class, Cyprigram.class };

	/**
	 * Champs communs à tous les enregistrements venant du serveur
	 */
	public static class Model implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * id = true makes id the primary key, so two records with the same id cannot both be
		 * created.
		 */
		@DatabaseField(id = true)
		public String id;
		@DatabaseField
		public String deleted_at;
		@DatabaseField
		public String updated_at;
		@DatabaseField
		public String created_at;
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Dropping every table with errors ignored and then recreating them wipes all
				// tables, so any version bump loses all stored data until the next download.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	public <T> T findById(Class<T> c, Object id) {
		try {
			Dao<T, String> dao = getDao(c);
			// The id is turned into its string form, so an Integer 5 finds the record whose id is
			// "5"; an unknown id gives null.
			return dao.queryForId(String.valueOf(id));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> ArrayList<T> getAll(Class<T> c) {
		try {
			Dao<T, String> dao = getDao(c);
			return new ArrayList<T>(dao.queryForAll());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> ArrayList<T> getAll(Class<T> c, String orderBy, boolean ascending) {
		try {
			Dao<T, String> dao = getDao(c);
			// orderBy names a column; with ascending false the largest values come first.
			return new ArrayList<T>(dao.queryBuilder().orderBy(orderBy, ascending).query());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> ArrayList<T> findAllBy(Class<T> c, String field, Object value) {
		try {
			Dao<T, String> dao = getDao(c);
			// The value is bound as a SelectArg parameter rather than written into the SQL text,
			// so quotes inside it need no escaping.
			return new ArrayList<T>(dao.queryBuilder().where().eq(field, new SelectArg(value)).query());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> ArrayList<T> findAllBy(Class<T> c, String field, Object value, String field2, Object value2) {
		try {
			Dao<T, String> dao = getDao(c);
			return new ArrayList<T>(dao.queryBuilder().where().eq(field, new SelectArg(value)).and().eq(field2, new SelectArg(value2)).query());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Enregistre (ou met à jour) un enregistrement
	 */
	@SuppressWarnings("unchecked")
	public <T> void save(T record) {
		try {
			Dao<T, String> dao = getDao((Class<T>) record.getClass());
			// createOrUpdate matches on the id: an existing row is overwritten, otherwise a new
			// row is inserted.
			dao.createOrUpdate(record);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Remplace tous les enregistrements d'une table par ceux donnés, en une transaction
	 */
	public <T> void replaceAll(final Class<T> c, final List<T> records) {
		try {
			// The clear and all the inserts form one transaction. If any insert fails, for example
			// on a duplicate id, the table keeps its previous rows.
			TransactionManager.callInTransaction(getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					TableUtils.clearTable(getConnectionSource(), c);
					Dao<T, String> dao = getDao(c);
					// An empty list leaves the table empty.
					for (T record : records) {
						dao.create(record);
					}
					return null;
				}
			});
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
