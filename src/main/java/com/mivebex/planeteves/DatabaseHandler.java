package com.mivebex.planeteves;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The per-launch cache: one table of rows (tag, c2..c8, key), where the key is a stored value,
 * never a table name. DatabaseHandlerForMenu keeps the persistent store in the same shape. The UI
 * thread and the AsyncTasks share one open helper per store, and every call holds its lock.
 */
public class DatabaseHandler
{
	private static final String TABLE = "rows";
	/**
	 * One helper per file name, shared by every instance, so that all calls lock the same Store.
	 */
	private static final Map<String, Store> STORES = new HashMap<String, Store>();
	private final Store store;

	public DatabaseHandler(Context context)
	{
		this(context, "planeteves_cache.db");
	}

	DatabaseHandler(Context context, String name)
	{
		store = open(context, name);
	}

	private static synchronized Store open(Context context, String name)
	{
		// The application context keeps the shared helper from holding an activity. The given
		// context is used only when there is none.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Store store = STORES.get(name);
		// A helper opened on another context is closed and replaced.
		if (store == null || store.app != app)
		{
			if (store != null)
			{
				store.close();
			}
			store = new Store(app, name);
			STORES.put(name, store);
		}
		return store;
	}

	/** Appends one row; null stays SQL NULL. */
	public void addfavClothing(int tag, String c2, String c3, String c4, String c5, String c6, String c7, String c8, String key)
	{
		ContentValues values = new ContentValues();
		values.put("tag", tag);
		// Index i goes to column c(i + 2): c2 takes index 0 and c8 index 6.
		String[] columns = { c2, c3, c4, c5, c6, c7, c8 };
		for (int i = 0; i < columns.length; i++)
		{
			values.put("c" + (i + 2), columns[i]);
		}
		values.put("key", key);
		synchronized (store)
		{
			try
			{
				store.getWritableDatabase().insert(TABLE, null, values);
			}
			catch (Exception e)
			{
				Log.e("DatabaseHandler", "insert " + key, e);
			}
		}
	}

	/** Column 2..8 of the key's rows in insertion order, one entry per row, nulls kept. */
	public List<String> getData(int column, String key)
	{
		return select(column, "key=?", key);
	}

	/** Column of the rows (any key) with the given colour (c3) and size (c4). */
	public List<String> getDataVariantId(int column, String c3, String c4)
	{
		return select(column, "c3=? AND c4=?", c3, c4);
	}

	List<String> select(int column, String where, String... args)
	{
		List<String> result = new ArrayList<String>();
		// Only c2..c8 can be read; any other number gives an empty list without a query.
		if (column < 2 || column > 8)
		{
			return result;
		}
		for (String arg : args)
		{
			// A null can't be bound to '?', so the query is skipped and the list is empty.
			if (arg == null)
			{
				return result;
			}
		}
		synchronized (store)
		{
			Cursor cursor = null;
			try
			{
				// Ordered by _id, which is insertion order, so callers can keep the last match.
				cursor = store.getReadableDatabase().query(TABLE, new String[] { "c" + column }, where, args, null, null, "_id");
				while (cursor.moveToNext())
				{
					result.add(cursor.getString(0));
				}
			}
			catch (Exception e)
			{
				Log.e("DatabaseHandler", "select " + where, e);
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return result;
	}

	/** Deletes the key's rows. */
	public void clearall(String key)
	{
		delete("key=?", key);
	}

	/** Empties the cache (called once per launch, before the splash loads it again). */
	public void onUpgrade()
	{
		// With no where clause and no arguments, every row goes.
		delete(null);
	}

	void delete(String where, String... args)
	{
		for (String arg : args)
		{
			if (arg == null)
			{
				return;
			}
		}
		synchronized (store)
		{
			try
			{
				store.getWritableDatabase().delete(TABLE, where, args.length == 0 ? null : args);
			}
			catch (Exception e)
			{
				Log.e("DatabaseHandler", "delete " + where, e);
			}
		}
	}

	private static class Store extends SQLiteOpenHelper
	{
		final Context app;

		Store(Context app, String name)
		{
			// Version 1. Raising it runs onUpgrade, which drops every row.
			super(app, name, null, 1);
			this.app = app;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag INTEGER, c2 TEXT, c3 TEXT, c4 TEXT, c5 TEXT, c6 TEXT, c7 TEXT, c8 TEXT, key TEXT)");
			db.execSQL("CREATE INDEX rows_key ON " + TABLE + " (key)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
