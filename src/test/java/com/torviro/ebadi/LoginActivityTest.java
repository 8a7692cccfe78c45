/*
 * Signs in through LoginActivity's form against the stub server. signIn only fills the two fields
 * and clicks the button, so each test then waits for its own sign that an answer arrived. A
 * correct password must store the user's id, name, picture path and state, and start the main
 * screen with CLEAR_TOP. An empty field or a wrong password must leave no userid behind.
 */
package com.torviro.ebadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.et_login_email.setText(email);
        activity.et_login_password.setText(password);
        activity.btn_login.performClick();
        return activity;
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        final LoginActivity activity = signIn("asha@school.example", "secret123");
        // The test uses the activity finishing as the sign that the sign-in answer was handled,
        // after which the preferences can be read.
        Stub.waitFor(activity::isFinishing);
        SharedPreferences credentials = RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0);
        assertEquals("1", credentials.getString("userid", ""));
        assertEquals("Asha", credentials.getString("username", ""));
        assertEquals("/images/uploaded_images/asha.png", credentials.getString("userProfilePic", ""));
        assertEquals("kerala", credentials.getString("profile_state", ""));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), home.getComponent().getClassName());
        // A bit test, so the intent may carry other flags as long as CLEAR_TOP is among them.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheUserOut() {
        LoginActivity empty = signIn("asha@school.example", "");
        // The empty password is refused before any request: the toast appears, and the progress
        // dialog exists but is not showing.
        assertEquals("Please enter Email and Password", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.progressDialog.isShowing());

        final LoginActivity wrong = signIn("asha@school.example", "nope");
        // The wrong password does reach the server, and the dialog closing marks its answer.
        Stub.waitFor(() -> !wrong.progressDialog.isShowing());
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0).contains("userid"));
    }
}
