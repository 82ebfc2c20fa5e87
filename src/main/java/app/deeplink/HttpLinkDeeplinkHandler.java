/*
 * Handles web links to the app's own hosts. onMatch filters by host, then runs the rest on a fresh
 * single-thread executor. There it either posts the URL as a browser event, or resolves short
 * links first and picks a target type from the URL path. Each open method posts a DeeplinkEvent
 * tagged httplink to the default EventBus. Events from onMatch are therefore posted from the
 * executor thread rather than from the caller's thread.
 */
package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;

import app.deeplink2.DeeplinkUtils;
import app.deeplink.route.AbstractDeeplinkRoute;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpLinkDeeplinkHandler extends AbstractDeeplinkRoute {

    @Override
    public String[] getHosts() {
        return new String[]{"shortlink",
                "shortlink.example",
                "a.shortlink.example",
                "api.mainsite.example",
                "chatroom.mainsite.example",
                "mainsite.example",
                "www.mainsite.example",
                "mirror.example",
                "a.mirror.example"
        };
    }

    @Override
    public void onMatch(Intent intent, Uri originalUri) {
        DlinkBridgeGoldKnife.logOpenAppFromOutside(intent, "http");

        // Lower-cased so that the exact-match and contains tests below ignore host case.
        String lastPath = originalUri.getHost().toLowerCase();
        if (TextUtils.isEmpty(lastPath)) {
            return;
        }

        // Only hosts containing one of the three domain strings go on; everything else is dropped
        // before any thread is created.
        if (!lastPath.contains("shortlink.example") && !lastPath.contains("mainsite.example") && !lastPath.contains("mirror.example")) {
            return;
        }

        // A new executor for each link; calling shutdown right after submit still lets the queued
        // task run, after which its thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                String urlString = originalUri.toString();
                // These two hosts skip resolution and path matching; the original URL is posted as
                // a browser event.
                if ("a.shortlink.example".equals(lastPath) || "a.mirror.example".equals(lastPath)) {
                    openBrowser(urlString);
                    return;
                }

                // short links are resolved to their target first
                if (lastPath.contains("shortlink.example")) {
                    // resolveRedirect runs on the executor thread, not the caller's; an empty
                    // result ends the task at the check below.
                    urlString = DeeplinkUtils.resolveRedirect(urlString);
                }

                if (TextUtils.isEmpty(urlString)) {
                    return;
                }

                Uri uri = Uri.parse(urlString);
                if (uri == null) {
                    return;
                }

                if (urlString.contains("/share_user/")) {
                    openProfile(uri.getLastPathSegment());
                } else if (urlString.contains("/f/")) {
                    openFeed(uri.getLastPathSegment());
                } else if (urlString.contains("/t/")) {
                    openTag(uri.getLastPathSegment());
                } else if (urlString.contains("/g/")) {
                    openRoom(uri.getLastPathSegment());
                } else if (urlString.contains("/family/")) {
                    openFamily(uri.getLastPathSegment(), uri.getQueryParameter("invite_code"));
                }
            } catch (Exception exception) {
                // Any exception during resolution or parsing is printed and the link is dropped
                // without posting anything.
                exception.printStackTrace();
            }
        });
        executor.shutdown();
    }

    /**
     * An empty id posts nothing; the same guard holds in every open method below.
     */
    public final void openRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            DeeplinkEvent event = new DeeplinkEvent("room", roomId, "httplink");
            EventBus.getDefault().post(event);
        }
    }

    public final void openFamily (String familyId, String inviteCode) {
        if (!TextUtils.isEmpty(familyId)) {
            // A missing invite_code is concatenated as null, so family 42 without one becomes
            // 42-null.
            familyId = familyId + "-" + inviteCode;
            DeeplinkEvent event = new DeeplinkEvent("family", familyId, "httplink");
            EventBus.getDefault().post(event);
        }
    }

    public final void openFeed(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            DeeplinkEvent event = new DeeplinkEvent("feed", feedId, "httplink");
            EventBus.getDefault().post(event);
        }
    }

    public final void openTag(String tagId) {
        if (!TextUtils.isEmpty(tagId)) {
            DeeplinkEvent event = new DeeplinkEvent("tag", tagId, "httplink");
            EventBus.getDefault().post(event);
        }
    }

    public final void openProfile(String profileId) {
        if (!TextUtils.isEmpty(profileId)) {
            DeeplinkEvent event = new DeeplinkEvent("profile", profileId, "httplink");
            EventBus.getDefault().post(event);
        }
    }

    public final void openBrowser(String httplink) {
        if (!TextUtils.isEmpty(httplink)) {
            DeeplinkEvent event = new DeeplinkEvent("browser", httplink, "httplink");
            EventBus.getDefault().post(event);
        }
    }
}
