/*
 * Runs the default update flow. prepare checks whether the update applies and loads the dialog's
 * background image. Once the image arrives it shows an UpdateDialog whose click opens an installed
 * target app, downloads the APK with progress shown in the dialog, or opens the Play Store page.
 * The appTransfer flag is set in prepare and read by shouldUpdate and startUpdate, so prepare must
 * run first. Callbacks hold the context, process and dialog through weak references and drop the
 * event once any of them is gone.
 */
package app.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.update.dialog.UpdateDialog;
import app.update.download.ApkDownloadManager;
import app.update.download.ApkDownloader;
import app.update.download.DownloadCallback;
import app.update.image.BitmapCallback;
import app.update.image.ImageLoader2;
import app.update.model.UpdateInfo;

import java.lang.ref.WeakReference;

public class DefaultAppUpdateProcess implements AppUpdateProcess {

	public final ImageLoader2 imageLoader;
	public ApkDownloader apkDownloader;
	/**
	 * True when the update names a non-empty package that differs from the running app's package;
	 * reset on each prepare call.
	 */
	public boolean appTransfer = false;
	/**
	 * Captured at construction; used to read the running app's version code and to start the
	 * market activities.
	 */
	public final Context appContext = AppContextHolder.getContext();

	public DefaultAppUpdateProcess(@NonNull ImageLoader2 imageLoader) {
		this.imageLoader = imageLoader;
	}


	@Override
	public void prepare(Context context, UpdateInfo updateInfo) {
		// Example: running app com.a with info package com.b gives true; an empty package name
		// gives false, so the update is treated as one for this app.
		appTransfer = !appContext.getPackageName().equalsIgnoreCase(updateInfo.packageName) && !TextUtils.isEmpty(updateInfo.packageName);
		if (!shouldUpdate(updateInfo)) {
			return;
		}

		Log.e("DefaultAppUpdateProcess", "### start downloading image " + updateInfo.imageUrl);
		// The dialog only appears from the image callback, so a failed or mismatched image load
		// means no dialog is shown.
		imageLoader.load(updateInfo.imageUrl, new ImageDownloadCallback(context, this, updateInfo));
	}

	public void downloadApk(UpdateInfo updateInfo, UpdateDialog dialog) {
		// Created lazily on the first click and reused for later clicks.
		if (apkDownloader == null) {
			apkDownloader = new ApkDownloadManager();
		}

		apkDownloader.download(updateInfo, new ProgressDialogCallback(dialog));
	}

	/**
	 * Order of choices: an installed transfer target is opened and nothing is downloaded;
	 * otherwise a download URL wins over the market; with neither a URL nor a package name,
	 * nothing happens.
	 */
	public void startUpdate(Context context, UpdateInfo packageInfo, UpdateDialog dialog) {
		if (appTransfer) {
			if (DisplayUtils.isAppInstalled(context, packageInfo.packageName)) {
				Log.e("DefaultAppUpdateProcess", "### update: isAppTransfer app, open " + packageInfo.packageName);
				openApp(context, packageInfo.packageName);
				return;
			}
		}

		if (!TextUtils.isEmpty(packageInfo.downloadUrl)) {
			downloadApk(packageInfo, dialog);
		} else if (!TextUtils.isEmpty(packageInfo.packageName)) {
			openMarket(packageInfo);
		}
	}

	/**
	 * 打开app
	 */
	public void openApp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		//如果没安装会返回null
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * A transfer always qualifies. Otherwise the running app's version code is compared, e.g. 12
	 * against an offered 13 returns true and 13 against 13 returns false. parseInt throws if the
	 * version string is not numeric.
	 */
	public boolean shouldUpdate(UpdateInfo updateInfo) {
		// not app transfer, current app is same app.
		if (appTransfer) {
			return true;
		} else {
			int currentVersionCode = Integer.parseInt(DisplayUtils.getVersionCode(appContext));
			return currentVersionCode < updateInfo.versionCode;
		}
	}

	public void showDialog(Context context, @NonNull Bitmap bitmap, UpdateInfo updateInfo) {
		UpdateDialog dialog = new UpdateDialog(context, bitmap);
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click calls startUpdate again with the same dialog, which receives the
				// download progress.
				startUpdate(context, updateInfo, dialog);
			}
		});

		// whether the update dialog should be forced
		dialog.setCancelable(!updateInfo.isForced());
		DialogUtils.showDialog(dialog);
	}

	public void openMarket(UpdateInfo updateInfo) {
		Intent intent = null;
		// Tries the Play Store app's market URI first; if no activity handles it, falls back to
		// the web details page.
		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + updateInfo.packageName));
			intent.setPackage("com.android.vending");
			// Needed because appContext is not an Activity, and starting an activity from such a
			// context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + updateInfo.packageName));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(marketIntent);
		}
	}

	/**
	 * Static, holding weak references, so a pending image load does not keep the context or the
	 * process reachable.
	 */
	public static class ImageDownloadCallback implements BitmapCallback {

		public final WeakReference<Context> contextRef;
		public final WeakReference<DefaultAppUpdateProcess> processRef;
		public final UpdateInfo updateInfo;

		public ImageDownloadCallback(Context context, DefaultAppUpdateProcess process, UpdateInfo updateInfo) {
			this.contextRef = new WeakReference<>(context);
			this.processRef = new WeakReference<>(process);
			this.updateInfo = updateInfo;
		}

		@Override
		public void onImageLoaded(String imageUrl, Bitmap bitmap) {
			Log.e("", "### update background image : " + bitmap + " for " + imageUrl);
			// Drops the result if the context or process has been collected, the bitmap is null,
			// or the URL (case ignored) differs from this info's image URL, so another image never
			// opens this dialog.
			if (contextRef.get() == null || processRef.get() == null || bitmap == null || !imageUrl.equalsIgnoreCase(updateInfo.imageUrl)) {
				Log.e("DefaultAppUpdateProcess", "onDownloaded failed : " + imageUrl + ", bitmap : " + bitmap);
				return;
			}

			processRef.get().showDialog(contextRef.get(), bitmap, updateInfo);
		}
	}

	/**
	 * Relays download progress into the dialog and resets the dialog on error; does nothing once
	 * the dialog has been collected.
	 */
	public static class ProgressDialogCallback implements DownloadCallback {

		public final WeakReference<UpdateDialog> dialogRef;

		public ProgressDialogCallback(UpdateDialog dialog) {
			this.dialogRef = new WeakReference<>(dialog);
		}

		@Override
		public void onProgress(int totalSize, int downloadSize, int progress) {
			if (dialogRef.get() != null) {
				// The total size is reapplied on every progress tick, along with the percentage.
				dialogRef.get().showSize(totalSize);
				dialogRef.get().updateProgress(progress);
			}
		}

		@Override
		public void onError(int code) {
			if (dialogRef.get() != null) {
				dialogRef.get().reset();
			}
		}
	}
}
