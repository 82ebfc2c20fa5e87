package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.sql.SqlFileParser;
import app.sql.VersionComparator;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Creates and upgrades the tables from the SQL scripts in assets/sql, named by the version that
 * brings them ("22.sql"): a new database runs every script up to its version, an upgrade the ones
 * above the old version, in version order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String SCRIPTS = "sql";

    public final DatabaseConfig config;

    public DatabaseHelper(DatabaseConfig config) {
        super(config.context, config.name, null, config.version);
        this.config = config;
        setWriteAheadLoggingEnabled(config.writeAheadLogging);
    }

    public boolean isWriteAheadLoggingEnabled() {
        return config.writeAheadLogging;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runScripts(db, 0, config.version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        runScripts(db, oldVersion, newVersion);
    }

    public void runScripts(SQLiteDatabase db, int fromVersion, int toVersion) {
        try {
            String[] scripts = config.context.getAssets().list(SCRIPTS);
            Arrays.sort(scripts, new VersionComparator());
            for (String script : scripts) {
                int version = Integer.parseInt(script.substring(0, script.indexOf('.')));
                if (version <= fromVersion || version > toVersion) {
                    continue;
                }
                InputStream in = config.context.getAssets().open(SCRIPTS + "/" + script);
                for (String sql : SqlFileParser.parse(in)) {
                    if (sql.length() > 0) {
                        db.execSQL(sql);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("", "### database script error: " + e);
            throw new IllegalStateException(e);
        }
    }
}
