/*
 * Turns a pick in the attachment dialog into a gallery or camera request; the request code, 1 or
 * 0, tells MessagePostageActivity.onActivityResult which one answered.
 */
package com.cyvotia.app369810.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
	
	final MessagePostageActivity activity;
	
	final CharSequence[] choices;
	final String choice;
	
	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] choices, String choice) {
		this.activity = activity;
		this.choices = choices;
		this.choice = choice;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Items are matched by text: the item equal to choice, which is the gallery caption, opens
		// the gallery, and any other item opens the camera.
		if (choices[which].equals(choice)) {
			Intent imageActivityIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			
			activity.startActivityForResult(imageActivityIntent, 1);
		} else {
			Intent imageActivityIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// The camera writes straight into cameraPictureFile, so the result carries no picture
			// data.
			imageActivityIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
		
			activity.startActivityForResult(imageActivityIntent, 0);
		}		
	}
	
}
