/*
 * Tests the sign-in screen, which opens first when the owner's config turns login on. setUp
 * enables login before launching and keeps the LoginActivity it gets. signIn fills both fields and
 * clicks submit. Outcomes are read from the message that harness.waitForOutcomeDialog returns, or
 * from the activity finishing and the next activity it started.
 */
package com.cyvotia.app369810.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvotia.app369810.AppHarness;
import com.cyvotia.app369810.R;
import com.cyvotia.app369810.activity.MainActivity;
import com.cyvotia.app369810.model.ConfigEdits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppHarness harness = new AppHarness();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // the owner's config turns sign-in on
        ConfigEdits.enableLogin(harness.ownerConfig());
        // Login is enabled before launch because the first activity is chosen at launch.
        Activity first = harness.launch();
        assertTrue(first instanceof LoginActivity);
        login = (LoginActivity) first;
    }

    private void signIn(String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.submitButton.performClick();
    }

    @Test
    public void submitIsEnabledOnlyWhileBothFieldsAreFilled() {
        assertFalse(login.submitButton.isEnabled());
        login.usernameField.setText("demo");
        assertFalse(login.submitButton.isEnabled());
        // A password of only spaces counts as empty, so the button stays disabled.
        login.passwordField.setText("  ");
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("secret");
        assertTrue(login.submitButton.isEnabled());
    }

    @Test
    public void aWrongPasswordIsRefusedAndCleared() throws Exception {
        // Any password other than the one accepted in theRightPasswordOpensTheMainScreen.
        signIn("demo", "wrong");

        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), harness.waitForOutcomeDialog());
        // After a refusal the password field is emptied, but the activity stays open for another
        // try.
        assertEquals("", login.passwordField.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        signIn("demo", "secret");

        // Login finishing signals success; followNext then returns the activity it started.
        harness.waitUntil(() -> login.isFinishing());
        assertTrue(harness.followNext() instanceof MainActivity);
    }

    @Test
    public void aStoppedServerGivesTheNetworkDialog() throws Exception {
        // With the server stopped the request fails at the network level, which gives a different
        // message from a wrong password.
        harness.stopServer();
        signIn("demo", "secret");

        assertEquals(login.getString(R.string.login_activity_network_error_notification), harness.waitForOutcomeDialog());
        assertFalse(login.isFinishing());
    }
}
