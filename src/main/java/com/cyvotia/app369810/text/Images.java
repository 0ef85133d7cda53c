/*
 * Bitmap helpers: one resizes an image to fit a box given in dp, keeping its aspect ratio, and one
 * decodes a file into a bitmap.
 */
package com.cyvotia.app369810.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app369810.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Images
{
	public static final Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {
		float density = 1;
		int imW = image.getWidth();
		int imH= image.getHeight();
		// Without display metrics, density stays 1 and the raw pixel sizes are used.
		if (SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics() != null) {
			density = SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics().density;
			imW = image.getScaledWidth(SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics());
			imH = image.getScaledHeight(SystemManager.getInstance().getPreferencesComponent().getDisplayMetrics());
		}
		int canvasW = (int) Math.ceil(maxWidth * density);
		int canvasH = (int) Math.ceil(maxHeight * density);
		float imRatio = (float) imW / imH;
	    // At density 2, a 200x100 image with a 100x100 box gives a 200x200 canvas and ratio 2, so
	    // the height is cut to 100 and the result is 200x100; square images fill the canvas.
	    if (imW > imH) {
            canvasH = (int) (canvasH / imRatio);
		} else if (imH > imW) {
	        canvasW = (int) ( canvasW * imRatio);
	    }
	    return Bitmap.createScaledBitmap(image, canvasW, canvasH, true);
	}
	
	public static final Bitmap decodeFile(File f) throws IOException {
		Bitmap b = null;
		InputStream in = null;
		try {
			// A missing file returns null instead of throwing.
			if (f.exists()) {
				in = new FileInputStream(f);
				b = BitmapFactory.decodeStream(in);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return b;
	}
}
