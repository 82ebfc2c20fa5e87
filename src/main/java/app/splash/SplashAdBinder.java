/*
 * Shows a splash ad image in a given view and wires up its click handling. loadSplashAd makes the
 * view visible, attaches a click listener, starts a Glide bitmap load into a weakly held target,
 * logs an impression and returns the ad's wait time. The target sets the bitmap and passes the
 * ad's show time to the load listener.
 */
package app.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.splash.event.SplashClickEvent;
import app.splash.listener.SplashClickListener;
import app.splash.listener.SplashLoadListener;
import app.splash.model.SplashAd;
import app.core.ui.context.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class SplashAdBinder {

	public long loadSplashAd(ImageView mAdInterstitialView, SplashAd splashAd, SplashLoadListener listener, SplashClickListener splashClickListener) {
		// A null view, a null ad, or an ad without an image URL returns 0 and leaves the view
		// untouched.
		if (mAdInterstitialView == null || splashAd == null) {
			return 0;
		}
		if (splashAd.isUrlEmpty()) {
			return 0;
		}
		long waitTime = 0;
		String url = splashAd.imageUrl;
		String id = splashAd.activityId;
		String link = splashAd.activityLink;
		// Only ads with a link do more than log a click: they post a sticky click event and notify
		// the click listener.
		boolean isShowing = !TextUtils.isEmpty(link);
		mAdInterstitialView.setVisibility(View.VISIBLE);
		mAdInterstitialView.setOnClickListener((view) -> {
			SplashTracker.logClick(id, isShowing);
			if (isShowing) {
				EventBus.getDefault().postSticky(new SplashClickEvent(url, id, link));
				if (splashClickListener != null) {
					splashClickListener.onClick(view, id, link);
				}
			}
		});
		Glide.with(AppContextHolder.getContext()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(new SplashBitmapTarget(mAdInterstitialView, listener, splashAd.showTime));

		waitTime = splashAd.waitTime;
		// The impression is logged as soon as the load starts, not when the bitmap arrives.
		SplashTracker.logImpression(id, isShowing);

		return waitTime;
	}

	public static class SplashBitmapTarget extends CustomTarget<Bitmap> {
		/**
		 * Held weakly so the pending load does not keep the view from being collected; once the
		 * reference is cleared, the callbacks do nothing.
		 */
		public final WeakReference<ImageView> imageRef;
		public final SplashLoadListener loadListener;
		public final int position;

		public SplashBitmapTarget(ImageView imageView, SplashLoadListener loadListener, int position) {
			imageRef = new WeakReference<>(imageView);
			this.loadListener = loadListener;
			this.position = position;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
			ImageView view = imageRef.get();
			if (view == null || resource == null || resource.isRecycled()) {
				return;
			}
			view.setImageBitmap(resource);

			if (loadListener != null) {
				loadListener.onLoaded(position);
			}
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
			if (imageRef.get() != null) {
				imageRef.get().setImageDrawable(placeholder);
			}
		}
	}
}
