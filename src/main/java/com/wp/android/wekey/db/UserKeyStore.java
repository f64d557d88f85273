/*
 * Stores bound users on the device. Each user's signed query string sits in the SQLite table
 * key_tab under its uid, and the uid saved last is kept in SharedPreferences as the current user.
 * Each database method opens a new connection and closes it in finally. They are synchronized on
 * the one shared instance, so saveUser can call isAbsent and deleteUser while holding the lock.
 */
package com.wp.android.wekey.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.bean.BindUser;

import java.util.HashMap;

/**
 * 用户登陆KEY数据管理
 */
public final class UserKeyStore {
	private static UserKeyStore instance;
	
	private Context context;
	private String prefName = "we_key";
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor;
	private UserKeyStore(Context _context) {
		context = _context;
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * The context from the first call is kept for good; contexts passed on later calls are
	 * ignored.
	 */
	public static UserKeyStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserKeyStore(context);
		}
		
		return instance;
	}

	private SQLiteDatabase openDatabase() {
		try {
			return new KeyDbHelper(context).getReadableDatabase();
		} catch (Exception e) {
		}
		
		return null;
	}
	
	// returns true when no row with this uid is stored
	private synchronized boolean isAbsent(String uid) {
		// Starts at -1 so that a failed query returns false, and saveUser then deletes before
		// inserting.
		int n = -1;
		SQLiteDatabase db = openDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from key_tab where uid=?", new String[]{uid});
			n = c.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return n == 0;
	}

	public final String getCurrentUid() {
		return prefs.getString("uid", "");
	}
	
	/**
	 * Only replaces the key of rows already stored for this uid. When none exists, nothing is
	 * inserted, and the current uid is left unchanged.
	 */
	public final synchronized void updateUserKey(BindUser user) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("update key_tab set key=? where uid=?", 
					new Object[] { user.toSignedQuery(), user.getUid() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public final void saveCurrentUid(String uid) {
		editor.putString("uid", uid);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * Maps each stored uid to the BindUser that ResponseParser parses from its key column; when
	 * uids repeat, the later row wins. An exception ends the loop and returns the users gathered
	 * so far.
	 */
	public final synchronized HashMap loadAllUsers() {
		HashMap users = new HashMap();
		SQLiteDatabase db = openDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select uid, key from key_tab", null);
			while (c.moveToNext()) {
				BindUser user = ResponseParser.getInstance().parseUser(c.getString(1));
				users.put(user.getUid(), user);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return users;
	}
	
	public final synchronized void saveUser(BindUser user) {
		// Deleting existing rows first keeps repeated saves from piling up rows for one uid.
		if (!isAbsent(user.getUid())) {
			deleteUser(user.getUid());
		}

		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("insert into key_tab (uid, key) values (?,?)", new Object[] { user.getUid(),
					user.toSignedQuery() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		// The saved user also becomes the current user.
		saveCurrentUid(user.getUid());
	}

	public final synchronized void deleteUser(String uid) {
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("key_tab", "uid=?", new String[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
}
