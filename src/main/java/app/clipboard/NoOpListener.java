/*
 * Implements DownloadListener with empty methods, so prepare, progress and pause events are
 * ignored.
 */
package app.clipboard;

import app.download.listener.DownloadListener;

public class NoOpListener implements DownloadListener {

	@Override
	public void onPrepared() {

	}

	@Override
	public void onProgress(int progress, double downloadSpeed) {

	}

	@Override
	public void onPause() {

	}
}
