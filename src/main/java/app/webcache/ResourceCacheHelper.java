/*
 * Maps a URL's file extension to a MIME type and, for known types, serves the resource from the
 * downloader's cache as a WebResourceResponse. A null result means either the extension is not in
 * the list or no cached stream is available. buildResponse does the type lookup and then hands the
 * URL and type to loadCachedResponse, which fetches the cached stream.
 */
package app.webcache;

import android.util.Log;
import android.webkit.WebResourceResponse;

import app.net.download.ImageDownloader;

import java.io.InputStream;

public class ResourceCacheHelper {

    public static WebResourceResponse buildResponse(String url){
        String mimeType = null;
        // endsWith is case-sensitive and checks the very end of the URL, so "a.PNG" or "a.png?v=1"
        // matches nothing and returns null.
        if (url.endsWith(".png")) {
            mimeType = "image/png";
        } else if (url.endsWith(".gif")) {
            mimeType = "image/gif";
        } else if (url.endsWith(".jpg")) {
            mimeType = "image/jpg";
        } else if (url.endsWith(".jpeg")) {
            mimeType = "image/jpeg";
        } else if (url.endsWith(".webp")) {
            mimeType = "image/webp";
        } else if (url.endsWith(".ico")) {
            mimeType = "image/x-icon";
        } else if (url.endsWith(".svg")) {
            mimeType = "image/svg+xml";
        } else if (url.endsWith(".js")) {
            mimeType = "text/javascript";
        } else if (url.endsWith(".css")) {
            mimeType = "text/css";
        } else if (url.endsWith(".html")) {
            mimeType = "text/html";
        } else if (url.endsWith(".ttf")) {
            mimeType = "font/ttf";
        } else if (url.endsWith(".woff")) {
            mimeType = "font/woff";
        } else if (url.endsWith(".wav")) {
            mimeType = "audio/wav";
        } else if (url.endsWith(".mp3")) {
            mimeType = "audio/mp3";
        }  else if (url.endsWith(".midi")) {
            mimeType = "audio/midi";
        }   else if (url.endsWith(".ogg")) {
            mimeType = "audio/ogg";
        }   else if (url.endsWith(".mp4")) {
            mimeType = "video/mp4";
        }   else if (url.endsWith(".wmv")) {
            mimeType = "video/x-ms-wmv";
        } else if (url.endsWith(".avi")) {
            mimeType = "video/avi";
        }   else if (url.endsWith(".webm")) {
            mimeType = "video/webm";
        }  else {
            // Unknown extensions skip the cache lookup entirely.
            return null;
        }
        return loadCachedResponse(url,mimeType);
    }

    public static WebResourceResponse loadCachedResponse(String url, String mimeType){
        try{
            // Any exception from the lookup is printed and swallowed, so callers only ever see a
            // response or null.
            InputStream stream = ImageDownloader.getInstance().getCachedStream(url);
            if (stream != null) {
                Log.e("", "### 有资源缓存, " + url + ", thread : " + Thread.currentThread().getName());

                // The stream is handed to the response as is, and "UTF-8" is passed as the
                // encoding for every type, binary ones included.
                return new WebResourceResponse(mimeType, "UTF-8", stream);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
