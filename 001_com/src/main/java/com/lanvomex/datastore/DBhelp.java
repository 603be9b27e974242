/*
 * Stores app data in the SQLite database net_search.db, which holds a registry table mapping each
 * table name to its column names, and a URL history table. When the database is first created, the
 * helper builds both tables and fills the registry. The generic insert, update and query methods
 * then read that registry to learn which columns to copy between a Map and a row. All of them use
 * the static dbInstance, which the constructor leaves closed, so openDatabase must run before
 * them.
 */
package com.lanvomex.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBhelp {
	/**
	 * Parallel to tableName by index: entry i is a column of the table at tableName index i;
	 * table_sql fills both in step.
	 */
	List<String> columnName = new ArrayList<String>();// 列名集合

	List<String> tableName = new ArrayList<String>();// 表名

	/**
	 * Number of cases in table_sql that onCreate walks, one CREATE statement each.
	 */
	int tableCount = 2;//表的数量

	private StringBuffer tableCreate;

	private MyDBHelper myDBHelper;

	/**
	 * Static, so every DBhelp instance shares and reopens the same connection.
	 */
	public static SQLiteDatabase dbInstance = null;

	private Context context;

	public static final String dbLocked = "";

	public static final String DB_DBNAME = "net_search.db";// 数据库名

	public static final int VERSION = 2;// 数据库版本

	public DBhelp(Context context) {
		this.context = context;
		myDBHelper = new MyDBHelper(context, DB_DBNAME, VERSION);
		// Getting a writable database runs onCreate or onUpgrade when needed; the connection is
		// then closed until openDatabase is called.
		dbInstance = myDBHelper.getWritableDatabase();
		closeDatabase();
	}

	/** 获取DBHelper，OPEN数据库 */
	public synchronized void openDatabase() {
		// Reopens only when there is no connection yet or it was closed, so repeated calls reuse
		// one open connection.
		if (dbInstance == null || (!dbInstance.isOpen())) {
			myDBHelper = new MyDBHelper(context, DB_DBNAME, VERSION);
			dbInstance = myDBHelper.getWritableDatabase();
		}
	}

	/** 关闭数据库 */
	public synchronized void closeDatabase() {
		if (dbInstance.isOpen()) {
			dbInstance.close();
		}
	}

	/**
	 * 数据库创建
	 */
	class MyDBHelper extends SQLiteOpenHelper {

		public MyDBHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// table_sql must run first in each pass, as it rebuilds tableCreate and records that
			// table's columns for the registry insert below.
			for (int i = 0; i < tableCount; i++) {
				table_sql(i);
				db.execSQL(tableCreate.toString());
			}
			insert_table_column_name(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql;
			// Upgrading drops both tables and recreates them empty, so existing history rows are
			// lost.
			String[] tablenames = {TableName.tbl_all_colum_name,TableName.tbl_url_history};
			for (int i = 0; i < tablenames.length; i++) {
				sql = "drop table if exists " + tablenames[i];
				db.execSQL(sql);
			}
			myDBHelper.onCreate(db);
		}
	}

	/** 插入tbl_all_colum_name表 */
	public synchronized void insert_table_column_name(SQLiteDatabase db) {
		ContentValues value = new ContentValues();
		// One ContentValues is reused; each pass overwrites both keys. After onCreate this writes
		// six rows: three for tbl_all_colum_name and three for tbl_url_history.
		for (int i = 0; i < columnName.size(); i++) {
			value.put("tableName", tableName.get(i));
			value.put("columnName", columnName.get(i));
			db.insert(TableName.tbl_all_colum_name, null, value);
		}
	}

	/** 查询tbl_all_colum_name表 */
	public synchronized List<String> query_table_colum_name(String tablename) {
		List<String> result = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// An unknown table name, or a failure during the query, yields an empty or partial
			// list rather than an exception.
			cursor = dbInstance.query(TableName.tbl_all_colum_name, null,
					"tableName = ?", new String[] { tablename }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result.add(cursor.getString(cursor
							.getColumnIndex("columnName")));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** 将信息插入到相应表中，已存在则更新 */
	public synchronized long insert_table(String table_name, String selection,
			String[] parameter, Map<String, Object> map_param) {
		Cursor cursor = null;
		ContentValues value = new ContentValues();
		try {
			cursor = dbInstance.query(table_name, null, selection, parameter, null,
					null, null);
			// A null selection matches every row, so on a non-empty table every row is updated
			// instead.
			if ((cursor != null) & (cursor.getCount() > 0)) {
				closeCursor(cursor);
				update_table(table_name, selection, parameter, map_param);
				// -10 marks the update path; the update's own row count is not returned.
				return -10;
			} else {
				List<String> colum_list = query_table_colum_name(table_name);
				for (int i = 0; i < colum_list.size(); i++) {
					// id is dropped so SQLite assigns it through autoincrement.
					if (colum_list.get(i).equals("id"))
						colum_list.remove(i);
				}
				for (int i = 0; i < colum_list.size(); i++) {
					// Every registered column except id needs a non-null entry in map_param, and
					// its toString text is stored; a missing one inserts nothing and gives -1.
					value.put(colum_list.get(i), map_param
							.get(colum_list.get(i)).toString());
				}
				closeCursor(cursor);
				// Returns the new row id, or -1 if SQLite rejects the insert.
				return dbInstance.insert(table_name, null, value);
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			// Also reached when update_table throws, for example on a registered column missing
			// from map_param.
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 更新在相应表中的数据 */
	public synchronized long update_table(String table_name, String selection,
			String[] parameter, Map<String, Object> map_param) {
		// Builds the values the same way as insert_table, so every registered column except id
		// must be present and non-null in map_param or a NullPointerException reaches the caller.
		List<String> colum_list = query_table_colum_name(table_name);
		ContentValues value = new ContentValues();
		for (int i = 0; i < colum_list.size(); i++) {
			if (colum_list.get(i).equals("id"))
				colum_list.remove(i);
		}
		for (int i = 0; i < colum_list.size(); i++) {
			value.put(colum_list.get(i), map_param
					.get(colum_list.get(i)).toString());
		}
		// Returns the number of rows changed.
		return dbInstance.update(table_name, value, selection, parameter);
	}

	/** 查询相应表中的数据 */
	public synchronized ArrayList<Map<String, Object>> query_table(
			String table_name, String selection, String[] parameter) {
		Cursor cursor = null;
		ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try {
			cursor = dbInstance.query(table_name, null, selection, parameter, null,
					null, null);
			// Row maps are keyed by the registered names, id included, and every value is read as
			// a String; for tbl_url_history a row becomes {id, urlName, url}.
			List<String> list = query_table_colum_name(table_name);
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < list.size(); j++) {
					map.put(list.get(j), cursor.getString(cursor
							.getColumnIndex(list.get(j))));
				}
				result.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/** 删除相应表中的数据 */
	public synchronized long delete_table_row(String table_name, String selection,
			String[] parameter) {
		// With a null selection every row is deleted; the count of deleted rows is returned.
		return dbInstance.delete(table_name, selection, parameter);
	}

	/** 建表 */
	public void table_sql(int i) {
		switch (i) {
		case 0:
			tableCreate = new StringBuffer();
			tableCreate.append("Create table " + TableName.tbl_all_colum_name)
					.append(" (").append(
							"id integer primary key autoincrement,")
					.append("tableName text,").append("columnName text)");
			// The three names added here line up with the three tableName entries below, keeping
			// both lists the same length.
			columnName.add("id");
			columnName.add("tableName");
			columnName.add("columnName");
			tableName.add(TableName.tbl_all_colum_name);
			tableName.add(TableName.tbl_all_colum_name);
			tableName.add(TableName.tbl_all_colum_name);
			break;

		case 1:
			tableCreate = new StringBuffer();
			tableCreate.append("Create table " + TableName.tbl_url_history)
					.append(" (").append(
							"id integer primary key autoincrement,").append(
							"urlName text,").append("url text)");
			columnName.add("id");
			columnName.add("urlName");
			columnName.add("url");
			tableName.add(TableName.tbl_url_history);
			tableName.add(TableName.tbl_url_history);
			tableName.add(TableName.tbl_url_history);
			break;

		default:
			break;
		}
	}

	/** 游标关闭 */
	public void closeCursor(Cursor cursor) {
		// Skips cursors already closed so the finally blocks can close again without error.
		if ((cursor != null) && (!cursor.isClosed())) {
			cursor.close();
		}
	}

	/** 删除表中所有数据 **/
	public void deleteAll(String tablename) {
		// A null selection removes every row; the deleted count is discarded.
		dbInstance.delete(tablename, null, null);
	}
}
