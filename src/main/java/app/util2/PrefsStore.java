/*
 * Wraps one named SharedPreferences file and reads or writes single typed values in it. Each call
 * fetches the preferences again through the stored context. Writes use apply, which commits in
 * memory right away and saves to disk in the background. A null or empty key makes a put do
 * nothing and a get return the default. The unsuffixed methods only forward to the suffixed ones.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.ui.context.AppContextHolder;

/**
 * <pre>
 *     desc   : SharedPreferences 相关的工具类  SharedPreferences 都是建议使用异步的 apply  如果使用提交的话 建议放在线程中去使用
 *</pre>
 */
public  class PrefsStore {

    public Context context;
    public String prefName;

    public PrefsStore(String prefName) {
        // Uses the context from AppContextHolder, so that holder must be set before this
        // constructor runs.
        this(AppContextHolder.get(),prefName);
    }

    public PrefsStore(Context context, String prefName) {
        this.context = context;
        // getClass gives the runtime class, so each subclass created with an empty name gets its
        // own file named after itself.
        this.prefName = TextUtils.isEmpty(prefName)? this.getClass().getSimpleName():prefName;
    }

    public void putInt2(String key,int value) {
        if (!TextUtils.isEmpty(key)) {
            // apply returns before the write reaches disk, so a read made right after it still
            // sees the new value, but a process that dies before the save can lose it.
            getPreferences().edit().putInt(key,value).apply();
        }
    }

    public int getInt2(String key,int defValue) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getInt(key,defValue);
        }
        return defValue;
    }

    public void putLong2(String key,long value) {
        if (!TextUtils.isEmpty(key)) {
            getPreferences().edit().putLong(key,value).apply();
        }
    }

    public long getLong2(String key,long defValue) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getLong(key,defValue);
        }
        return defValue;
    }

    public void putBoolean2(String key,boolean value) {
        if (!TextUtils.isEmpty(key)) {
            getPreferences().edit().putBoolean(key,value).apply();
        }
    }

    public boolean getBoolean2(String key,boolean defValue) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getBoolean(key,defValue);
        }
        return defValue;
    }

    public void putString2(String key,String value) {
        if (!TextUtils.isEmpty(key)) {
            getPreferences().edit().putString(key,value).apply();
        }

    }
    public String getString2(String key,String defValue ) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getString(key,defValue);
        }
        return defValue;
    }

    public void clear2(){
        // Unlike the typed methods there is no key check, and every entry in this file is removed
        // asynchronously through apply.
        getPreferences().edit().clear().apply();
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }

    public long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public void clear() {
        clear2();
    }

    public SharedPreferences getPreferences(){
        // MODE_PRIVATE keeps the file readable only by this app; a null context here throws
        // NullPointerException.
        return context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }



}
