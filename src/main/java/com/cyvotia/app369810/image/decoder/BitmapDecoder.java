/*
 * Turns a downloaded response stream into a bitmap stored in a DecodedBitmap, setting its flags to
 * a success code, an undecodable-image code or an out-of-memory code. parseStream expects its
 * flags argument to be the DecodedBitmap type that createResponse creates, and its provider to be
 * an ImageCacheRef.
 */
package com.cyvotia.app369810.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.image.cache.ImageCacheRef;
import com.cyvotia.app369810.io.FullSkipInputStream;
import com.cyvotia.app369810.m.Flags;
import com.cyvotia.app369810.m.ResponseParser;
import com.cyvotia.app369810.m.UrlProvider;

import java.io.InputStream;

public final class BitmapDecoder extends ResponseParser {
  public BitmapDecoder(final Downloader downloader) {
    super(downloader);
  }
  
  @Override
  public final void parseStream(final Flags flags, final UrlProvider provider, 
      final InputStream stream) {
    DecodedBitmap db = (DecodedBitmap)flags;
    ImageCacheRef ref = (ImageCacheRef)provider;
    String url = ref.getUrl();
    // Lowercasing makes the suffix check ignore case: "photo.JPG" takes the JPEG path, but
    // "photo.jpeg" does not, because it ends in "peg".
    url = url.toLowerCase();
    
    try {
      Bitmap b = null;
      // JPEG streams are wrapped so that skip calls advance the full requested count even when the
      // source skips in smaller steps.
      if (url.endsWith("jpg")) {
        // JPG
        b = BitmapFactory.decodeStream(new FullSkipInputStream(stream));
      }
      else {
        // Other formats
        b = BitmapFactory.decodeStream(stream);
      }
      if (b != null) {
        db.setBitmap(b);
        db.setFlags(16777217);
      }
      else {
        // Image could not be decoded
        db.setFlags(268435457);
      }
    } catch (OutOfMemoryError e) {
      // Not enough memory for bitmap. Report it.
      ErrorReporter.reportError(e);
      db.setFlags(268435472);
    }
  }

  @Override
  public final Flags createResponse() {
    return new DecodedBitmap();
  }
}
