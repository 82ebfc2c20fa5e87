package app.database;

import android.content.Context;

import app.storage.db.DatabaseHolder;

/**
 * Name, version and journal mode of the app's database; open() makes the helper and hands it to
 * DatabaseHolder.
 */
public class DatabaseConfig {

    public final Context context;
    public String name;
    public int version = 1;
    public boolean writeAheadLogging;

    public DatabaseConfig(Context context) {
        this.context = context;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWriteAheadLogging(boolean writeAheadLogging) {
        this.writeAheadLogging = writeAheadLogging;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void open() {
        DatabaseHolder.init(new DatabaseHelper(this));
    }
}
