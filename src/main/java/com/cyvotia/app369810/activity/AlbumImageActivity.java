/*
 * Shows one image full screen. It reads the "url", "feed_url" and "caption" extras, builds the
 * layout through ActionBarHelper, and creates an ImageLoadHandler that holds the flipper, image
 * and caption views. It then asks the shared image cache to load the url, passing a callback built
 * on this activity. Messages reaching handleMessage with what 10002 go to that handler, and
 * onDestroy recycles the handler's cached image.
 */
package com.cyvotia.app369810.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.gallery.callback.ActivityMessageCallback;
import com.cyvotia.app369810.gallery.imageload.ImageLoadHandler;
import com.cyvotia.app369810.social.ActionBarHelper;
import com.cyvotia.app369810.util.LoggerModule;

/**
 * Shows a full screen image with no top bar.
 */
public class AlbumImageActivity extends BaseActivity
{
    private ImageLoadHandler imageDisplay;
	private ActivityMessageCallback imageCallback;

    @Override
    protected void onCreate(Bundle icicle)
    {
        // BaseActivity's onCreate requests the no-title feature, and Android only accepts that
        // before setContentView below, so this call must come first.
        super.onCreate(icicle);
        
        // create a window with no title and no statusbar (full-screen)
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
        // passed in from parent activity
        String url = getIntent().getExtras().getString("url");
        // getExtras() must be non-null; an intent with no extras fails here, while a missing key
        // just yields null.
        String feedUrl = getIntent().getExtras().getString("feed_url"); // parent feed url
        String caption = getIntent().getExtras().getString("caption");
      
        ActionBarHelper h = new ActionBarHelper();
        setContentView(
        		h.createActionBar(this, R.layout.album_image_view, feedUrl, url, caption)
        		);
        
        
        ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);

        ImageView imageView = (ImageView)findViewById(R.id.album_image);
        TextView textView = (TextView)findViewById(R.id.album_caption);
        // Child 0 is shown first, before the handler takes over the flipper.
        flipper.setDisplayedChild(0);
        
        
		if (imageDisplay != null) {
			// recycle the bitmap from before
			LoggerModule.getLogger().info("Disposing image");
			imageDisplay.recycleCachedImage();
		}
        
        
        imageDisplay = new ImageLoadHandler(
        		flipper, imageView, textView,
        		url, caption
        		);
		// The callback and the handler are kept in fields so later messages and onDestroy can
		// reach the same instances.
		imageCallback = new ActivityMessageCallback(this);

		
		// load the image and report back through the callback
		SystemManager.getInstance().getImageCacheModule().getImageCache().load(url, imageCallback);

    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10002) {
        	// Only this message code is acted on; any other message is ignored.
        	imageDisplay.handle(this, msg);
        } 
    }
    
	@Override
	protected void onDestroy() {
		if (imageDisplay != null) {
			// recycle the bitmap from before
			LoggerModule.getLogger().info("Disposing image");
			// The bitmap is recycled before super.onDestroy, while the handler is still reachable.
			imageDisplay.recycleCachedImage();
		}
		super.onDestroy();
	}
}
