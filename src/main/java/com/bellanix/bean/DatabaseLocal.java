/*
 * Offers small SQL helpers over one writable SQLite file that is opened when an instance is built.
 * The handle and context are static, so every instance shares them and the latest constructor call
 * replaces them. The helper builds no schema; tables come only from createTable, which drops and
 * recreates them.
 */
package com.bellanix.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DatabaseLocal {

	private static final String DATABASE_NAME = "womensafety.db";
	private static final int DATABASE_VERSION = 1;
	static SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	private static Context context;

	public DatabaseLocal(Context con) {
		context = con;
		db = (new OpenHelper(context)).getWritableDatabase();
	}

	/**
	 * Binds values as strings to placeholders 1..n in array order, so values[0] fills the first ?.
	 * Returns the new row id, or -1 if the insert fails, and closes the statement either way.
	 */
	public long insert(String insert_query, String[] values) {
		this.insertStmt = db.compileStatement(insert_query);
		for (int i = 1; i <= values.length; i++) {
			insertStmt.bindString(i, values[i - 1]);
		}

		try {
			return insertStmt.executeInsert();
		} finally {
			insertStmt.close();
		}
	}

	public void deleteAll(String tablename) {
		db.delete(tablename, null, null);
	}

	public ArrayList<String[]> selectAll(String tablename, String[] fields,
			String orderColumn, String selection, String[] selectionArgs) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		// A null column gives no ORDER BY; "name" becomes "name asc".
		String orderBy = orderColumn == null ? null : orderColumn + " asc";
		Cursor cursor = db.query(tablename, fields, selection, selectionArgs,
				null, null, orderBy);
		if (cursor.moveToFirst()) {
			do {
				String[] row = new String[fields.length];

				for (int i = 0; i < fields.length; i++) {
					// Values are read by position, so row[i] holds the column named fields[i]; an
					// empty result gives an empty list.
					row[i] = cursor.getString(i);
				}
				list.add(row);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return list;
	}

	public void delete(int id, String tablename) {

		try {
			// Errors are printed and swallowed, so none reaches the caller.
			db.delete(tablename, "id=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when a query over every column of the table runs without error.
	 */
	public boolean exists(String table) {
		boolean tableExists = false;
		try {
			// query the table
			db.query(table, new String[] { "*" }, null, null, null, null, null).close();
			tableExists = true;
		} catch (Exception e) {
			// no such table | column exists
		}
		return tableExists;
	}

	public void createTable(String tableName, String createQuery) {
		try {
			// Drops any table of that name, with its rows, before createQuery runs.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			db.execSQL(createQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context con) {
			super(con, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
