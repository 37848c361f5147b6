/*
 * Robolectric tests for the login screen: a successful login, a server error, the checks made
 * before any request is sent, and the text filtering on the email field. logIn returns the intent
 * that the screen started, or null when the login fails, and server.sessions shows whether a
 * session was opened.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalia.activity.ActLogin;
import com.ellalia.activity.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void knownTechnicianOpensMainScreenWithName() throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // For this email and password the server opens session 17 and the screen starts ActMain.
        Intent main = logIn(login, "omar.haddad@example.com", "secret17");

        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        assertTrue(server.sessions.contains("17"));
        // ActMain is built from the captured intent so that it gets what login passed on, and it
        // shows the technician's full name.
        ActMain act = Robolectric.buildActivity(ActMain.class, main).setup().get();
        assertEquals("Omar Haddad", ((TextView) act.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // A wrong password returns null because no activity starts.
        assertNull(logIn(login, "omar.haddad@example.com", "wrong"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Error", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // The dialog shows the server's own message under a fixed "Login Error" title, and no
        // session is opened.
        assertEquals("Invalid email or password", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void emptyEmailShowsToast() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // With nothing typed, the email check fails first and its toast appears.
        login.findViewById(R.id.txtLogin).performClick();
        assertEquals(login.getString(R.string.msgEmail1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedEmailAndEmptyPasswordAreRefusedBeforeAsking() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("omar.haddad");
        login.findViewById(R.id.txtLogin).performClick();
        // A text with no @ fails the email format check, which runs before the password check.
        assertEquals(login.getString(R.string.msgEmail2), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etEmail)).setText("omar.haddad@example.com");
        login.findViewById(R.id.txtLogin).performClick();
        assertEquals(login.getString(R.string.msgPassword), ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a request, so no session exists.
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void textFieldsDropEmoji() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        EditText email = login.findViewById(R.id.etEmail);
        // setText runs the text through the field's input filters, so the emoji's surrogate pair
        // is gone before getText reads it.
        email.setText("omar\uD83D\uDE00.haddad@example.com");
        assertEquals("omar.haddad@example.com", email.getText().toString());
    }
}
