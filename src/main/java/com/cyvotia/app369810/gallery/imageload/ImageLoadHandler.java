/*
 * Finishes showing one album image once its load message arrives. It looks the URL up in the image
 * cache, puts the drawable and caption into the views, and flips the ViewFlipper to the image
 * child or the error child. The last drawable loaded by any instance is kept in a static field, so
 * recycleCachedImage can free its bitmap.
 */
package com.cyvotia.app369810.gallery.imageload;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.handler.MessageHandler;
import com.cyvotia.app369810.image.cache.ImageCacheRef;
import com.cyvotia.app369810.ui.SafeBitmapDrawable;
import com.cyvotia.app369810.util.LoggerModule;

public final class ImageLoadHandler implements MessageHandler {
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String imageUrl;
	private String caption;
	
	public ImageLoadHandler(ViewFlipper flipper, ImageView imageView, TextView captionView,
			String imageUrl, String caption)
	{
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.imageUrl = imageUrl;
		this.caption = caption;
	}
	
	@Override
	public final void handle(BaseActivity activity, Message message) {
        LoggerModule.getLogger().info("Image [" + imageUrl + "] loaded");
        
		// flipper child index: 1 shows the image, 2 the error view
		int newChildId = 2;
		// A missing cache entry, a null drawable or an already recycled one all leave newChildId
		// at 2.
		ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCacheModule().getImageCache().get(imageUrl);
		SafeBitmapDrawable drawable = null;
		if (ref != null) {
			// The drawable is also kept in a static field, so recycleCachedImage acts on the most
			// recent image any handler loaded.
			drawable = ref.loadDrawable(activity);
			cachedDrawable = drawable;
		}
		if (drawable != null && !drawable.isRecycled()) {
			imageView.setImageDrawable(drawable);
			// The caption view is optional; passing null shows the image without a caption.
			if (captionView != null) {
				captionView.setText(caption);
			}
			newChildId = 1;
		}
		else {
            LoggerModule.getLogger().error("No valid reference for image [" + imageUrl + "]");

		}
		flipper.setDisplayedChild(newChildId);
	}

    private static SafeBitmapDrawable cachedDrawable = null;

	public static void recycleCachedImage() {
		if (cachedDrawable != null) {
            // Any view still showing this drawable is left holding a recycled bitmap. System.gc
            // only requests a collection.
            cachedDrawable.getBitmap().recycle();
            System.gc();
		}
	}

}
