/*
 * Keeps a short in-memory list of recent entries that is mirrored into PostedRecordDao, plus a map
 * of pending keys. isRecentKey checks a key and, if it is new, parks it as pending with a
 * timestamp. confirmPending later attaches a value and promotes the entry through addEntry, which
 * writes it to the store and trims the list. loadFromStore replaces the in-memory list with the
 * stored records.
 */
package app.core;

import app.cache.tables.PostedRecordDao;
import app.callback.Callback;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class RecentEntries {

    public static RecentEntries instance;
    public List<RecentEntry> recentEntries = new LinkedList<>();
    public Map<String, RecentEntry> entryMap = new HashMap<>();
    public PostedRecordDao store = new PostedRecordDao();

    public static RecentEntries getInstance() {
        if (instance == null) {
            instance = new RecentEntries();
        }
        return instance;
    }

    public final void addEntry(RecentEntry entry) {
        if (store != null) {
            store.insertRecord(entry);
        }
        // Keep at most five entries, dropping the oldest
        if (recentEntries.size() == 5) {
            Collections.sort(recentEntries);
            recentEntries.remove(4);
        }
        recentEntries.add(entry);
    }

    public void clearAll() {
        recentEntries.clear();
        entryMap.clear();
    }

    public void removeEntry(String key) {
        RecentEntry matched = null;
        for (RecentEntry entry : recentEntries) {
            // Matches on value, not key, and removes only the first match from both the store and
            // the list.
            if (key.equals(entry.value)) {
                matched = entry;
                break;
            }
        }

        if (matched != null) {
            if (store != null) store.deleteRecord(matched);
            recentEntries.remove(matched);
        }
    }

    public void loadFromStore() {
        if (store != null) {
            store.loadLatestRecords(new Callback<List<RecentEntry>>() {
                @Override
                public void onResult(List<RecentEntry> records) {
                    // Clearing first makes the stored records replace the current list instead of
                    // merging with it.
                    recentEntries.clear();
                    recentEntries.addAll(records);
                }
            });
        }
    }

    // Returns whether the key is already recent; otherwise it is kept as pending
    public boolean isRecentKey(String key) {
        // A probe with only the key set is enough, because RecentEntry equality compares keys
        // alone.
        RecentEntry entry = new RecentEntry();
        entry.key = key;

        boolean exists = recentEntries.contains(entry);
        if (!exists) {
            entry.timestamp = System.currentTimeMillis();
            entryMap.put(key, entry);
        }
        return exists;
    }

    public void confirmPending(String key, String value) {
        RecentEntry entry = entryMap.get(key);
        if (entry != null) {
            entry.value = value;
            addEntry(entry);
            entryMap.remove(key);
        }
    }
}
