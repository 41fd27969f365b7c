/*
 * Opens the SQLite file chat.db through OrmLite and keeps two tables, one for ChatMessage and one
 * for ChatItem. The framework calls onCreate on first open and onUpgrade when the stored version
 * differs from DATABASE_VERSION. The DAO getters build each Dao on first use and reuse it
 * afterwards.
 */
package com.quabera.time2face.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quabera.time2face.models.ChatItem;
import com.quabera.time2face.models.ChatMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	public static final String TAG=DatabaseHelper.class.getName();
	
	private static final String DATABASE_NAME = "chat.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which drops both tables and their
	 * rows.
	 */
	private static final int DATABASE_VERSION = 13;

	private Dao<ChatMessage, Integer> msgDao = null;
	private Dao<ChatItem, Integer> chatDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		try {

			Log.i(TAG, "DatabaseHelper onCreate");

			TableUtils.createTable(cs, ChatMessage.class);
			TableUtils.createTable(cs, ChatItem.class);
			

		} catch (SQLException e) {
			Log.e(TAG, "Can't create database", e);
			// Failure is rethrown unchecked, so opening the database fails instead of leaving
			// tables missing.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion,
			int newVersion) {

		try {

			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			// The true flag ignores errors from tables that do not exist, so an upgrade also works
			// on a partly created database.
			TableUtils.dropTable(cs, ChatMessage.class, true);
			TableUtils.dropTable(cs, ChatItem.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(db, cs);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}

	}

	public Dao<ChatMessage, Integer> getChatMessageDao() throws SQLException {
		if (msgDao == null) {
			msgDao = getDao(ChatMessage.class);
		}
		return msgDao;
	}

	public Dao<ChatItem, Integer> getChatDao() throws SQLException {
		if (chatDao == null) {
			chatDao = getDao(ChatItem.class);
		}
		return chatDao;
	}

	@Override
	public void close() {
		super.close();
		msgDao = null;
	}
}
