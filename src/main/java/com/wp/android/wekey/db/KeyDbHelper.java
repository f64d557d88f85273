/*
 * Opens the we_key.db SQLite database holding key_tab, with one row per stored uid and key string.
 */
package com.wp.android.wekey.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class KeyDbHelper extends SQLiteOpenHelper {

	public KeyDbHelper(Context context) {
		// 版本号是1
		super(context, "we_key.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS key_tab (id integer primary key autoincrement, uid varchar(100), key varchar(100))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Any version change drops key_tab and recreates it empty, so every stored row is lost.
		db.execSQL("DROP TABLE IF EXISTS key_tab");
		db.execSQL("CREATE TABLE IF NOT EXISTS key_tab (id integer primary key autoincrement, uid varchar(100), key varchar(100))");
	}

}
