/*
 * Response object for the bitmap decoder; it carries the decoded bitmap, null until set, next to
 * the inherited status flags.
 */
package com.cyvotia.app369810.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app369810.m.AbstractFlags;

public final class DecodedBitmap extends AbstractFlags {
  private Bitmap bitmap;
  
  public DecodedBitmap() {
  }
  
  public final Bitmap getBitmap() {
    return bitmap;
  }
  
  public final void setBitmap(final Bitmap b) {
    bitmap = b;
  }
}
