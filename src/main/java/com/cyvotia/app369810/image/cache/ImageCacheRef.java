/*
 * Holds one cached image keyed by URL, fetching it through the owning cache's decoder, writing the
 * full image and a scaled thumbnail to disk, and keeping only the thumbnail in memory. checkStatus
 * rebuilds the thumbnail from disk, loadFromProvider fills it from the decoder's result, and
 * refresh drops it and can delete its file. The owner must be set before loadFromProvider runs,
 * because that method dereferences it. getDrawable wraps the in-memory thumbnail, while
 * loadDrawable decodes the full-size file anew on each call.
 */
package com.cyvotia.app369810.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.cache.remote.RemoteCachePersistable;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.image.decoder.DecodedBitmap;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.text.Images;
import com.cyvotia.app369810.text.Point;
import com.cyvotia.app369810.ui.SafeBitmapDrawable;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
  
  private ImageCache owner;
  private int thumbWidth;
  private int thumbHeight;
  private Point size;
  private Bitmap thumbnail;
  private SafeBitmapDrawable drawable;
  
  /**
   * Returns a new drawable over the full-size file on each call and caches nothing; it returns
   * null when the file is missing or decoding fails.
   */
  public final SafeBitmapDrawable loadDrawable(final Context context) {
    Bitmap b = loadBitmapFromDisk(context);
    if (b != null) {
      return new SafeBitmapDrawable(SystemManager.getInstance().getPreferencesComponent().getResources(), b);
    }
    return null;
  }
  
  public final SafeBitmapDrawable getDrawable() {
    // The drawable is built once from the thumbnail and reused until refresh clears it.
    if (drawable != null) {
      return drawable;
    }
    
    if (thumbnail != null) {
      drawable = new SafeBitmapDrawable(SystemManager.getInstance().getPreferencesComponent().getResources(), thumbnail);
      return drawable;
    }
    
    return null;
  }
  
  private Bitmap loadBitmapFromDisk(final Context context) {
    Bitmap bitmap = null;
    File file = getFile(context);
    // A failed read and an out-of-memory error are both reported and yield null; a successful
    // decode also records the image size.
    if (file.exists()) {
        try {
          LoggerModule.getLogger().info("Loading image from disk");
          
            bitmap = Images.decodeFile(file);
            updateSize(bitmap);
            return bitmap;
        }
        catch (IOException e) {
            ErrorReporter.reportError(e);
        }
        catch (OutOfMemoryError e) {
          ErrorReporter.reportError(e);
        }
    }
    return bitmap;
  }
  
  @Override
  public final synchronized boolean writeToFile(final Context context) throws IOException {
    return writeThumbnail(context);
  }
  
  private File thumbnailFile(final Context context) {
    File file = getFile(context);
    // The thumbnail lives beside the main file with a suffix, so ".../img" becomes
    // ".../img_thumb".
    return new File(file.getAbsolutePath() + "_thumb");
  }
  
  private boolean writeThumbnail(final Context context) throws IOException {
    if (thumbnail != null) {
      File file = thumbnailFile(context);
      // An existing thumbnail file counts as written and is never overwritten; with no thumbnail
      // in memory the method returns false.
      if (!file.exists()) {
        OutputStream stream = null;
        try {
          if (thumbnail != null) {
            stream = new FileOutputStream(file);
            thumbnail.compress(Bitmap.CompressFormat.PNG, 90, stream);
            return true;
          }
          else {
            LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
            return false;
          }
        }
        finally {
          if (stream != null) {
            stream.close();
          }
        }
      }
      else {
        return true;
      }
    }
    
    return false;
  }
  
  private boolean writeBitmap(final Context context, final Bitmap bitmap) 
      throws IOException {
    File file = getFile(context);
    // Follows the same rule as writeThumbnail: an existing file counts as success and a null
    // bitmap as failure.
    if (!file.exists()) {
      if (bitmap != null) {
        OutputStream stream = null;
        try {
          stream = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
          return true;
        }
        finally {
          if (stream != null) {
            stream.close();
          }
        }
      } else {
        return false;
      }
    }
    else {
      return true;
    }
  }
  
  @Override
  public final boolean isLoading() {
    // Returns true while an unrecycled thumbnail is held in memory.
    return thumbnail != null && !thumbnail.isRecycled();
  }
  
  @Override
  public final synchronized boolean refresh(final Context context, final boolean purge) {
    // Recycling frees the thumbnail's pixels, and the cached drawable wraps that thumbnail, so it
    // is dropped as well.
    if (thumbnail != null) {
      thumbnail.recycle();
      thumbnail = null;
    }
    drawable = null;
    
    // Purging also removes the thumbnail file, so the next status check cannot rebuild from it.
    if (purge) {
      File file = thumbnailFile(context);
      if (file.exists()) {
        file.delete();
      }
    }
    
    return super.refresh(context, purge);
  }
  
  @Override
  protected final int checkStatus(final Context context) {
    // Starts from the success code, which is replaced when the image is missing or when an IO or
    // out-of-memory error occurs.
    int ret = 16777233;
    File ft = thumbnailFile(context);
    try {
      // The full image is decoded even when a thumbnail file exists, so that updateSize still
      // records the original dimensions.
      Bitmap bitmap = loadBitmapFromDisk(context);
      try {
        if (ft.exists()) {
          thumbnail = Images.decodeFile(ft);
        }
        else if (bitmap == null) {
          ret = 268435457;
        }
        else {
          // When there is no thumbnail file but the full image is on disk, the thumbnail is scaled
          // from it and saved for the next check.
          thumbnail = Images.scaleBitmap(bitmap, thumbWidth, thumbHeight);
          writeThumbnail(context);
        }
      }
      finally {
        if (bitmap != null) {
          // The full-size bitmap is recycled here, leaving only the thumbnail in memory.
          bitmap.recycle();
        }
      }
    }
    catch (IOException e) {
      ret = 268435473;
      ErrorReporter.reportError(e);
    }
    catch (OutOfMemoryError e) {
      ret = 268435472;
      ErrorReporter.reportError(e);
    }
    return ret;
  }
  
  @Override
  protected final int loadFromProvider(final Context context, final ResultListener listener) {
    // Without a decoder nothing is fetched, and the fixed code 268435713 is returned.
    if (owner.getDecoder() != null) {
      LoggerModule.getLogger().info("Loading image from provider");
      
      DecodedBitmap db = (DecodedBitmap)owner.getDecoder().parse(this, listener);
      // The decoder's flags are returned unless saving to disk throws, which replaces them with
      // the IO error code; an OutOfMemoryError from scaling is not caught here.
      int ret = db.getFlags();
      if (db.getBitmap() != null) {
        Bitmap bitmap = null;
        try {
          bitmap = db.getBitmap();
          if (bitmap != null) {
            updateSize(bitmap);
            try {
              // The full image must be saved and scaled before the finally block recycles it.
              writeBitmap(context, bitmap);
              thumbnail = Images.scaleBitmap(bitmap, thumbWidth, thumbHeight);
              writeThumbnail(context);
            }
            catch (IOException e) {
              ret = 268435473;
              ErrorReporter.reportError(e);
            }
          }
        }
        finally {
          if (bitmap != null) {
            bitmap.recycle();
          }
        }
      }
      return ret;
    }
    else {
      return 268435713;
    }
  }
  
  protected final void setOwner(final ImageCache cache) {
    owner = cache;
  }
  
  public final void setThumbWidth(final int w) {
    thumbWidth = w;
  }
  
  public final void setThumbHeight(final int h) {
    thumbHeight = h;
  }
  
  public final Point getSize() {
    // Creates an empty point on first use, so callers never get null; once an image has been
    // decoded, the point holds its original size.
    if (size == null) {
      size = new Point();
    }
    return size;
  }
  
  private final void updateSize(final Bitmap bitmap) {
    if (bitmap != null) {
      if (size == null) {
        size = new Point();
      }
      size.x = bitmap.getWidth();
      size.y = bitmap.getHeight();
    }
  }
  
  public ImageCacheRef() {
    thumbWidth = 100;
    thumbHeight = 100;
  }
}
