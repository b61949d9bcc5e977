/*
 * Stores favorite videos in a local SQLite table of id, title and thumbnail rows. Callers must
 * call open before any insert, delete or query, because those use the database field that open
 * sets, and call close when finished. DatabaseHelper creates the table the first time the database
 * is opened.
 */
package com.zenrolio.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager {
	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	public DBManager open() throws SQLException {
		// On first use this runs DatabaseHelper.onCreate to build the table; it throws if the
		// database cannot be opened.
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// After this, open must be called again before any other method.
		dbHelper.close();
	}

	public long insertFavorite(String videoId, String videoTitle, String videoThumb) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_VIDEO_ID, videoId);
		initialValues.put(KEY_VIDEO_TITLE, videoTitle);
		initialValues.put(KEY_VIDEO_THUMB, videoThumb);
		// Returns the new row id, or -1 if the insert fails, for example on a null value in a
		// not-null column. There is no unique constraint, so adding the same video id twice
		// creates two rows.
		return database.insert(TABLE_FAVORITE_RECORDS, null, initialValues);
	}

	public boolean deleteFavorite(String videoId) {
		// Removes every row with this video id and returns true if at least one row was removed.
		return database.delete(TABLE_FAVORITE_RECORDS, KEY_VIDEO_ID+"=?", new String[] { String.valueOf(videoId) }) > 0;
	}

	public Cursor getAllFavorites() {
		// The caller owns the returned cursor and must close it.
		return database.query(TABLE_FAVORITE_RECORDS, new String[] { KEY_ROWID, KEY_VIDEO_ID,KEY_VIDEO_TITLE, KEY_VIDEO_THUMB }, null, null, null, null, null);
	}

	public Cursor getFavorite(String videoId) throws SQLException {
		// The cursor is empty when the video is not a favorite, so its count tells the caller
		// whether the video is saved.
		Cursor mCursor = database.query(true, TABLE_FAVORITE_RECORDS, new String[] { KEY_ROWID, KEY_VIDEO_ID, KEY_VIDEO_TITLE, KEY_VIDEO_THUMB }, KEY_VIDEO_ID + "=?", new String[] { String.valueOf(videoId) }, null, null, null, null);
		return mCursor;
	}

	private static final String DATABASE_NAME = "user_favorite_videos";
	private static final String TABLE_FAVORITE_RECORDS = "favorite_records";
	private static final String KEY_ROWID = "FLD_ID";
	private static final String KEY_VIDEO_ID = "video_id";
	private static final String KEY_VIDEO_TITLE = "video_title";
	private static final String KEY_VIDEO_THUMB = "video_thumb";
	/**
	 * Changing this value makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * FLD_ID is assigned automatically, and the other three columns reject null.
	 */
	private static final String FAVORITE_TABLE_CREATE = "create table " + TABLE_FAVORITE_RECORDS
			+ "(" + KEY_ROWID + " integer primary key autoincrement, " 
			+ KEY_VIDEO_ID + " text not null, " 
			+ KEY_VIDEO_TITLE + " text not null, " 
			+ KEY_VIDEO_THUMB + " text not null);";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(FAVORITE_TABLE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
