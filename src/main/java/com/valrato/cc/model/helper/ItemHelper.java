/*
 * Builds the four ORMLite tables in TABLES when the database is first created. On any version
 * change it drops each table, with dropTable told to ignore errors such as a missing table, and
 * then runs onCreate again. SQLExceptions are rethrown as RuntimeException because these callbacks
 * do not declare them.
 */
package com.valrato.cc.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valrato.cc.model.Contact;
import com.valrato.cc.model.Item3;
import com.valrato.cc.model.Message;
import com.valrato.cc.model.Msg;

import java.sql.SQLException;

/**
 * The local database: items3, msgs, messages and the Contact table. An upgrade drops and
 * recreates them all; items and messages come back from the server.
 */
public class ItemHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * This order is both the creation and the drop order; a class added here is created and
	 * dropped with the rest.
	 */
	private static final Class<?>[] TABLES = { Item3.class, Msg.class, Message.class, Contact.class };

	public ItemHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource source) {
		try {
			for (Class<?> c : TABLES)
				TableUtils.createTableIfNotExists(source, c);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
		try {
			for (Class<?> c : TABLES)
				TableUtils.dropTable(source, c, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreating the tables right after dropping them brings the schema in line with the
		// entity classes, and every stored row is lost.
		onCreate(db, source);
	}
}
