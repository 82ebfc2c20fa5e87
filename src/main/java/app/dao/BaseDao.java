package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.storage.db.DatabaseHolder;

import com.simple.database.utils.IOUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A basic SqlDao that perform some fundamental operations,
 * like insert, delete, update and query.
 * 
 * @param <T> data type
 */
public abstract class BaseDao<T> {

	public String tableName;
	public SQLiteDatabase writableDb;
	public SQLiteDatabase readableDb;
	/**
	 * Inserting a row whose key already exists replaces the old row.
	 */
	public int conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
	/**
	 * When set, readAll drops entities equal to one already read; each check scans the list.
	 */
	public boolean distinct = false;

	public BaseDao(String tableName) {
		this.tableName = tableName;
		refreshDatabases();
	}
	
	public static void logError(Throwable throwable) {
		String error = "### 数据库异常 ： " + throwable;
		Log.e("", error);
	}

	/**
	 * Fields keep their previous values, possibly null, until DatabaseHolder is initialized.
	 */
	public final void refreshDatabases() {
		if (DatabaseHolder.isInitialized()) {
			writableDb = DatabaseHolder.getHelper().getWritableDatabase();
			readableDb = DatabaseHolder.getHelper().getReadableDatabase();
		}
	}

	/**
	 * Always call this to close the cursor.
	 * @param cursor
	 * @see IOUtils#closeCursor(Cursor)
	 */
	public void closeCursor(Cursor cursor) {
		IOUtils.closeCursor(cursor);
	}

	/**
	 * Implement the data filling process.
	 *
	 * @param values a {@link ContentValues} filled with the given entity data
	 * @param entity data entity for store
	 *
	 * @see #insert(Object)
	 * @see #update(Object, String, String[])
	 */
	public abstract void fillValues(ContentValues values, T entity);
	
	public final ContentValues toContentValues(T entity) {
		ContentValues contentValues = new ContentValues();
		fillValues(contentValues, entity);
		return contentValues;
	}

	/**
	 * Delete those rows in this table that fulfill the given conditions.
	 *
	 * @param whereClause the SQL where clause
	 * @param whereArgs the where clause arguments
	 */
	public void delete(String whereClause, String[] whereArgs) {
		// Refetched each call so the helper's current database is used.
		try {
			refreshDatabases();
			writableDb.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
            Log.e("", "### database delete error: " + e.getMessage());
			logError(e);
		}
	}
	
	/**
	 * Delete all rows in this table.
	 */
	public void deleteAll() {
		// A null where clause removes every row.
		delete(null, null);
	}


	/**
	 * Insert one entity into database.
	 * @param entity
	 */
	public void insert(T entity) {
        // Null entities are skipped silently.
        if (isNull(entity)) {
            return;
        }

		try {
			refreshDatabases();
			writableDb.insertWithOnConflict(tableName, null, toContentValues(entity), conflictAlgorithm);
		} catch (Exception e) {
			e.printStackTrace();
            Log.e("", "### database insert error: " + e.getMessage());
			logError(e);
		}
	}
	
	/**
	 * Insert all entities into database.
	 * @param entities
	 */
	public void insertAll(List<T> entities) {
		if (entities == null) {
			return;
		}
		// One statement per entity; a failure in one is logged and the rest still run.
		for (T e : entities) {
			insert(e);
		}
	}

    public boolean isNull(T entity) {
        if (entity != null) {
            return false;
        }

        return true;
    }

    /**
     * Convert a {@link Cursor} to entity object.
     * @param cursor
     * @return
     */
    public abstract T fromCursor(Cursor cursor);

    /**
     * Convert < {@link Cursor} > to < {@link List< E>} >.
     * @param cursor
     * @return
     */
    public List<T> readAll(Cursor cursor) {
        List<T> result = new ArrayList<T>();
        // Expects the cursor before its first row; null entities from fromCursor are dropped.
        while (cursor.moveToNext()) {
            T e = fromCursor(cursor);
            if (e != null) {
                if (distinct && result.contains(e)) {
                    continue;
                }
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Query the underly database.
     *
     * @param selection selection
     * @param selectionArgs selection arguments
     *
     * @return {@link List<E>}
     *
     * @see #queryAll()
     * @see #queryFirst(String, String[])
     */
    public List<T> query(String selection, String[] selectionArgs) {
        return queryOrdered(selection, selectionArgs, null, null);
    }

    /**
     * Query the underly database. The results would be sorted or limited
     * according to the input parameters.
     *
     * @param selection selection
     * @param selectionArgs selection arguments
     * @param orderBy orderBy
     * @param limit limit
     *
     * @return {@link List<E>}
     *
     * @see #queryAll()
     * @see #queryFirst(String, String[])
     */
    public List<T> queryOrdered(String selection,
								 String[] selectionArgs,
								 String orderBy,
								 String limit) {
        Cursor c = null;
        // On failure an immutable empty list is returned; on success a mutable ArrayList.
        List<T> result = Collections.emptyList();
        try {
            refreshDatabases();
            c = readableDb.query(tableName,
										   null,
										   selection,
										   selectionArgs,
										   null,
										   null,
										   orderBy,
										   limit);
            result = readAll(c);
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
        } finally {
            // Runs on every path, including when the query threw.
            closeCursor(c);
        }
        return result;
    }

    /**
     * Query all the rows in this table.
     *
     * @return {@link List}<{@link T}>
     *
     * @see #queryFirst(String, String[])
     * @see #query(String, String[])
     */
    public List<T> queryAll() {
        return query(null, null);
    }

    /**
     * @param selection
     * @param selectionArgs
     * @return
     * @see #query(String, String[])
     */
    public T queryFirst(String selection, String[] selectionArgs) {
        // Reads every matching row, then keeps the first; no limit is applied.
        List<T> result = query(selection, selectionArgs);
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Update one row.
     *
     * @param entity new data filler
     * @param whereClause where clause
     * @param whereArgs arguments
     *
     * @see android.database.sqlite.SQLiteDatabase#update(String, ContentValues, String, String[])
     */
    public void update(T entity, String whereClause, String[] whereArgs) {
        try {
            refreshDatabases();
            // The entity is converted through fillValues; failures are logged, not rethrown.
            writableDb.update(tableName, toContentValues(entity), whereClause, whereArgs);
        } catch (Exception e) {

        	e.printStackTrace();
            Log.e("", "### sampleapp database update error : " + e.getMessage());
			logError(e);
        }
    }
}
