/*
 * Hosts a JavaScript game inside a caller-supplied Activity. runGame loads the native libraries
 * and locates the bootstrap scripts, then turns the options Bundle into a flat key/value argument
 * array that a renderer callback hands to native code, creates the helper objects and receivers,
 * and attaches the renderer to the GL view. A static weak reference to the most recently
 * constructed instance backs getInstance. The lifecycle, permission and activity-result overrides
 * pass state and results on to the helpers, the shared pending-runnable queue and the choose-image
 * listeners. exitGame stores its listener and queues a native exit, and c() later either tears the
 * instance down and reports success or finishes the activity and terminates the process.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cocos.base.util.text.TextChecks;
import com.cocos.game.utils.ChooseImageResult;
import com.cocos.game.utils.CustomPhoneStateUtil;
import com.cocos.game.utils.GameFileHelper;
import com.cocos.game.utils.KeepScreenHelper;
import com.cocos.game.utils.PendingRunnableQueue;
import com.cocos.game.utils.PendingRunnableTask;
import com.cocos.game.utils.ScreenOrientationHelper;
import com.cocos.game.utils.SubpackageLoader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxAudioFocusManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameHandle extends Cocos2dxActivity implements CocosGameHandle, GameHandleInternal, Cocos2dxHelper.b {

    /**
     * Log tag, also handed out through getTag() to SkippedFrameMonitor.
     */
    public static final String TAG = GameHandle.class.getSimpleName();

    public static final String[] JS_SCRIPT_NAMES = {
            "_jsb-builtin.js",
            "_jsb-runtime.js"
    };

    /**
     * Matched by substring against the file names in the core so directory. Without that
     * directory, each entry is loaded by name through System.loadLibrary.
     */
    public static final String[] SO_LIB_NAMES = {
            "cocos2djs"
    };

    /**
     * Static, so it outlives any single instance: a later runGame in the same process skips
     * entries already marked true. Keys are the strings actually loaded, so an absolute path and a
     * bare name count as different entries.
     */
    public static HashMap<String, Boolean> loadedLibraries = new HashMap<>();

    /**
     * Set at the start of runGame before any validation, compared in exitGame, and cleared in
     * onDestroy.
     */
    public String appID;
    /**
     * Held weakly; getActivity throws once it is null or its referent has been collected.
     */
    public WeakReference<Activity> activityRef;
    public CustomPhoneStateUtil phoneStateUtil;
    public NetworkStateReceiver networkReceiver;
    public Resources appResources;
    /**
     * When null or empty, getResources and getAssets return the Resources given to runGame instead
     * of the context's own; also the base directory for relative custom search paths.
     */
    public String coreDir;
    public String coreSoDir = null;
    /**
     * Set only when both the debugger and the debugger-waiting options are true; the renderer
     * start callback reads it.
     */
    public boolean debuggerWaiting;
    /**
     * True from the renderer start callback until the completion callback while a debugger is
     * awaited; exitGame refuses to start while it is set.
     */
    public boolean debuggerConnecting;

    /**
     * Non-null exactly while an exit is in progress (see isExiting); c() takes it and clears it.
     */
    public CoreExitListener coreExitListener;
    /**
     * Listener fields are weak references, so the host must keep each listener reachable.
     * onDestroy sets most of these fields to null rather than to empty references.
     */
    public WeakReference<CorePermissionListener> permissionListener = new WeakReference<>(null);
    public WeakReference<OnGameQueryExitListener> queryExitListener = new WeakReference<>(null);
    public WeakReference<GameUserInfoListener> userInfoListener =
            new WeakReference<>(null);
    public WeakReference<GameChooseImageListener> chooseImageListener =
            new WeakReference<>(null);
    public WeakReference<GameChooseImageListenerV2> chooseImageListenerV2 =
            new WeakReference<>(null);
    public WeakReference<GamePreviewImageListener> previewImageListener =
            new WeakReference<>(null);
    public WeakReference<GameQueryPermissionDialogListener> queryPermissionDialogListener =
            new WeakReference<>(null);
    public WeakReference<GameOpenSysPermTipDialogListener> openSysPermTipDialogListener =
            new WeakReference<>(null);

    public WeakReference<GameLoadSubpackageListener> loadSubpackageListener =
            new WeakReference<>(null);

    public WeakReference<GameCustomCommandListener> customCommandListener =
            new WeakReference<>(null);

    /**
     * Applied to the renderer in runGame if set beforehand; setSkippedFrameWarningListener
     * replaces it with the monitor.
     */
    public WeakReference<GameDrawFrameListener> drawFrameListener = new WeakReference<>(null);
    /**
     * Strong reference that keeps the monitor alive, because drawFrameListener refers to it only
     * weakly.
     */
    public SkippedFrameMonitor skippedFrameMonitor = null;

    public GameCoreHelper coreHelper;
    public GameFileHelper fileHelper;
    public ChooseImageResult chooseImageResult;
    public PermissionRequester permissionHelper;
    public PermissionResultHandler settingsHelper;
    /**
     * Clamped to zero or more in runGame. With 0, any frame at least one renderer interval late
     * triggers a warning, since the computed skip count is then at least 1.
     */
    public int skippedFrameWarningLimit = 0;
    /**
     * Parsed from the "_rt_game_loading_start_time" option and compared with
     * System.currentTimeMillis, so it is treated as milliseconds.
     */
    public long loadingStartTime = 0L;
    /**
     * Non-null only when a crash dump directory was given; that also starts the Java stack trace
     * thread in runGame.
     */
    public String crashDumpPath = null;

    public RuntimeStorageConfig runtimeStorage = new RuntimeStorageConfig();

    public SubpackageLoader subpackageLoader;

    /**
     * Together with savedBundle: when a WRITE_EXTERNAL_STORAGE result arrives while this is set,
     * image choosing resumes with savedBundle or fails.
     */
    public boolean storagePermissionPending = false;
    public Bundle savedBundle;

    /**
     * Overwritten by every constructor call, so the newest instance wins. Being weak, it can yield
     * null after that instance is collected.
     */
    public static WeakReference<GameHandle> instanceRef = null;

    /**
     * Throws before any instance has been constructed; afterwards it may still return null if the
     * instance was collected.
     */
    public static GameHandle getInstance() {
        if (instanceRef == null)
            throw new IllegalStateException("uninitialized GameHandle");

        return instanceRef.get();
    }

    /**
     * Registers this object as the process-wide instance as soon as it is built.
     */
    public GameHandle() {
        instanceRef = new WeakReference<>(this);
    }

    @Override
    public String getAppID() {
        return appID;
    }

    /**
     * The inherited glSurfaceView being non-null is the running marker: runGame refuses a second
     * start, and exitGame treats a missing view as already exited.
     */
    private boolean hasGameView() {
        return glSurfaceView != null;
    }

    private boolean isExiting() {
        return coreExitListener != null;
    }

    /**
     * Returns the loader of this class, not the context's. addNativeLibraryDir(this, ...) goes
     * through this override, so it patches that loader.
     */
    @Override
    public ClassLoader getClassLoader() {
        return GameHandle.class.getClassLoader();
    }

    @Override
    public void done() {
        JNI.done();
    }

    /**
     * Throws IllegalStateException if runGame was never called, onDestroy cleared the reference,
     * or the activity was collected.
     */
    public final Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null)
                return activity;
        }

        throw new IllegalStateException("Can't get Activity in GameHandle");
    }

    /**
     * With a pending exitGame, the listener is cleared before onDestroy, so isExiting() is already
     * false when onSuccess runs and a new runGame is not refused as exiting. Without one, the host
     * activity is finished and the process terminated.
     */
    @Override
    public final void c() {
        if (coreExitListener != null) {
            CoreExitListener listener = coreExitListener;
            coreExitListener = null;
            onDestroy();

            listener.onSuccess();
            return;
        }

        Activity activity = getActivity();
        if (activity != null)
            activity.finish();

        Cocos2dxHelper.terminateProcess();
    }

    /**
     * Prefers the host activity's window, since this object is not the activity on screen; falls
     * back to the inherited window only when no host is set.
     */
    @Override
    public Window getWindow() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null)
            return activity.getWindow();

        return super.getWindow();
    }

    @Override
    public View getGameView() {
        return v;
    }

    /**
     * Once coreDir is set, runGame has swapped the context's mResources by reflection, so
     * super.getResources returns the core directory's resources.
     */
    @Override
    public Resources getResources() {
        if (TextUtils.isEmpty(coreDir))
            return appResources;

        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (TextUtils.isEmpty(coreDir))
            return appResources.getAssets();

        return super.getAssets();
    }

    /**
     * Reflects into BaseDexClassLoader.pathList.nativeLibraryDirectories and prepends dir, so it
     * is searched before the existing entries; for example [a, b] becomes [dir, a, b]. Any failure
     * is only printed, and later library loads then use the unchanged search path.
     */
    public static void addNativeLibraryDir(Context context, String dir) {
        try {
            BaseDexClassLoader classLoader = (BaseDexClassLoader) context.getClassLoader();

            Class baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathListField = baseDexClassLoaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);

            Object dexPathList = pathListField.get(classLoader);
            Field nativeLibraryDirectoriesField = dexPathList.getClass().getDeclaredField("nativeLibraryDirectories");
            nativeLibraryDirectoriesField.setAccessible(true);

            File[] libDirs = (File[])nativeLibraryDirectoriesField.get(dexPathList);
            // The new array is one slot longer: slot 0 receives dir and slot i receives old entry
            // i-1.
            File[] newLibDirs = (File[])Array.newInstance(File.class, libDirs.length + 1);

            Array.set(newLibDirs, 0, new File(dir));
            for (int i = 1; i < libDirs.length + 1; ++i) {
                Array.set(newLibDirs, i, libDirs[i - 1]);
            }

            nativeLibraryDirectoriesField.set(dexPathList, newLibDirs);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each failed check reports through listener.onFailure and returns, and fields assigned before
     * that point stay set. On a full run, success is reported later by the renderer completion
     * callback, not when this method returns.
     */
    @Override
    public void runGame(@NonNull Activity activity, Resources resources, @NonNull String appId,
                        @NonNull Bundle options, final @NonNull CoreRunListener listener) {
        if (hasGameView()) {
            listener.onFailure(new IllegalStateException("runGame.isRunning"));
            return;
        }

        if (isExiting()) {
            listener.onFailure(new IllegalStateException("runGame.isExiting"));
            return;
        }

        this.appID = appId;
        this.activityRef = new WeakReference<>(activity);
        this.appResources = resources;

        String string;
        // Produces "<dir>/rt-crash_<appId>_<uuid>.dmp"; the random UUID gives each run its own
        // dump file.
        if ((string = options.getString("rt_crash_dump_save_path")) != null) {
            crashDumpPath = String.format("%s%srt-crash_%s_%s.dmp",
                    string, File.separator, appId, UUID.randomUUID().toString());
        }

        string = options.getString("_rt_local_storage_path");
        Cocos2dxLocalStorage.setDatabaseName(string);
        runtimeStorage.localStoragePath = options.getString("rt_runtime_local_storage_path");

        List<String> libs = new ArrayList<>();
        // A core so directory switches from bundled libraries to libraries found in that
        // directory.
        coreSoDir = options.getString("_rt_core_so_dir_path");

        if (coreSoDir != null) {
            File dir = new File(coreSoDir);
            if (!dir.exists()) {
                listener.onFailure(new FileNotFoundException(String.format("invalid so dir: %s", coreSoDir)));
                return;
            }

            // For each name, every non-directory file whose name contains it is collected. The
            // count check below then needs exactly one match per name: with "cocos2djs", both
            // "libcocos2djs.so" and "libcocos2djs.so.bak" present gives 2 matches and fails.
            File[] files = dir.listFiles();
            for (String lib : SO_LIB_NAMES) {
                for (File file : files) {
                    if (!file.isDirectory() && file.getName().contains(lib)) {
                        libs.add(file.getAbsolutePath());
                    }
                }
            }

            if (libs.size() != SO_LIB_NAMES.length) {
                listener.onFailure(new FileNotFoundException(
                        String.format("missing so lib under: %s", dir.getAbsolutePath())));
                return;
            }

            // Below Android M, the directory is prepended to the loader's search path and bare
            // names are loaded instead of the absolute paths collected above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                addNativeLibraryDir(this, coreSoDir);

                libs.clear();
                libs.addAll(Arrays.asList(SO_LIB_NAMES));
            }
        } else {
            // Without a core so directory, bare names are resolved by System.loadLibrary from the
            // app's own native libraries.
            libs.addAll(Arrays.asList(SO_LIB_NAMES));
        }

        // A path ending in ".so" is loaded with System.load. Anything else has every "lib"
        // substring removed from its file name and goes to System.loadLibrary, falling back to the
        // activity's nativeLibraryDir. Exceptions are printed and the loop continues, while an
        // UnsatisfiedLinkError aborts the run.
        for (String lib : libs) {
            try {
                if (loadedLibraries.containsKey(lib) && loadedLibraries.get(lib)) {
                    new StringBuilder("Runtime shared library ( ").append(lib).append(" ) has been loaded!");
                }
                else {
                    new StringBuilder("Start loading shared library ( ").append(lib).append(" )...");
                    // Extension from the last dot, or null when there is no dot or it comes first:
                    // "/x/libcocos2djs.so" gives ".so" and "cocos2djs" gives null.
                    String ext = lib.lastIndexOf(".") > 0 ? lib.substring(lib.lastIndexOf(".")) : null;
                    if (".so".equalsIgnoreCase(ext)) {
                        System.load(lib);
                    } else {
                        String libName = new File(lib).getName().replace("lib", "");
                        try {
                            System.loadLibrary(libName);
                        } catch (UnsatisfiedLinkError exception) {
                            // System.mapLibraryName turns "cocos2djs" into "libcocos2djs.so" on
                            // Android, which is then looked up directly in nativeLibraryDir.
                            String soLibName = System.mapLibraryName(libName);
                            String soLibAbsolutePath =
                                    activity.getApplicationInfo().nativeLibraryDir + "/" + soLibName;

                            if (new File(soLibAbsolutePath).exists()) {
                                System.load(soLibAbsolutePath);
                            }
                            else {
                                exception.printStackTrace();
                                // Rethrown so the outer UnsatisfiedLinkError handler reports the
                                // failure to the listener.
                                throw exception;
                            }
                        }
                    }
                    // Marked only after a successful load, so a failed entry is attempted again on
                    // the next run.
                    loadedLibraries.put(lib, true);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                listener.onFailure(new IllegalStateException(String.format("load so lib failed: %s", lib), e));
                return;
            }
        }

        // Screen mode
        int screenMode = options.getInt("rt_run_opt_screen_mode");
        // The mode must equal one of the two inherited constants y_2 or z; it is forwarded in a
        // Bundle under key x.
        if (screenMode != y_2 && screenMode != z) {
            listener.onFailure(new InvalidParameterException(
                    screenMode + "(invalid KEY_RUN_OPT_SCREEN_MODE option: should 0 or 1)"));
            return;
        } else {
            Bundle screenBundle = new Bundle();
            screenBundle.putInt(x, screenMode);
            this.a(activity, screenBundle);
        }

        // Native code receives this class's loader, the same one getClassLoader returns.
        JNI.nativeSetClassLoaderFrom(GameHandle.class.getClassLoader());
        // The inherited renderer receives the start, completion and draw-frame callbacks below.
        Cocos2dxRenderer renderer = A;

        // Skipped frame warning threshold limit
        skippedFrameWarningLimit = options.getInt("rt_run_debug_skipped_frame_warning_limit");
        // Negative limits are logged and treated as 0.
        if (skippedFrameWarningLimit < 0) {
            Log.w(TAG, "Skipped frame warning limit less than zero is invalid");
            skippedFrameWarningLimit = 0;
        }

        // Flat list of alternating keys and values, turned into the array native code receives.
        // Keys can repeat: "_rt_core_js_path_array" is added once per script path.
        List<String> launchArgs = new ArrayList<>();
        String appLaunchOptions = options.getString("rt_run_opt_app_launch_options");
        if (!TextUtils.isEmpty(appLaunchOptions) && appLaunchOptions != null) {
            launchArgs.add("_rt_app_launch_options");
            launchArgs.add(appLaunchOptions);
        }

        List<String> jsPaths = new ArrayList<>();
        // A core package path means scripts are read from disk; otherwise the bundled asset paths
        // are used.
        String corePackagePath = options.getString("_rt_file_core_package_path");
        String jsDir = "";
        coreDir = options.getString("_rt_core_dir_path");

        if (corePackagePath != null) {
            // jsDir is "<corePackagePath>/script"; it is later forwarded as
            // "_rt_file_core_package_path" and stays empty without a core package.
            jsDir = String.format("%s%s%s", corePackagePath, File.separator, "script");
            File dir = new File(jsDir);

            if (!dir.exists()) {
                listener.onFailure(new FileNotFoundException(String.format("invalid js dir: %s", corePackagePath)));
                return;
            }

            // Files form the outer loop, so the resulting path order follows the directory
            // listing. With "_jsb-builtin.js", "_jsb-runtime.js" and "_jsb-builtin.js.map" present
            // there are 3 matches, not 2, and the run fails.
            File[] files = dir.listFiles();
            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    for (String jsName : JS_SCRIPT_NAMES) {
                        if (fileName.contains(jsName)) {
                            jsPaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }

            if (jsPaths.size() != JS_SCRIPT_NAMES.length) {
                listener.onFailure(new FileNotFoundException(
                        String.format("missing js script under: %s", dir.getAbsolutePath())));
                return;
            }
        }
        else {
            // Yields "@assets/default/_jsb-builtin.js" and "@assets/default/_jsb-runtime.js".
            for (String jsName : JS_SCRIPT_NAMES)
                jsPaths.add(String.format("%s%s/%s", "@assets/", "default", jsName));
        }

        // Default game certificate path
        String str = options.getString("rt_run_opt_default_cert_path");
        if (!TextUtils.isEmpty(str)) {
            launchArgs.add("_rt_core_cert_path");
            launchArgs.add(str);
        }

        // Script paths are added before the debugger flags and before any custom entry script.
        for (int i = 0; i < jsPaths.size(); ++i) {
            launchArgs.add("_rt_core_js_path_array");
            launchArgs.add(jsPaths.get(i));
        }

        if (options.getBoolean("rt_run_debug_enable_debugger")) {
            launchArgs.add("_rt_enable_debugger");
            launchArgs.add(String.valueOf(true));

            // KEY_RUN_DEBUG_ENABLE_DEBUGGER_WAITING only works when KEY_RUN_DEBUG_ENABLE_DEBUGGER is true
            if (options.getBoolean("rt_run_debug_enable_debugger_waiting")) {
                // This flag is forwarded under the option's own key rather than an "_rt_" key.
                launchArgs.add("rt_run_debug_enable_debugger_waiting");
                launchArgs.add(String.valueOf(true));
                debuggerWaiting = true;
            }
        }

        if (options.getBoolean("rt_run_debug_enable_vconsole")) {
            launchArgs.add("rt_run_debug_enable_vconsole");
            launchArgs.add(String.valueOf(true));
        }

        // These values come straight from options and are added even when null.
        launchArgs.add("_rt_file_core_package_path");
        launchArgs.add(jsDir);
        launchArgs.add("_rt_file_app_detail_path");
        launchArgs.add(options.getString("_rt_file_app_detail_path"));
        launchArgs.add("_rt_file_app_package_path");
        launchArgs.add(options.getString("_rt_file_app_package_path"));
        launchArgs.add("_rt_file_user_temp_path");
        launchArgs.add(options.getString("_rt_file_user_temp_path"));
        launchArgs.add("_rt_file_user_data_path");
        launchArgs.add(options.getString("_rt_file_user_data_path"));

        if (options.getBoolean("rt_run_opt_disable_default_js_entry")) {
            launchArgs.add("rt_run_opt_disable_default_js_entry");
            launchArgs.add(String.valueOf(true));
        }

        if (options.getBoolean("rt_run_debug_show_debug_view")) {
            launchArgs.add("_rt_show_debug_view");
            launchArgs.add(String.valueOf(true));
        }

        if (options.getBoolean("rt_run_debug_show_game_loading_time_log")) {
            launchArgs.add("_rt_enable_game_loading_time_log");
            launchArgs.add(String.valueOf(true));
        }

        // Added only when positive; the default 0 leaves the key out.
        int pixelRatio = options.getInt("rt_run_opt_pixel_ratio", 0);
        if (pixelRatio > 0) {
            launchArgs.add("rt_run_opt_pixel_ratio");
            launchArgs.add(String.valueOf(pixelRatio));
        }

        // The default -1 leaves the key out, while 0 is forwarded as a real limit.
        int userStorageLimitSize = options.getInt("rt_run_opt_limit_user_storage", -1);
        if (userStorageLimitSize >= 0) {
            launchArgs.add("rt_run_opt_limit_user_storage");
            launchArgs.add(String.valueOf(userStorageLimitSize));
        }

        // Absolute paths must be existing directories and "@assets/" paths are kept as given.
        // Relative paths get an "@assets/" prefix without a core dir, or are resolved against
        // coreDir and must exist: "res" with coreDir "/data/core" becomes "/data/core/res".
        // Invalid paths are logged and dropped.
        String customSearchSubPath = options.getString("rt_run_opt_custom_search_path");
        if (customSearchSubPath != null && customSearchSubPath.length() > 0) {
            if (customSearchSubPath.startsWith("/")) {
                File dir = new File(customSearchSubPath);
                if (!dir.isDirectory()) {
                    Log.w(TAG, "invalid search dir: " + customSearchSubPath);
                    customSearchSubPath = null;
                }
            }
            else if (!customSearchSubPath.startsWith("@assets/")) {
                if (coreDir == null) {
                    customSearchSubPath = "@assets/" + customSearchSubPath;
                }
                else {
                    File dir = new File(coreDir, customSearchSubPath);
                    if (dir.isDirectory()) {
                        customSearchSubPath = dir.getAbsolutePath();
                    }
                    else {
                        Log.w(TAG, "invalid search dir: " + customSearchSubPath);
                        customSearchSubPath = null;
                    }
                }
            }

            if (customSearchSubPath != null) {
                launchArgs.add("rt_run_opt_custom_search_path");
                launchArgs.add(customSearchSubPath);
            }
        }

        // Appended after the core scripts as one more "_rt_core_js_path_array" entry, without any
        // file check.
        String customJsPath = options.getString("rt_run_opt_custom_js_entry");
        if (customJsPath != null && customJsPath.length() > 0) {
            launchArgs.add("_rt_core_js_path_array");
            launchArgs.add(customJsPath);
        }

        launchArgs.add("_rt_game_loading_start_time");
        String tmp = options.getString("_rt_game_loading_start_time");
        launchArgs.add(tmp);
        // The option must hold a decimal number; Long.valueOf throws NumberFormatException
        // otherwise, and that exception leaves runGame instead of reaching the listener.
        loadingStartTime = Long.valueOf(tmp);

        if (options.getBoolean("rt_run_opt_enable_third_script")) {
            launchArgs.add("rt_run_opt_enable_third_script");
            launchArgs.add(String.valueOf(true));
        }

        tmp = options.getString("rt_run_opt_jsc_secret_key");
        if (tmp != null && tmp.length() > 0) {
            launchArgs.add("rt_run_opt_jsc_secret_key");
            launchArgs.add(tmp);
        }

        tmp = options.getString("rt_user_id");
        if (tmp != null && tmp.length() > 0) {
            launchArgs.add("rt_user_id");
            launchArgs.add(tmp);
        }

        // Game id and core version are always forwarded; the version string comes from
        // getVersionInfo.
        launchArgs.add("rt_game_id");
        launchArgs.add(appID);

        launchArgs.add("rt_core_version");
        launchArgs.add(getVersionInfo());

        tmp = options.getString("rt_run_opt_analytics_identifier");
        if (!TextUtils.isEmpty(tmp)) {
            launchArgs.add("rt_run_opt_analytics_identifier");
            launchArgs.add(tmp);
        }

        // Built once per run and captured by the renderer start callback below.
        final String[] appArgs = new String[launchArgs.size()];
        launchArgs.toArray(appArgs);

        // Fresh helper objects for each run; onDestroy sets them back to null.
        chooseImageResult = new ChooseImageResult();
        fileHelper = new GameFileHelper();
        coreHelper = new GameCoreHelper();

        phoneStateUtil = new CustomPhoneStateUtil(activity);

        // Registered on the application context, which is why onDestroy unregisters it from the
        // application context as well.
        networkReceiver = new NetworkStateReceiver();
        Context context = activity.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);

        permissionHelper = new PermissionRequester();
        settingsHelper = new PermissionResultHandler();
        subpackageLoader = new SubpackageLoader();

        // A draw listener registered before this run is attached to the renderer here.
        GameDrawFrameListener drawListener = drawFrameListener.get();
        if (drawListener != null) {
            setRendererDrawFrameListener(renderer, drawListener);
        }

        // Marks JNI as running, passes the argument array to native code, and when a debugger is
        // awaited sets debuggerConnecting so exitGame refuses until the completion callback clears
        // it.
        renderer.g = () -> {
            JNI.running = true;
            JNI.nativeSetAppEnv(appArgs);
            if (isDebuggerWaiting(GameHandle.this)) {
                setDebuggerConnecting(GameHandle.this, true);
            }
        };

        // Clears the debugger flag and reports success to the runGame caller.
        renderer.f = () -> {
            setDebuggerConnecting(GameHandle.this, false);
            listener.onSuccess();
        };

        // Process-wide holder filled only by the first run; later runs keep that run's resources
        // and package name.
        if (GameResourceHolder.instance == null) {
            GameResourceHolder holder = new GameResourceHolder();
            GameResourceHolder.instance = holder;
            String packageName = options.getString("_rt_package_name");
            // Reads coreDir through getInstance(), the most recently constructed instance, which
            // normally is this one.
            String coreDirPath = getInstance().coreDir;
            // Without a core dir, the holder gets this context's resources and either the
            // "_rt_package_name" option or this context's package name when that option is empty.
            if (coreDirPath == null || coreDirPath.length() <= 0) {
                holder.resources = getResources();
                holder.packageName = TextChecks.isNullOrEmpty(packageName) ? getPackageName() : packageName;
            } else {
                // Resources and package name are loaded from the core directory.
                CoreDirResources coreDirResources = new CoreDirResources(this, coreDirPath);
                // Replace the context's resources with the ones loaded from the core directory
                try {
                    Field resourcesField = ContextThemeWrapper.class.getDeclaredField("mResources");
                    resourcesField.setAccessible(true);
                    // If the field lookup fails, the error is only printed; the holder below still
                    // receives the core resources.
                    resourcesField.set(this, coreDirResources.coreResources);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.resources = coreDirResources.coreResources;
                holder.packageName = coreDirResources.corePackageName;
                holder.usesCoreDir = true;
            }
        }

        Cocos2dxHelper.setEndApplicationListener(this);
        // The start, completion and draw-frame callbacks are all set on the renderer before it is
        // handed to the view.
        glSurfaceView.setCocos2dxRenderer(renderer);

        // The Java stack trace thread runs only when a crash dump path was built above.
        if (crashDumpPath != null)
            JNI.startThreadForJavaStackTrace();

        // The caller gets the view now, before the completion callback reports success.
        listener.onGameViewCreated(v);

        // A window that already has focus fires no new focus event, so the host's
        // onWindowFocusChanged(true) is called directly.
        boolean hasFocus = activity.hasWindowFocus();
        if (hasFocus)
            activity.onWindowFocusChanged(hasFocus);
    }

    /**
     * Uses the activity's own Resources as appResources.
     */
    @Override
    public void runGame(@NonNull Activity activity, @NonNull String appId,
                        @NonNull Bundle options, final @NonNull CoreRunListener listener) {
        runGame(activity, activity.getResources(), appId, options, listener);
    }

    /**
     * Resets the skipped-frame baseline to now plus one renderer interval, so time spent paused is
     * not reported as skipped frames.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (phoneStateUtil != null)
            phoneStateUtil.paused = false;

        //resume keep screen status
        if (KeepScreenHelper.keepScreenEnabled){
            KeepScreenHelper.restore(getActivity());
        }

        if (ScreenOrientationHelper.orientationEnabled){
            ScreenOrientationHelper.applyOrientation(getActivity(), ScreenOrientationHelper.orientationFlag);
        }

        if (skippedFrameMonitor != null)
            skippedFrameMonitor.lastFrameNanos = System.nanoTime() + Cocos2dxRenderer.a;
    }

    /**
     * The queue stays paused until onWindowFocusChanged(true) clears the flag and dispatches what
     * is pending.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (phoneStateUtil != null)
            phoneStateUtil.paused = true;

        //pause keep screen status
        if (KeepScreenHelper.keepScreenEnabled){
            KeepScreenHelper.suspend(getActivity(), true);
        }

        if (ScreenOrientationHelper.orientationEnabled){
            ScreenOrientationHelper.applyOrientation(getActivity(), true);
        }

        //将pendingRunnableQueue的dispatch标记设为true
        PendingRunnableQueue.sharedQueue().dispatchPaused = true;
    }

    /**
     * Receivers are unregistered first, while getActivity still works, because activityRef is
     * cleared further down. Static state such as loadedLibraries, instanceRef and
     * GameResourceHolder is left untouched for later runs.
     */
    @Override
    public void onDestroy() {
        CustomPhoneStateUtil customPhoneStateUtil = phoneStateUtil;
        if (customPhoneStateUtil != null) {
            Activity activity = getActivity();
            Cocos2dxAudioFocusManager.b(customPhoneStateUtil.audioFocusListener);
            activity.unregisterReceiver(customPhoneStateUtil);
        }

        NetworkStateReceiver receiver = networkReceiver;
        if (receiver != null)
            getActivity().getApplicationContext().unregisterReceiver(receiver);

        super.onDestroy();

        appID = null;
        coreDir = null;
        crashDumpPath = null;
        debuggerWaiting = false;
        debuggerConnecting = false;

        activityRef = null;
        phoneStateUtil = null;
        networkReceiver = null;

        permissionListener = null;
        queryExitListener = null;
        coreHelper = null;
        userInfoListener = null;

        chooseImageResult = null;
        chooseImageListener = null;
        chooseImageListenerV2 = null;
        previewImageListener = null;
        permissionHelper = null;
        queryPermissionDialogListener = null;
        openSysPermTipDialogListener = null;

        settingsHelper = null;
        loadSubpackageListener = null;
        subpackageLoader = null;

        skippedFrameMonitor = null;
        // Unlike the listener fields above, this one gets an empty reference, so a later runGame
        // can call get() on it.
        drawFrameListener = new WeakReference<>(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * On gaining focus, each pending runnable is wrapped in a PendingRunnableTask and given to the
     * current Cocos2dxActivity. The list is cleared only when such an activity exists; otherwise
     * the runnables stay queued.
     */
    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);

        if (paramBoolean) {
            PendingRunnableQueue runnableQueue = PendingRunnableQueue.sharedQueue();
            runnableQueue.dispatchPaused = false;

            Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();

            if (activity != null) {
                for (Runnable runnable : runnableQueue.pendingRunnables) {
                    activity.a(new PendingRunnableTask(runnableQueue, runnable));
                }

                runnableQueue.pendingRunnables.clear();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PermissionRequester permissionHelper = this.permissionHelper;
        // Only the first requested permission is checked for the all-granted case: with [CAMERA,
        // RECORD_AUDIO] and CAMERA granted, both are reported as granted. Otherwise each
        // permission is checked on its own and split into granted and denied.
        if (requestCode == 65502) {
            String[] requested = permissionHelper.requestedPermissions;
            if (requested != null && requested.length != 0) {
                if (PermissionRequester.isPermissionGranted(Cocos2dxActivity.B, requested[0])) {
                    String[] extraGranted = permissionHelper.extraGrantedPermissions;
                    permissionHelper.notifyPermissionsResult(null, extraGranted != null
                            ? PermissionRequester.mergePermissions(permissionHelper.requestedPermissions, extraGranted)
                            : permissionHelper.requestedPermissions, null);
                } else {
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissionHelper.requestedPermissions) {
                        if (ContextCompat.checkSelfPermission(Cocos2dxActivity.B, permission)
                                == PackageManager.PERMISSION_GRANTED) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                        }
                    }
                    String[] deniedArray = denied.toArray(new String[denied.size()]);
                    String[] grantedArray = granted.toArray(new String[granted.size()]);
                    String[] extraGranted = permissionHelper.extraGrantedPermissions;
                    permissionHelper.notifyPermissionsResult(null, extraGranted != null && extraGranted.length > 0
                            ? PermissionRequester.mergePermissions(grantedArray, extraGranted)
                            : grantedArray, deniedArray);
                }
            }
        }

        PermissionResultHandler settingsHelper = this.settingsHelper;
        // A pending settings request is resolved from the current permission state when this
        // request code comes back.
        if (requestCode == 65503 && settingsHelper.pendingRequest != null) {
            if (PermissionResultHandler.hasPermission(Cocos2dxHelper.getActivity(), settingsHelper.pendingRequest)) {
                settingsHelper.dispatchResult(settingsHelper.pendingRequest, true);
                return;
            }
            settingsHelper.dispatchResult(settingsHelper.pendingRequest, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionRequester permissionHelper = this.permissionHelper;
        // Results are split by index into granted and denied and converted through
        // convertPermissions. With nothing denied, a result is sent only if something was granted;
        // with denials, the system tip path is taken when shouldShowSysPermTip says so.
        if (requestCode == 65501) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }

            String[] grantedArray = PermissionRequester.convertPermissions(granted.toArray(new String[granted.size()]));
            if (denied.isEmpty()) {
                if (!granted.isEmpty()) {
                    permissionHelper.notifyPermissionsResult(null, grantedArray, null);
                }
            } else {
                String[] deniedArray = PermissionRequester.convertPermissions(denied.toArray(new String[denied.size()]));
                if (!PermissionRequester.shouldShowSysPermTip(denied)) {
                    permissionHelper.notifyPermissionsResult(null, grantedArray, deniedArray);
                } else {
                    // The handle's tip listener is copied onto the helper only when it exists, so
                    // a listener already on the helper stays in place otherwise.
                    GameHandle handle = getInstance();
                    if (handle != null) {
                        GameOpenSysPermTipDialogListener tipListener = handle.openSysPermTipDialogListener.get();
                        if (tipListener != null) {
                            PermissionRequester handlePermissionHelper = handle.permissionHelper;
                            if (handlePermissionHelper != null) {
                                handlePermissionHelper.sysPermTipDialogListener = tipListener;
                            }
                        }
                    }

                    if (permissionHelper.sysPermTipDialogListener != null) {
                        // The tip listener is told only about the first permission of the request.
                        CocosGameHandle.Permission permission = PermissionRequester.toPermission(permissions[0]);
                        permissionHelper.sysPermTipDialogListener.onAuthDialogShow(permissionHelper, permission);
                    } else {
                        // Fallback dialog that cannot be cancelled, so the user must press one of
                        // the two buttons, whose texts come from the helper.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.B);
                        builder.setIcon(null);
                        builder.setTitle(permissionHelper.dialogTitle);
                        builder.setCancelable(false);
                        builder.setMessage(permissionHelper.dialogMessage);
                        builder.setPositiveButton(permissionHelper.positiveText,
                                new PermissionPositiveClickListener(permissionHelper, deniedArray, permissions));
                        builder.setNegativeButton(permissionHelper.negativeText,
                                new PermissionNegativeClickListener(permissionHelper, permissions));
                        builder.show();
                    }
                }
            }
        }

        // Every permission result is also passed to settingsHelper, whatever the request code.
        settingsHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && storagePermissionPending) {
            storagePermissionPending = false;
            // Only the first grant result decides, even when several permissions were requested
            // together.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                onChooseImageResult(savedBundle);
            else
                chooseImageResult.failure();
        }
    }

    /**
     * A V2 listener takes priority and receives the whole bundle; the older listener receives only
     * the bundle's "count"; with neither, the result fails. Nothing happens before runGame or
     * after onDestroy, when chooseImageResult is null.
     */
    public final void onChooseImageResult(Bundle bundle) {
        if (chooseImageResult == null) {
            return;
        }

        if (chooseImageListenerV2.get() != null) {
            chooseImageListenerV2.get().onChooseImage(chooseImageResult, bundle);
            return;
        }

        GameChooseImageListener listener = chooseImageListener.get();
        if (listener != null) {
            int count = bundle.getInt("count");
            listener.onChooseImage(chooseImageResult, count);
        } else {
            chooseImageResult.failure();
        }
    }

    /**
     * Class.forName checks that the V2 interface is present at runtime before the instanceof test.
     * A V2 listener goes to chooseImageListenerV2 and any other to chooseImageListener, and
     * setting one does not clear the other.
     */
    @Override
    public void setChooseImageListener(GameChooseImageListener listener) {
        boolean v2Exists = true;
        try {
            Class.forName("com.cocos.game.CocosGameHandle$GameChooseImageListenerV2");
        } catch (ClassNotFoundException e) {
            v2Exists = false;
        }

        if (v2Exists && listener instanceof GameChooseImageListenerV2) {
            chooseImageListenerV2 = new WeakReference<>((GameChooseImageListenerV2) listener);
        }
        else {
            chooseImageListener = new WeakReference<>(listener);
        }
    }

    @Override
    public void setGameUserInfoListener(GameUserInfoListener listener) {
        // Held weakly like the other listener fields; a listener the caller stops referencing
        // silently stops receiving calls.
        userInfoListener = new WeakReference<>(listener);
    }

    @Override
    public void setOnGamePermissionListener(CorePermissionListener listener) {
        permissionListener = new WeakReference<>(listener);
    }

    @Override
    public void setOnGameQueryExitListener(OnGameQueryExitListener listener) {
        queryExitListener = new WeakReference<>(listener);
    }

    @Override
    public void setPreviewImageListener(GamePreviewImageListener listener) {
        previewImageListener = new WeakReference<>(listener);
    }

    @Override
    public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
        queryPermissionDialogListener = new WeakReference<>(listener);
    }

    @Override
    public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
        openSysPermTipDialogListener = new WeakReference<>(listener);
    }

    @Override
    public void setGameOpenSettingDialogListener(GameOpenSettingDialogListener listener) {
        // Stored strongly on settingsHelper, which exists only between runGame and onDestroy.
        settingsHelper.openSettingDialogListener = listener;
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
        loadSubpackageListener = new WeakReference<>(listener);
    }

    @Override
    public void setCustomCommandListener(GameCustomCommandListener listener) {
        customCommandListener = new WeakReference<>(listener);
    }

    public static long getLoadingStartTime(GameHandle handle) {
        return handle.loadingStartTime;
    }

    public static int getSkippedFrameWarningLimit(GameHandle handle) {
        return handle.skippedFrameWarningLimit;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isDebuggerWaiting(GameHandle handle) {
        return handle.debuggerWaiting;
    }

    /**
     * Returns the value it stored, so a call can also be used as an expression.
     */
    public static boolean setDebuggerConnecting(GameHandle handle, boolean value) {
        handle.debuggerConnecting = value;
        return value;
    }

    /**
     * Casts obj back to the run-script listener; a null obj means no callback. On success p2 must
     * be a Bundle or the cast throws ClassCastException; on failure msg is wrapped in a Throwable.
     */
    public static void notifyRunScriptResult(Object obj, boolean success, String p1, Object p2, String msg) {
        CocosGameHandle.GameRunScriptListener listener = (CocosGameHandle.GameRunScriptListener)obj;
        if (listener != null) {
            if (success) {
                listener.onSuccess(p1, (Bundle)p2);
            } else {
                listener.onFailure(new Throwable(msg));
            }
        }
    }

    /**
     * Wraps the listener in the renderer's callback type, whose a() forwards to onDrawFrame; a
     * null listener clears the renderer slot.
     */
    private void setRendererDrawFrameListener(@NonNull Cocos2dxRenderer renderer,
                                              GameDrawFrameListener listener) {
        if (listener == null) {
            renderer.e = null;
        }
        else {
            renderer.e = new Cocos2dxRenderer.b() {
                @Override
                public final void a() {
                    listener.onDrawFrame();
                }
            };
        }
    }

    /**
     * Takes effect at once if the renderer exists; otherwise runGame attaches it. This and
     * setSkippedFrameWarningListener share the same field and renderer slot, so the later call
     * wins.
     */
    @Override
    public void setGameDrawFrameListener(GameDrawFrameListener listener) {
        Cocos2dxRenderer renderer = A;
        if (listener == null) {
            drawFrameListener.clear();
        }
        else {
            drawFrameListener = new WeakReference<>(listener);
        }

        if (renderer != null) {
            setRendererDrawFrameListener(renderer, listener);
        }
    }

    @Override
    public void setSkippedFrameWarningListener(SkippedFrameWarningListener listener) {
        // The monitor is kept in skippedFrameMonitor because drawFrameListener holds it only
        // weakly; a null listener removes both.
        Cocos2dxRenderer renderer = A;
        if (listener == null) {
            skippedFrameMonitor = null;
            drawFrameListener.clear();
        }
        else {
            skippedFrameMonitor = new SkippedFrameMonitor(listener);
            drawFrameListener = new WeakReference<>(skippedFrameMonitor);
        }

        if (renderer != null) {
            setRendererDrawFrameListener(renderer, skippedFrameMonitor);
        }
    }

    /**
     * Inner draw-frame listener that reads the outer handle's loading start time and warning
     * limit.
     */
    public final class SkippedFrameMonitor implements GameDrawFrameListener {
        public SkippedFrameWarningListener frameWarningListener;

        /**
         * Expected time of the next frame: the previous frame's time plus Cocos2dxRenderer.a,
         * reset by onResume.
         */
        public long lastFrameNanos;

        public SkippedFrameMonitor(@NonNull SkippedFrameWarningListener listener) {
            frameWarningListener = listener;
            lastFrameNanos = System.nanoTime() + Cocos2dxRenderer.a;
        }

        @Override
        public final void onDrawFrame() {
            // Warnings only start 3 seconds after the game began loading
            long warningStart = getLoadingStartTime(GameHandle.this) + 3000L;
            long now = System.nanoTime();
            // Lateness is measured from the expected time. A frame arriving 3 intervals after the
            // expected time gives skipped = 3, which warns when the limit is 3 or less.
            long elapsed = now - this.lastFrameNanos;
            if (System.currentTimeMillis() > warningStart) {
                if (elapsed >= Cocos2dxRenderer.a) {
                    long skipped = elapsed / Cocos2dxRenderer.a;
                    if (skipped >= getSkippedFrameWarningLimit(GameHandle.this)) {
                        Log.w(getTag(), "Skipped " + skipped + " frames!  The application may be doing too much work on its main thread.");
                        this.frameWarningListener.onFramesSkipped((int)skipped);
                    }
                }
            }
            // Updated on every frame, including the first 3 seconds, so the baseline stays current
            // once warnings begin.
            this.lastFrameNanos = now + Cocos2dxRenderer.a;
        }
    }

    //------------------------------------------------------------------------------------------------
    // 退出游戏
    //------------------------------------------------------------------------------------------------
    @Override
    public void exitGame(final @NonNull String appID, final @NonNull CoreExitListener listener) {
        // Checks run in order: wrong app id fails, no running view counts as already exited, a
        // connecting debugger refuses, and a second exit refuses.
        if (!appID.equals(this.appID)) {
            listener.onFailure(new IllegalArgumentException("exitGame.invalidAppID"));
            return;
        }

        if (!hasGameView()) {
            listener.onSuccess();
            return;
        }

        if (debuggerConnecting) {
            listener.onFailure(new IllegalStateException("exitGame.waitingDebuggerConnect"));
            return;
        }

        if (isExiting()) {
            listener.onFailure(new IllegalStateException("exitGame.isExiting"));
            return;
        }

        // Stored before the exit is queued so c() finds it. Success is not reported here; c()
        // reports it after onDestroy.
        this.coreExitListener = listener;
        this.a(() -> {
            JNI.running = false;
            JNI.nativeExit();
        });
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void runScript(@NonNull String script, CocosGameHandle.GameRunScriptListener listener) {
        JNI.runScript(script,listener);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public String getVersionInfo() {
        // Fixed "1.3.7", also forwarded to native code as "rt_core_version" by runGame.
        return String.format(Locale.US, "%d.%d.%d", 1, 3, 7);
    }

    @Override
    public String getVersionDesc() {
        return "release";
    }
}
