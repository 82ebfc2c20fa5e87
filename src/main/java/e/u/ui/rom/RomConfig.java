/*
 * Preferences store named rom-config that persists the detected ROM name and MIUI version, so
 * RomDetector reads build.prop only while these values are empty. The single instance is created
 * in a static initializer, so AppContextHolder must already hold a context when this class is
 * first loaded.
 */
package e.u.ui.rom;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class RomConfig extends PrefsStore {
    public static RomConfig instance;
    
    static {
        instance = new RomConfig();
    }
    
    public RomConfig() {
        super(AppContextHolder.getContext(), "rom-config");
    }
    
    public static RomConfig getInstance() {
        return instance;
    }
    
    
    public String getMiuiVersion() {
        // An empty string means no version has been cached yet.
        return getString2("miui_version", "");
    }
    
    public String getRomName() {
        // An empty string means detection has not run yet; RomDetector checks for exactly that.
        return getString2("rom_name", "");
    }
    
    public void setMiuiVersion(String version) {
        putString2("miui_version", version);
    }
    
    public void setRomName(String name) {
        putString2("rom_name", name);
    }
    
}
