/*
 * WebView player that loads an HTML page from a raw resource under a base URL and drives it by
 * running page functions such as cueVideo, loadVideo and playVideo through javascript: URLs.
 * initialize must be called before the control methods: it configures settings, registers a
 * JavaScript bridge given the listener set and handler, and loads the page. Each control method
 * posts its call to a main-thread handler, so callers on any thread are served in order. destroy
 * drops pending posts before the WebView is destroyed, and the inherited destroyed flag blocks any
 * later loadUrl.
 */
package com.belvalin.library.video.iframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import video.player.listener.VideoEventListener;
import app.core.util.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple web view that represents an iframe player.
 */
public class IFramePlayer extends AdvanceWebView {

  /**
   * Raw resource whose text initialize loads as the page HTML.
   */
  @RawRes public int rawResId;

  /**
   * The same set object is handed to the bridge in initialize.
   */
  @NonNull public Set<VideoEventListener> listeners = new HashSet<>();
  @NonNull public final Handler handler;
  /**
   * Default kept when the constructor receives a null or empty base URL.
   */
  public String baseUrl = "http://localhost:35643/";

  public IFramePlayer(Context context, @Nullable String baseUrl, @RawRes int rawResId) {
    super(context);
    // Main looper, so every posted script call runs on the UI thread, which WebView requires.
    handler = new Handler(Looper.getMainLooper());
    if (!TextUtils.isEmpty(baseUrl)) {
      this.baseUrl = baseUrl;
    }
    this.rawResId = rawResId;
  }

  public static String readRawResource(Context context, @RawRes int rawResId) {
    // On a read failure the text gathered so far is returned; if the resource cannot be opened,
    // the result is empty.
    StringBuilder body = new StringBuilder("");
    final String newLine = "\n";
    BufferedReader bufferedReader = null;
    try {
      InputStream inputStream = context.getResources().openRawResource(rawResId);
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
      bufferedReader = new BufferedReader(inputStreamReader);
      String nextLine;
      while ((nextLine = bufferedReader.readLine()) != null) {
        // readLine strips line endings, so each line gets "\n" back and the result always ends
        // with one.
        body.append(nextLine);
        body.append(newLine);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeQuietly(bufferedReader);
    }
    return body.toString();
  }

  // Escapes a value placed inside a single-quoted JavaScript string literal.
  private static String escapeJs(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first so the ones added before quotes are not doubled again: a\b
    // becomes a\\b and it's becomes it\'s. A null value becomes the text null once concatenated.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  public boolean addListener(VideoEventListener listener) {
    if (listener != null) {
      return listeners.add(listener);
    }
    return false;
  }

  public void cueVideo(final String videoId, final float startSeconds) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // startSeconds is rendered with Java float formatting, so id1 at 12.5f runs
        // cueVideo('id1', 12.5).
        loadUrl("javascript:cueVideo('" + escapeJs(videoId) + "', " + startSeconds + ")");
      }
    });
  }

  @Override
  public void destroy() {
    if (handler != null) {
      // A null token removes every pending post, so no queued script runs against a destroyed
      // view.
      handler.removeCallbacksAndMessages(null);
    }
    super.destroy();
  }

  @NonNull
  public Set<VideoEventListener> getListeners() {
    return listeners;
  }

  public void initialize(@Nullable VideoEventListener listenerImpl) {
    if (listenerImpl != null) {
      listeners.add(listenerImpl);
    }
    WebSettings webSettings = getSettings();
    // Cached content is used even if stale; the network is used only when nothing is cached.
    getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webSettings.setJavaScriptEnabled(true);
    getSettings().setDatabaseEnabled(true);
    getSettings().setDomStorageEnabled(true);
    getSettings().setAllowFileAccess(true);
    getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    getSettings().setSupportZoom(false);
    getSettings().setSupportMultipleWindows(false);
    getSettings().setAppCacheEnabled(true);
    // Application-private directory named cache, used as the app cache path.
    String cacheDirPath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
    getSettings().setAppCachePath(cacheDirPath);
    // 1024 * 1024 * 3 = 3,145,728 bytes.
    getSettings().setAppCacheMaxSize(1024 * 1024 * 3);/*3M*/
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Lets the page start playback without a user tap; the setter exists from API 17.
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
    String rawString = readRawResource(getContext(), rawResId);
    // bridge through which the page's JavaScript reports to the listeners
    addJavascriptInterface(new IFramePlayerJsBridge(listeners, handler), "YouTubePlayerBridge");
    // The bridge is registered before the load because a JavaScript interface becomes visible to a
    // page only from its next load.
    loadDataWithBaseURL(baseUrl, rawString, "text/html", "utf-8", null);
    setWebChromeClient(new WebChromeClient() {
      @Override
      public Bitmap getDefaultVideoPoster() {
        Bitmap bitmap = null;
        try {
          bitmap = super.getDefaultVideoPoster();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (null == bitmap) {
          // A 1x1 RGB_565 bitmap is the fallback when the framework returns null or throws.
          bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
        return bitmap;
      }
    });
  }

  public void loadVideo(final String videoId, final float startSeconds) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        loadUrl("javascript:loadVideo('" + escapeJs(videoId) + "', " + startSeconds + ")");
      }
    });
  }

  public void pause() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        loadUrl("javascript:pauseVideo()");
      }
    });
  }

  public void play() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        loadUrl("javascript:playVideo()");
      }
    });
  }

  public void seekTo(final int time) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The integer is passed unchanged; its unit is whatever the page's seekTo expects.
        loadUrl("javascript:seekTo(" + time + ")");
      }
    });
  }

  public void setVolume(final int volume) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Passed unchanged to the page's setVolume; no range is enforced here.
        loadUrl("javascript:setVolume(" + volume + ")");
      }
    });
  }

  public void stop() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        loadUrl("javascript:stopVideo()");
      }
    });
  }
}
