/*
 * Runs a database computation inside a transaction on shared background executors and reports back
 * on the main thread. execute uses one single thread; executeWithPool may pass reads on to a
 * two-thread pool. Until DatabaseHolder is ready, either call re-posts itself every 50 ms. After
 * compute, onResult is posted first and then the Callback, if any.
 */
package app.thread;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.storage.db.DatabaseHolder;
import app.callback.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous database Task
 */
public abstract class AsyncDbTask<T> {

    /**
     *  线程优先级，CPU优先级
     */
    private final static int threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

    public final static ThreadFactory threadFactory = new PriorityThreadFactory(threadPriority, "mrcd-db-thread");

    /**
     * Static and shared by every task, so all execute() work in the process runs one at a time, in
     * submission order.
     */
    public final static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(threadFactory);

    public final static ExecutorService fixedThreadExecutor = Executors.newFixedThreadPool(2, threadFactory);

	public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Callback<T> callback;

    /**
     * Counts readiness retries; reset to 0 after each run.
     */
    public int retryCount = 0;

	public Runnable task = new Runnable() {

		@Override
		public void run() {
			Object result = runTask(AsyncDbTask.this);
			if (callback != null) {
				notifyCallback((T) result, callback);
			}
		}
	};

	public static Object runTask(AsyncDbTask task) {
		return task.runInTransaction();
	}

	public final synchronized T runInTransaction() {
		SQLiteDatabase db = null;
		T result = null;
		try {
			db = DatabaseHolder.getHelper().getWritableDatabase();
			// A missing or closed database gives a null result, and the finally block still posts
			// onResult(null).
			if (db == null || (db != null && !db.isOpen())) {
				return null;
			}
			// With write-ahead logging, a non-exclusive transaction lets readers on other
			// connections proceed.
			if (DatabaseHolder.getHelper().isWriteAheadLoggingEnabled()) {
				db.beginTransactionNonExclusive();
			} else {
				db.beginTransaction();
			}
			// If compute throws, setTransactionSuccessful is skipped, so endTransaction rolls the
			// work back and the result stays null.
			result = compute();
			db.setTransactionSuccessful();
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
			postResult(result);
			retryCount = 0;
		}
		return result;
	}

    /**
     *  并发执行，DB 线程池的大小为2
     */
	public void executeWithPool() {
		if (DatabaseHolder.isReady()) {
			// With WAL, reads can overlap, so two threads serve them, each after the writes queued
			// before it (a read passes the single thread first); otherwise reads are serialized on
			// the single thread.
			if (DatabaseHolder.getHelper().isWriteAheadLoggingEnabled()) {
				singleThreadExecutor.submit(() -> fixedThreadExecutor.submit(task));
			} else {
				singleThreadExecutor.submit(task);
			}
		} else {
            // 如果重试次数超过40次，就停止重试
            if (retryCount++ <= 40) {
			    // retryCount++ <= 40 holds for counts 0 through 40, so up to 41 retries 50 ms
			    // apart follow the first attempt; after that the task never runs.
			    mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        executeWithPool();
                    }

                }, 50L);
            }
		}
	}

    /**
     * 在单线程池中执行
     */
	public void execute() {
		if (DatabaseHolder.isReady()) {
			singleThreadExecutor.submit(task);
		} else {
            // 如果重试次数超过40次，就停止重试
            if (retryCount++ <= 40) {
			    mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        execute();
                    }

                }, 50L);
            }
		}
	}

	/**
     * 执行回调前判断参数值
     * @param result  操作的结果
     * @param callback callback
     */
    public <T> void notifyCallback(final T result, final Callback<T> callback) {
        if (callback == null) {
            return;
        }

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public final void postResult(final T result) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				onResult(result);
			}
		});
	}

    public AsyncDbTask() {
    }

    public AsyncDbTask(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Runs on an executor thread inside the open transaction.
     */
    public abstract T compute();

    public void onResult(T result) {

    }
}
