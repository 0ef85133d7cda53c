/*
 * Tests the message form, opened as a section from the main screen, which sends text and optional
 * pictures to the local test server. setUp launches the app, opens the message section and
 * registers DeviceMediaStore under the MediaStore authority, so gallery lookups reach it. received
 * locates what the server wrote for the first message, one file per form part, so tests can
 * compare the bytes sent with the bytes stored. For a camera picture the test writes the picture
 * into the file the form names and then delivers the result. For a gallery pick it answers with
 * DeviceMediaStore's fixed URI.
 */
package com.cyvotia.app369810.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {
    @Rule
    public final AppHarness harness = new AppHarness();
    private MessagePostageActivity form;

    @Before
    public void setUp() throws Exception {
        Activity main = harness.launch();
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) main,
                "http://localhost:8765/message", "Contact", -101);
        form = (MessagePostageActivity) harness.followNext();
        // Registered after the form opens but before any attachment is picked, so later media
        // lookups are answered by DeviceMediaStore.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    private File received(String part) {
        // The server files each message in a numbered folder under its state directory. Each test
        // sends one message, so folder 1 holds it.
        return new File(new File(new File(harness.server.getStateDir(), "messages"), "1"), part);
    }

    @Test
    public void anEmptyTextCannotBeSent() {
        assertFalse(form.submitButton.isEnabled());
        form.messageEditor.setText("Hello");
        assertTrue(form.submitButton.isEnabled());
        // Text of only spaces disables the button again.
        form.messageEditor.setText("   ");
        assertFalse(form.submitButton.isEnabled());
    }

    @Test
    public void aMessageReachesTheServerAndTheFormClears() throws Exception {
        form.messageEditor.setText("Please fix the lamp");
        form.submitButton.performClick();

        assertEquals(form.getString(R.string.message_postage_activity_success_notification), harness.waitForOutcomeDialog());
        assertEquals("Please fix the lamp", new String(Files.readAllBytes(received("message").toPath()), StandardCharsets.UTF_8));
        // The application id sent is the same app id the bundled config gives.
        assertEquals("369810", new String(Files.readAllBytes(received("application_id").toPath()), StandardCharsets.UTF_8));
        assertEquals("358240051111110", new String(Files.readAllBytes(received("device_id").toPath()), StandardCharsets.UTF_8));
        // No photo part is sent when nothing is attached.
        assertFalse(received("photo").exists());
        // The neutral button dismisses the success dialog; the editor is expected to be empty
        // after this click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("", form.messageEditor.getText().toString());
    }

    /** Attaches a picture taken with the camera, which writes it where the form asked. */
    private byte[] attachFromTheCamera() throws Exception {
        // Opens the attachment chooser. Item 1 is the camera, and item 0, used in the gallery
        // test, is the gallery.
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        // The camera intent is only captured, not run; the test plays the camera by writing the
        // file itself.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] picture = Files.readAllBytes(harness.served("images/quay.png").toPath());
        // The parent directory of cameraPictureFile may not exist yet, so it is created before
        // writing.
        form.cameraPictureFile.getParentFile().mkdirs();
        Files.write(form.cameraPictureFile.toPath(), picture);
        // The result carries an empty intent because the picture is in cameraPictureFile, not in
        // the result data.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());
        return picture;
    }

    @Test
    public void aPictureFromTheCameraIsSentWithTheMessage() throws Exception {
        byte[] picture = attachFromTheCamera();

        form.messageEditor.setText("The quay tonight");
        form.submitButton.performClick();

        assertEquals(form.getString(R.string.message_postage_activity_success_notification), harness.waitForOutcomeDialog());
        assertArrayEquals(picture, Files.readAllBytes(received("photo").toPath()));
    }

    @Test
    public void theCameraPictureOutlivesARotation() throws Exception {
        byte[] picture = attachFromTheCamera();

        // recreate rebuilds the activity as a rotation would. The new instance must still know
        // cameraPictureFile for the photo to be sent.
        form = (MessagePostageActivity) harness.currentController().recreate().get();
        form.messageEditor.setText("Still here");
        form.submitButton.performClick();

        assertEquals(form.getString(R.string.message_postage_activity_success_notification), harness.waitForOutcomeDialog());
        assertArrayEquals(picture, Files.readAllBytes(received("photo").toPath()));
    }

    @Test
    public void aPictureFromTheGalleryIsSentWithTheMessage() throws Exception {
        // first an item with no file on the device, as a cloud one
        DeviceMediaStore.pickedFile = null;
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // With pickedFile null the query returns a null path, so no attachment is set and the
        // indicator stays gone.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(DeviceMediaStore.PICKED));
        assertEquals(View.GONE, form.attachmentIndicator.getVisibility());

        // The second pick resolves to a real file, so this time the attachment takes.
        DeviceMediaStore.pickedFile = harness.served("images/roofs.png");
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(DeviceMediaStore.PICKED));
        assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

        form.messageEditor.setText("Roofs");
        form.submitButton.performClick();

        assertEquals(form.getString(R.string.message_postage_activity_success_notification), harness.waitForOutcomeDialog());
        // The stored photo must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(DeviceMediaStore.pickedFile.toPath()), Files.readAllBytes(received("photo").toPath()));
    }

    @Test
    public void aStoppedServerGivesTheNetworkDialog() throws Exception {
        // With the server stopped the send fails with the network message, not the success one.
        harness.stopServer();
        form.messageEditor.setText("Anyone there?");
        form.submitButton.performClick();

        assertEquals(form.getString(R.string.message_postage_activity_network_error_notification), harness.waitForOutcomeDialog());
    }
}
