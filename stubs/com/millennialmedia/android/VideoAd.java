// Stand-in for the Millennial Media SDK's video ad record (fields as its download task reads them):
// b the ad's name, c its id, f the video's URL, p its images, r and s the URLs to call when its
// download succeeds or fails.
package com.millennialmedia.android;

import java.util.ArrayList;
import java.util.List;

class VideoAd {
    String b;
    String c;
    String f;
    List p = new ArrayList();
    List r = new ArrayList();
    List s = new ArrayList();
}
