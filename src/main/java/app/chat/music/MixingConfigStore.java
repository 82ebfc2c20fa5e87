/*
 * Persists the mixing playlist, the current track index and the mixing volume in one preferences
 * file through a shared instance, and pushes each saved playlist to registered observers. The
 * playlist is stored as a JSON array string under "data": toJson writes it, and fromJson, through
 * getMusicList, rebuilds fresh Music objects on every read. getCurrentMusic combines the stored
 * list with the stored index.
 */
package app.chat.music;

import androidx.lifecycle.Observer;

import com.brivotec.chat.music.mix.Music;

import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixingConfigStore extends PrefsStore {
    /**
     * Observers receive the exact list passed to saveMusicList, called synchronously on the saving
     * thread; addObserver ignores duplicates.
     */
    public List<Observer<List<Music>>> observers;

    public static MixingConfigStore getInstance() {
        return Holder.get();
    }

    /**
     * Each track becomes an object with name, author, duration and path; a null or empty list is
     * stored as "", not "[]".
     */
    public static String toJson(List<Music> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            JSONArray jSONArray = new JSONArray();
            try {
                for (Music next : list) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("name", next.getName());
                    jSONObject.put("author", next.getAuthor());
                    jSONObject.put("duration", next.getDuration());
                    jSONObject.put("path", next.getPath());
                    jSONArray.put(jSONObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONArray.toString();
        }
        return "";
    }

    /**
     * Any parse failure, including the "" stored for an empty list, is swallowed and yields an
     * empty list, so callers never receive null.
     */
    public static List<Music> fromJson(String str) {
        JSONArray jSONArray;
        List<Music> arrayList = new ArrayList<>();
        try {
            jSONArray = new JSONArray(str);
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    Music music = new Music();
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    music.setName(optJSONObject.optString("name"));
                    music.setAuthor(optJSONObject.optString("author"));
                    music.setDuration(optJSONObject.optString("duration"));
                    music.setPath(optJSONObject.optString("path"));
                    arrayList.add(music);
                }
            }
        } catch (Exception ignored) {
        }

        return arrayList;
    }

    public Music getCurrentMusic() {
        List<Music> musicList = getInstance().getMusicList();
        int index = getInstance().getIndex();
        // An index at or beyond the list size, e.g. 3 for a two-track list, yields a new empty
        // Music rather than an exception.
        if (CollectionUtils.isNotEmpty(musicList) && musicList.size() > index) {
            return musicList.get(index);
        }
        return new Music();
    }

    public void addObserver(Observer<List<Music>> observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public MixingConfigStore() {
        super(AppContextHolder.getContext(), "chat_mixing_file_config");
        this.observers = new ArrayList<>();
    }

    public int getIndex() {
        return getPreferences().getInt("index", 0);
    }

    public void setIndex(int index) {
        // Negative indexes are stored as 0, e.g. setIndex(-1) keeps 0.
        getPreferences().edit().putInt("index", index < 0 ? 0 : index).apply();
    }

    public void saveMusicList(List<Music> musicList) {
        getPreferences().edit().putString("data", toJson(musicList)).apply();
        for (Observer<List<Music>> observer : this.observers) {
            observer.onChanged(musicList);
        }
    }

    public List<Music> getMusicList() {
        return fromJson(getPreferences().getString("data", ""));
    }

    public void setVolume(int volume) {
        // Clamped to 0..100: 150 is stored as 100 and -5 as 0; an unset volume reads back as 20.
        int min = Math.min(100, Math.max(0, volume));
        getPreferences().edit().putInt("volume", min).apply();
    }

    public int getVolume() {
        return getPreferences().getInt("volume", 20);
    }

    public void removeObserver(Observer observer) {
        this.observers.remove(observer);
    }

    public static class Holder {
        /**
         * Created when Holder is first loaded, i.e. on the first getInstance, reading the
         * application context at that moment.
         */
        public static final MixingConfigStore instance = new MixingConfigStore();

        public static MixingConfigStore get() {
            return instance;
        }
    }
}
