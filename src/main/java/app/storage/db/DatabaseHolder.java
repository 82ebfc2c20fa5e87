package app.storage.db;

import java.util.HashMap;
import java.util.Map;

import app.dao.BaseDao;
import app.database.DatabaseHelper;

/**
 * Holds the app's one database helper once DatabaseConfig.open has made it.
 */
public class DatabaseHolder {

    public static volatile DatabaseHelper helper;

    public static volatile boolean ready;

    public static final Map<Class<?>, BaseDao<?>> daos = new HashMap<>();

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

    /**
     * The one DAO of the given class, made on the first call.
     */
    public static synchronized <T extends BaseDao<?>> T get(Class<T> daoClass) {
        BaseDao<?> dao = daos.get(daoClass);
        if (dao == null) {
            try {
                dao = daoClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Can't make " + daoClass, e);
            }
            daos.put(daoClass, dao);
        }
        return daoClass.cast(dao);
    }
}
