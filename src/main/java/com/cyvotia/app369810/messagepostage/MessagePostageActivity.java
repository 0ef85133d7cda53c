/*
 * Holds the message form: it reads the target URL from the launching intent or from saved state,
 * wires the text watcher and the attachment and submit listeners, and builds the dialogs they ask
 * for by id. The attachment listeners obtain a file from the gallery or the camera, and
 * onActivityResult stores it in attachmentFile. The submit path reads url, the editor text,
 * attachmentFile and useCustomHttpClient from these package-visible fields, and writes errorCode
 * back before the outcome dialog is shown. The URL and the attachment path survive recreation
 * through onSaveInstanceState.
 */
package com.cyvotia.app369810.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.storage.ExternalStorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

    /**
     * Destination of the POST; onCreate rejects null or blank values, so later code can rely on
     * it.
     */
    String url; 

    EditText messageEditor;
    private Button attachmentButton;
    ImageView attachmentIndicator;
    Button submitButton;
    
    /**
     * A fixed file the camera writes to, so each capture replaces the previous picture.
     */
    File cameraPictureFile;
    /**
     * Null when nothing is attached; onActivityResult sets it, and SubmitCallback clears it after
     * a successful send.
     */
    File attachmentFile;

    /**
     * Last failure code from MessageSubmitTask: 1 server, 2 secure connection, 3 network, 4
     * missing attachment. It is read when the error dialog, id 5, is built.
     */
    int errorCode;
    boolean useCustomHttpClient;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (savedInstanceState == null) {
        	// The activity is being created for the first time
        	Intent intent = this.getIntent();

        	// A first launch without the URL extra fails at once with InvalidParameterException
        	// instead of showing a form that cannot send.
        	if (intent.hasExtra("com.cyvotia.app369810.UiExtra.URL")) {
        		url = intent.getStringExtra("com.cyvotia.app369810.UiExtra.URL");
        	} else {
        		throw new InvalidParameterException();
        	}
        } else {        	
        	url = savedInstanceState.getString("com.cyvotia.app369810.UiExtra.URL");

            // Only the chosen attachment is restored; the camera file path is derived again
            // further down.
            String attachmentPath = savedInstanceState.getString("attachment_picture_file_path");

            if (attachmentPath != null) {
            	this.attachmentFile = new File(attachmentPath);
            }
        }
        
        if (url == null || url.trim().length() == 0) {
        	throw new InvalidParameterException();
        }
        
        // When the config allows untrusted certificates, submission swaps in the client built by
        // NetworkUtils.
        useCustomHttpClient = SystemManager.getInstance().getConfigModule().getAppConfig().getAllowUntrustedSslCertificates();
        
        // Both branches use the same file name; the second builds the app's files path by hand
        // under the storage root.
        if (ExternalStorageSupport.isExternalFilesSupported()) {
        	this.cameraPictureFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        } else {
        	// Fallback to the application folder on the external storage root
        	this.cameraPictureFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }
        
        this.setContentView(R.layout.message_postage_activity);
        
        messageEditor = (EditText) this.findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) this.findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) this.findViewById(R.id.message_postage_activity_attachment_indicator);
        // A restored attachment shows the indicator again, so the user still sees that a file is
        // attached.
        if (attachmentFile != null) {
        	attachmentIndicator.setVisibility(View.VISIBLE);
        }
		submitButton = (Button) this.findViewById(R.id.message_postage_activity_submission_button);
		
		messageEditor.addTextChangedListener(new MessageTextWatcher(this));	
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// Saving the URL lets the restore branch of onCreate work without the intent extra.
    	outState.putString("com.cyvotia.app369810.UiExtra.URL", url);
    	
    	if (attachmentFile != null) {
    		outState.putString("attachment_picture_file_path", attachmentFile.getPath());
    	}
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero for both resources turns off the exit animation when leaving with Back.
		this.overridePendingTransition(0, 0);
	}
    
	@Override
    protected Dialog onCreateDialog(int id) {
        // Called the first time showDialog asks for an id; the activity then reuses that dialog
        // until removeDialog drops it. Ids are 2 attachment choice, 3 progress, 4 success and 5
        // error; any other id returns null.
        Dialog result = null;
        
        switch (id) {
        case 2:
            AlertDialog.Builder attachmentDialogBuilder = new AlertDialog.Builder(this);
            
			String selectionItem1 = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
            String selectionItem2 = getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);
            
            // The order fixes the mapping: item 0 is the gallery caption that
            // AttachmentChoiceListener compares against.
            final CharSequence[] selectionItems = new CharSequence[] { selectionItem1, selectionItem2 };
            
            attachmentDialogBuilder
            .setCancelable(true)
            .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
            .setItems(selectionItems, new AttachmentChoiceListener(this, selectionItems, selectionItem1));
            
            result = attachmentDialogBuilder.create();
            
        	break;
        case 3:
	    	ProgressDialog progressDialog = new ProgressDialog(this);
	    	 
	    	progressDialog.setMessage(this.getString(R.string.message_postage_activity_progress_dialog_notification));
	    	// Not cancelable, so the user cannot back out while MessageSubmitTask runs;
	    	// SubmitCallback removes it.
	    	progressDialog.setCancelable(false);
	    	progressDialog.setIndeterminate(true);
	    	
	    	result = progressDialog;
	    	
	    	break;
        case 4:
	    	result = buildMessageDialog(this.getString(R.string.message_postage_activity_success_notification));	    	
	    	break;
        case 5:
	    	String messageText = null;
	    	
	    	// Example: errorCode 2 after an SSL failure selects the secure connection text; 0 or
	    	// any other unlisted value falls to the general message.
	    	switch (this.errorCode) {
	    	case 1:
	        	messageText = this.getString(R.string.message_postage_activity_server_error_notification);
	    		break;
	    	case 2:
	        	messageText = this.getString(R.string.message_postage_activity_secure_connection_error_notification);
	    		break;
	    	case 3:
	        	messageText = this.getString(R.string.message_postage_activity_network_error_notification);
	    		break;
	    	case 4:
	        	messageText = this.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
	    		break;
	    	default:
	        	messageText = this.getString(R.string.message_postage_activity_general_error_notification);
	    		break;
	    	}

	    	result = buildMessageDialog(messageText);
	    	
	    	break;
        }

        return result;
    }
	
	/**
	 * Builds a non-cancelable dialog with one neutral button, which DismissClickListener closes.
	 */
	private AlertDialog buildMessageDialog(String message) {		
        AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(this);
        
        messageDialogBuilder
        .setCancelable(false)
        .setMessage(message)
        .setNeutralButton(this.getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));        
        
        return messageDialogBuilder.create();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves attachmentFile as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: // Camera
				// The camera has already written to cameraPictureFile through EXTRA_OUTPUT, so the
				// attachment just points at that file.
				attachmentFile = cameraPictureFile;
				
				break;
			case 1: // External storage
				// The DATA column holds the picked image's file path, which FileBody later reads
				// from.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), projection, null, null, null); 
				// A pick with no filesystem path, such as a cloud item, is left like a failed one.
				if (cursor == null || !cursor.moveToFirst()) return;
				
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String attachmentPicturePath = cursor.getString(columnIndex);
				if (attachmentPicturePath == null) return;

				attachmentFile = new File(attachmentPicturePath);
				
				break;
			}
			
			// Reached after either case stores a file; the early returns in the gallery case skip
			// it.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the captured picture when the form is left; a rotation keeps it, since the
		// recreated form restores the attachment that points at it.
		if (isFinishing()) {
			cameraPictureFile.delete();
		}
		
		super.onDestroy();
    }
    
    static {
    	// Runs once when the class loads, before any onCreate consults ExternalStorageSupport.
    	ExternalStorageSupport.ensureLoaded();
    }
    
}
