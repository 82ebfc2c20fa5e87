package app.storage.db;

import app.database.DatabaseHelper;

/**
 * Holds the app's one database helper once DatabaseConfig.open has made it.
 */
public class DatabaseHolder {

    public static volatile DatabaseHelper helper;

    public static volatile boolean ready;

    public static void init(DatabaseHelper databaseHelper) {
        helper = databaseHelper;
        // Opening runs the schema scripts; the tasks wait for this before they touch the tables.
        databaseHelper.getWritableDatabase();
        ready = true;
    }

    public static boolean isInitialized() {
        return helper != null;
    }

    public static boolean isReady() {
        return ready && helper != null;
    }

    public static DatabaseHelper getHelper() {
        return helper;
    }
}
