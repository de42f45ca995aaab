/*
 * Two static helpers that build ACTION_VIEW intents. launchYouTubeVideo first tries the
 * vnd.youtube scheme, and falls back to a watch URL built from the same id. Callers pass a Context
 * that can start activities.
 */
package biz.cyrivia.gasapp.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens YouTube videos in the YouTube app, or in the browser when the app is not installed.
 */
public class YouTubeHelper {

    public static void launchYouTubeVideo(Context context, String videoId) {
        try {
            // The vnd.youtube URI resolves only when an installed app handles it; otherwise
            // startActivity throws ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            launchYouTubeVideoUrl(context, "https://www.youtube.com/watch?v=" + videoId);
        }
    }

    /**
     * Any app that views the URL opens it: the YouTube app for a YouTube link, else the browser.
     */
    public static void launchYouTubeVideoUrl(Context context, String url) {
        // There is no catch here, so when nothing can view the URL the exception reaches the
        // caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
