/*
 * Identifies the vendor ROM from build.prop keys and caches the result in RomConfig. cacheRomName
 * runs detectRom only while the stored name is empty, so later calls, including the isMiui and
 * isFlyme checks, read the preferences instead of the file. cacheMiuiVersion does the same for the
 * MIUI version name, and init fills both caches, the version only on MIUI.
 */
package e.u.ui.rom;

import android.text.TextUtils;

import java.io.IOException;

public class RomDetector {
    private static final String MIUI = "MIUI";
    private static final String FLYME = "FLYME";
    private static final String VIVO = "VIVO";
    private static final String EMUI = "EMUI";
    private static final String OPPO = "OPPO";
    private static final String OTHER = "OTHER";
    
    public static String cacheMiuiVersion() {
        if (TextUtils.isEmpty(RomConfig.getInstance().getMiuiVersion())) {
            BuildProp buildProp = null;
            try {
                // Unlike detectRom, this path does not call release, so the loaded BuildProp stays
                // in its static field.
                buildProp = BuildProp.getInstance();
                String miuiVersion = buildProp.getProperty("ro.miui.ui.version.name");
                RomConfig.getInstance().setMiuiVersion(miuiVersion);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return RomConfig.getInstance().getMiuiVersion();
    }
    
    public static String cacheRomName() {
        if (TextUtils.isEmpty(RomConfig.getInstance().getRomName())) {
            // detectRom returns one of the six constant names on every path, including OTHER when
            // the file cannot be read.
            String romName = detectRom();
            RomConfig.getInstance().setRomName(romName);
        }
        return RomConfig.getInstance().getRomName();
    }
    
    public static String detectRom() {
        BuildProp buildProp = null;
        try {
            buildProp = BuildProp.getInstance();
            // Checks run in a fixed order and the first match wins, so a build.prop holding both
            // the EMUI and a MIUI key reports EMUI.
            if (buildProp.containsKey("ro.build.version.emui")) {
                return EMUI;
            }
            if (buildProp.containsKey("ro.miui.ui.version.code") || buildProp.containsKey("ro.miui.ui.version.name")) {
                return MIUI;
            }
            if (buildProp.containsKey("persist.sys.use.flyme.icon") ||
                    buildProp.containsKey("ro.meizu.setupwizard.flyme") ||
                    buildProp.containsKey("ro.flyme.published")) {
                return FLYME;
            }
            // Fallback for Flyme builds without the dedicated keys: their display id text contains
            // "Flyme".
            if (buildProp.containsKey("ro.build.display.id")) {
                String incrementVerion = buildProp.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(incrementVerion) && incrementVerion.contains("Flyme")) {
                    return FLYME;
                }
            }
            if (buildProp.containsKey("ro.vivo.os.version")) {
                return VIVO;
            }
            if (buildProp.containsKey("ro.build.version.opporom")) {
                return OPPO;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return OTHER;
        } finally {
            // Releasing clears the cached BuildProp, so each detection loads the file fresh.
            if (buildProp != null) {
                buildProp.release();
            }
        }
        return OTHER;
    }
    
    public static void init() {
        cacheRomName();
        // The MIUI version is fetched only on MIUI; setMiuiDarkIcons reads it through
        // cacheMiuiVersion anyway.
        if (isMiui()) {
            cacheMiuiVersion();
        }
    }
    
    public static boolean isFlyme() {
        String romName = cacheRomName();
        return !TextUtils.isEmpty(romName) && romName.equals(FLYME);
    }
    
    public static boolean isMiui() {
        String romName = cacheRomName();
        return !TextUtils.isEmpty(romName) && romName.equals(MIUI);
    }
}
