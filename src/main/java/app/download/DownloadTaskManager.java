/*
 * Keeps a process-wide registry of download tasks keyed by string, plus a list of keys marked
 * pending. Adding a task for a key clears its pending mark, while removing one pauses the task,
 * drops it from the map and marks the key pending. Byte counts and running state are read through
 * the stored task, and a key with no task reads as 0 bytes and not running.
 */
package app.download;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {
    public volatile static DownloadTaskManager instance;

    public Map<String, BaseDownloadTask> taskMap;
    public List<String> pendingKeys;

    public DownloadTaskManager() {
        taskMap = new HashMap<>();
        pendingKeys = new LinkedList<>();
    }

    /**
     * Creates the single instance lazily on the first call; the class lock is taken on every call,
     * so later calls also synchronize before returning it.
     */
    public static DownloadTaskManager getInstance() {
        synchronized (DownloadTaskManager.class) {
            if (instance == null) {
                synchronized (DownloadTaskManager.class) {
                    if (instance == null) {
                        instance = new DownloadTaskManager();
                    }
                }
            }
        }

        return instance;
    }

    public void addTask(String key, BaseDownloadTask task) {
        taskMap.put(key, task);
        removePending(key);
    }

    /// 移除下载任务
    public void removeTask(String key) {
        cancelTask(key);
        addPending(key);
    }

    /// 停止整个下载队列中的任务.
    public void pauseAll() {
        for (Map.Entry<String, BaseDownloadTask> entry : taskMap.entrySet()) {
            BaseDownloadTask task = entry.getValue();
            if (task != null) {
                task.pause();
            }
        }
    }

    public int getDownloadedBytes(String key) {
        BaseDownloadTask task = getTask(key);
        return task == null ? 0 : (int) FileDownloader.getImpl().getSoFar(task.getId());
    }

    public BaseDownloadTask getTask(String key) {
        return taskMap.get(key);
    }

    public int getTotalBytes(String key) {
        BaseDownloadTask task = getTask(key);
        return task == null ? 0 : (int) FileDownloader.getImpl().getTotal(task.getId());
    }

    public boolean isPending(String key) {
        return !TextUtils.isEmpty(key) && pendingKeys.contains(key);
    }

    public boolean isRunning2(String key) {
        return getTask(key) != null && getTask(key).isRunning();
    }

    public void removePending(String key) {
        if (!TextUtils.isEmpty(key)) {
            pendingKeys.remove(key);
        }
    }

    public final void addPending(String key) {
        // Null or empty keys are ignored and a key is listed at most once, so the single remove in
        // removePending clears it.
        if (!TextUtils.isEmpty(key) && !pendingKeys.contains(key)) {
            pendingKeys.add(key);
        }
    }

    /**
     * Pauses the task if one is stored, then drops the entry; an unknown key changes nothing.
     */
    public void cancelTask(String key) {
        BaseDownloadTask task = getTask(key);
        if (task != null) {
            task.pause();
        }
        taskMap.remove(key);
    }
}
