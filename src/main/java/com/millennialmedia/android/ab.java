/*
 * AsyncTask that downloads the first video ad given to execute and records the outcome in shared
 * preferences. onPreExecute sets pendingDownload to true. doInBackground fetches the video file,
 * then each image, and clears the flag only if all succeed, returning the ad's name either way.
 * onPostExecute reads the flag to decide success, updates downloadAttempts and
 * lastDownloadedAdName, then reports the result to the ad view. Every step stops early when the ad
 * view reference yields null.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

final class ab extends AsyncTask {
    final u a;

    ab(u task) {
        this.a = task;

        MMAdView adView = (MMAdView) task.n.get();
        // The constructor still completes with a null view; each later step repeats this check.
        if (adView == null) {
            Log.e("MillennialMediaSDK", "The reference to the ad view was broken.");
        } else {
            d.a(adView.getContext()).c(adView.adType);
        }
    }

    @Override
    protected final void onPreExecute() {
        MMAdView adView = (MMAdView) this.a.n.get();
        if (adView == null) {
            Log.e("MillennialMediaSDK", "The reference to the ad view was broken.");
            return;
        }
        ae.b("DownloadAdTask onPreExecute");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = adView.getContext().getSharedPreferences("MillennialMediaSettings", 0);
        SharedPreferences.Editor edit = settings.edit();
        // Marking the download pending before it starts means a task that never finishes leaves
        // the flag true, which later reads as failure.
        edit.putBoolean("pendingDownload", true);
        edit.commit();
        ae.b("Setting pendingDownload to TRUE");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only ads[0] is used; a null or empty array returns null, which onPostExecute treats as a
        // failed download.
        VideoAd[] ads = (VideoAd[]) params;
        MMAdView adView = (MMAdView) this.a.n.get();
        if (adView == null) {
            Log.e("MillennialMediaSDK", "The reference to the ad view was broken.");
            return null;
        } else if (ads == null || ads.length == 0) {
            return null;
        } else {
            File file = u.a(ads[0], adView.getContext());
            ae.b("Downloading content to " + file);
            // The video is fetched first; if it fails, no image is attempted and pendingDownload
            // stays true.
            if (u.a(ads[0].f, "video.dat", file)) {
                for (int i = 0; i < ads[0].p.size(); i++) {
                    VideoImage videoImage = (VideoImage) ads[0].p.get(i);
                    // The first failing image ends the loop, keeping pendingDownload true while
                    // still returning the ad name.
                    if (!u.a(videoImage.a, videoImage.a(), file)) {
                        SharedPreferences.Editor edit = adView.getContext().getSharedPreferences("MillennialMediaSettings", 0).edit();
                        edit.putBoolean("pendingDownload", true);
                        edit.commit();
                        return ads[0].b;
                    }
                }
                // Reached only when the video and every image succeeded, so only this path clears
                // the flag.
                SharedPreferences.Editor edit = adView.getContext().getSharedPreferences("MillennialMediaSettings", 0).edit();
                edit.putBoolean("pendingDownload", false);
                edit.commit();
                return ads[0].b;
            }
            SharedPreferences.Editor edit = adView.getContext().getSharedPreferences("MillennialMediaSettings", 0).edit();
            edit.putBoolean("pendingDownload", true);
            edit.commit();
            return ads[0].b;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean downloaded;
        String adName = (String) result;
        MMAdView adView = (MMAdView) this.a.n.get();
        if (adView == null) {
            Log.e("MillennialMediaSDK", "The reference to the ad view was broken.");
            return;
        }
        Context context = adView.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MillennialMediaSettings", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (adName != null) {
            edit.putString("lastDownloadedAdName", adName);
            ae.b("Download complete. LastDownloadedAdName: " + adName);
            // Success depends on the flag written in the background step; a missing flag defaults
            // to true, which means failure.
            downloaded = !sharedPreferences.getBoolean("pendingDownload", true);
        } else {
            // A null result stores a null name and counts as a failure.
            edit.putString("lastDownloadedAdName", null);
            downloaded = false;
        }
        d.a(context).d(adView.adType);
        a_2 adDatabase = new a_2(context);
        // ad is null when the database holds no ad of that name (or adName is null).
        VideoAd ad = adDatabase.a(adName);
        adDatabase.close();
        if (downloaded) {
            // Success resets the retry counter and marks the new ad as not yet viewed.
            edit.putInt("downloadAttempts", 0);
            ae.a("Ad download completed successfully: TRUE");
            edit.putBoolean("lastAdViewed", false);
            ae.b("Last ad viewed: FALSE");
            if (ad != null) {
                u.a(context, ad.c);
                k.a(ad.r);
            }
        } else {
            // Each failure adds one: a stored count of 2 becomes 3, and with no stored count 0 + 1
            // gives 1.
            edit.putInt("downloadAttempts", sharedPreferences.getInt("downloadAttempts", 0) + 1);
            ae.a("Ad download completed successfully: FALSE");
            if (ad != null) {
                k.a(ad.s);
            }
        }
        // All edits from this method land in one synchronous commit before the ad view learns the
        // outcome.
        edit.commit();
        u.access$2900(adView, downloaded);
    }
}
