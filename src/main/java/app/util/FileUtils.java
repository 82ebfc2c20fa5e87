/*
 * Resolves and manages the folders for game files: a storage root is chosen from primary external
 * storage, a large secondary volume or the cache directory, with game, log and internal game
 * folders beneath it. Static fields read GameSdk.getContext() when the class loads, so the SDK
 * context must exist before first use. getGameRootPath picks shared storage for test builds and
 * the internal ".game" folder otherwise. The path helpers create folders along the way, and the
 * delete helpers report success as a boolean.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import app.game.sdk.base.log.Logger;

import game.callback.GameSdk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtils {
    public static File storageRoot;
    public static Context appContext = GameSdk.getContext();
    public static String gameDirName = "jeekegame" + File.separator + "game";
    public static String logDirName = "jeekegame" + File.separator + "log";
    public static String internalGameRoot =appContext.getFilesDir().getAbsolutePath() + File.separator + ".game";

    static {
        String appDirName = appContext.getFilesDir().getAbsolutePath() + File.separator + "app";
        String userDirName = appContext.getFilesDir().getAbsolutePath() + File.separator + "user";
    }

    public static File getExternalStorageDir() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * An external or secondary result is cached in storageRoot. The cache-directory fallback is
     * returned without being cached, so a later call searches again. With return_internal false
     * and nothing found, it returns null.
     */
    public static File getStorageRoot(boolean return_internal) {
        if (storageRoot != null) {
            return storageRoot;
        }
        File dir = getExternalStorageDir();
        if (dir != null) {
            storageRoot = dir;
        } else {
            dir = findLargeSecondaryStorage();
            if (dir != null) {
                storageRoot = dir;
            } else {
                if (return_internal) {
                    return getCacheDirectory();
                }
            }
        }
        return storageRoot;
    }

    public static String getGameRootPath(int appId) {
        if (DeviceUtils.isTestBuild()) {
            return getGameDirPath() + File.separator + String.valueOf(appId);
        } else {

            return getInternalGameRoot() + File.separator + String.valueOf(appId);
        }
    }
    
    /**
     * Deletes every subdirectory of the game root except the one named option, and plain files
     * stay. Example: a root holding folders 1.0 and 2.0 with option "2.0" loses only 1.0. A
     * missing root makes listFiles return null, and the resulting exception is caught and printed.
     */
    public static void cleanGameCache(final int appId,final String option) {

        try {
            String rootpath = getGameRootPath(appId);
            File root=  toFile(rootpath);
            Log.i("cleangame",rootpath+"   "+root);
            File[] childFile = root.listFiles();
            for (int i = 0; i < childFile.length; i++) {
                if(childFile[i].isDirectory()&&!option.equals(childFile[i].getName())){
                    deletePath(childFile[i].getPath());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static File getCacheDirectory() {
        return appContext.getCacheDir();
    }

    /**
     * A missing file counts as deleted and returns true. An existing directory returns false
     * without being touched, and null returns false.
     */
    public static boolean deleteFile(File file) {
        if (file != null) {
            if (file.exists()) {
                return file.isFile() && file.delete();
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteFilePath(String file_path) {
        File file = toFile(file_path);
        return deleteFile(file);
    }

    /**
     * Unlike deleteFile, a missing path returns true and an existing plain file returns false. It
     * stops at the first failure, leaving the rest of the tree in place and returning false.
     */
    public static boolean deleteRecursively(File path) {
        if (path == null) {
            return false;
        }
        if (!path.exists()) {
            return true;
        }
        if (!path.isDirectory()) {
            return false;
        }

        File[] subs = path.listFiles();
        if (subs != null && subs.length > 0) {
            for (File f : subs) {
                if (f.isFile()) {
                    if (!f.delete()) {
                        return false;
                    }
                } else if (f.isDirectory()) {
                    if (!deleteRecursively(f)) {
                        return false;
                    }
                }
            }
        }
        return path.delete();
    }

    public static boolean deletePath(String path) {
        File path_file = toFile(path);
        return deleteRecursively(path_file);
    }

    /**
     * Returns false when the path exists as a file and true when it already is a directory;
     * otherwise it returns the mkdirs result.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    public static boolean ensureDirectoryPath(String dirPath) {
        File dir = toFile(dirPath);
        return ensureDirectory(dir);
    }

    public static String getGameDir(int appId, String gameApiVersion) {
        String dir = getGameRootPath(appId) + File.separator + gameApiVersion;
        // The result of ensuring the directory is ignored, so the path is returned even if
        // creating it failed.
        ensureDirectoryPath(dir);
        return dir;
    }

    public static String getInternalGameRoot() {
        ensureDirectoryPath(internalGameRoot);
        return internalGameRoot;
    }

    public static String getGameIndexPath(int appId, String gameRelativeDirPath) {
        // Builds the path only; neither the folder nor index.html is checked or created.
        String path = getGameRootPath(appId) + File.separator + gameRelativeDirPath + File.separator + "index.html";
        Logger.tag("FileUtils");
        Logger.log(" game index.html path is'%s' ", path);
        return path;
    }

    public static String getGameIndexUrl(int appId, String gameRelativeDirPath) {
        return "file://" + getGameIndexPath(appId, gameRelativeDirPath);
    }

    public static String getLogDir() {
        return getOrCreateSubDir(logDirName);
    }

    public static String getGameDirPath() {
        return getOrCreateSubDir(gameDirName);
    }

    /**
     * The root may be the cache directory when no external volume is usable. Failures of mkdirs
     * are ignored and the path is still returned.
     */
    public static String getOrCreateSubDir(String subdir) {
        File root = getStorageRoot(true);
        File dir = new File(root, subdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static boolean fileExists(File path) {
        return path != null && path.exists();
    }

    public static boolean pathExists(String pathname) {
        return fileExists(toFile(pathname));
    }

    /**
     * Blank strings, including whitespace-only ones, map to null, which the helpers above treat as
     * failure or non-existence.
     */
    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }

    public static File findLargeSecondaryStorage() {
        File file = null;
        StorageManager sm = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is reached by reflection. The four reflection exceptions caught below
            // yield null, while other runtime exceptions propagate.
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            String[] paths = (String[]) getVolumePaths.invoke(sm);
            String primaryPath = Environment.getExternalStorageDirectory().toString();
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (path == null) {
                    continue;
                }
                // Paths containing "usb" in any letter case are skipped, as are paths equal to the
                // primary external path.
                String test_path = path.toLowerCase();
                if (test_path.contains("usb")) {
                    continue;
                }
                if (test_path.equals(primaryPath)) {
                    continue;
                }
                File test_file = new File(path);
                // Returns the first remaining volume with more than 256 MB free to the app, or
                // null when none qualifies.
                if (getAvailableSpaceMb(test_file) > 256) {
                    return test_file;
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isBlank(String full) {
        if (full == null) {
            return true;
        }
        int len = full.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(full.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the available block count, so this is the space free to the app. Example: 1,048,576
     * available blocks of 4096 bytes gives 4096 MB.
     */
    public static long getAvailableSpaceMb(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The multiplication is done in long before dividing, and each division truncates toward
        // zero.
        return availableBlocks * blockSize / 1024 / 1024;
    }
}
