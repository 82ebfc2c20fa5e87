/*
 * Loads the system build.prop file from the root directory into a Properties table and answers key
 * lookups from it. getInstance keeps the loaded object in a static field until release clears it,
 * after which the next getInstance reads the file again. A failing read surfaces as IOException
 * from both the constructor and getInstance.
 */
package e.u.ui.rom;

import android.os.Environment;

import app.core.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {
    
    public FileInputStream fis;
    public final Properties properties = new Properties();
    public static BuildProp instance;
    
    public BuildProp() throws IOException {
        File bProp = new File(Environment.getRootDirectory(), "build.prop");
        fis = new FileInputStream(bProp);
        // The stream is closed right after loading; every lookup uses only the in-memory
        // properties.
        properties.load(fis);
        IoUtils.close(fis);
    }
    
    public static BuildProp getInstance() throws IOException {
        if (instance == null) {
            // Not synchronized: two threads calling this at once can each load the file.
            instance = new BuildProp();
        }
        return instance;
    }
    
    /**
     * Return whether the given property is contained.
     */
    public boolean containsKey(Object key) {
        return properties != null && properties.containsKey(key);
    }
    
    public void release() {
        IoUtils.close(fis);
        instance = null;
    }
    
    public String getProperty(String key) {
        // A missing key gives null rather than a default.
        return properties == null ? null : properties.getProperty(key, null);
    }
    
    
}
