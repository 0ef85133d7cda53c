// Stand-in for the Millennial Media SDK's video ad image: a is its URL; a() the file it is kept in.
package com.millennialmedia.android;

class VideoImage {
    String a;

    String a() {
        return a.substring(a.lastIndexOf('/') + 1);
    }
}
