// Stand-in for the Millennial Media SDK's ad fetcher, with the members its download task (ab) uses:
// the ad view it works for, where an ad's files go, the download of one file, and the report of
// how a download ended.
package com.millennialmedia.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class u {
    WeakReference n;

    u(MMAdView adView) {
        n = new WeakReference(adView);
    }

    /** The folder that holds the ad's files. */
    static File a(VideoAd ad, Context context) {
        File dir = new File(context.getCacheDir(), "mmvideo/" + ad.b);
        dir.mkdirs();
        return dir;
    }

    /** Downloads the URL into the named file of the folder; false when it can't. */
    static boolean a(String url, String name, File dir) {
        File file = new File(dir, name);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            ae.b("Download of " + url + " failed: " + e);
            return false;
        }
    }

    /** The ad is ready to show. */
    static void a(Context context, String adId) {
        ae.a("Ad ready: " + adId);
    }

    static void access$2900(MMAdView adView, boolean downloaded) {
        adView.downloadFinished(downloaded);
    }
}
