/*
 * Robolectric tests for ActMain after login: the profile screen, the warranty codes saved to
 * preferences, and logout with and without an open server session. Each test logs in through the
 * inherited helper, then checks the views, App.sharePreference or server.sessions.
 */
package com.ellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ellalia.activity.ActLogin;
import com.ellalia.activity.ActMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    @Test
    public void myProfileShowsLoggedInTechnician() throws Exception {
        ActMain main = logInAndOpenMain();
        main.findViewById(R.id.txtMyProfile).performClick();
        // Idling the looper lets the profile fragment attach and fill its fields before they are
        // read.
        shadowOf(main.getMainLooper()).idle();

        assertEquals("Omar Haddad", text(main, R.id.etTechnicianName));
        assertEquals("Riyadh North", text(main, R.id.etServiceTeam));
        assertEquals("omar.haddad@example.com", text(main, R.id.etContactEmail));
        // The status shows the app's own "available" string rather than a value from the server.
        assertEquals(main.getString(R.string.strAvailable), text(main, R.id.etStatus));
        assertEquals("Al Olaya", text(main, R.id.etAddress1));
        assertEquals("Al Malaz", text(main, R.id.etAddress2));
    }

    @Test
    public void warrantyCodesAreSavedForTheScreensThatOfferThem() throws Exception {
        ActMain main = logInAndOpenMain();
        // The codes are saved after login, so the test waits for the list before reading index 2.
        waitFor(() -> App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode") != null);

        assertEquals("Parts and labour warranty", App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode").get(2).getWarrantyDescription());
        assertEquals("W1", App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode").get(2).getWarrantyCode());
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() throws Exception {
        ActMain main = logInAndOpenMain();
        assertTrue(server.sessions.contains("17"));

        main.findViewById(R.id.txtLogout).performClick();
        waitFor(main::isFinishing);

        // Logout closes session 17 on the server, clears the stored technician id to an empty text
        // and sets biometric login to "false".
        assertFalse(server.sessions.contains("17"));
        assertEquals("", App.sharePreference.getPref("techId"));
        assertEquals("false", App.sharePreference.getPref("biometricEnabled"));
        Intent next = shadowOf(main).getNextStartedActivity();
        // After logout the next started activity is ActLogin.
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutRefusedByServerKeepsSession() throws Exception {
        ActMain main = logInAndOpenMain();
        // Clearing the sessions makes the server refuse logout, since it has no session to end.
        server.sessions.clear();

        main.findViewById(R.id.txtLogout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No open session for this technician", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A refused logout keeps the activity open and leaves the stored technician id as "17".
        assertEquals("17", App.sharePreference.getPref("techId"));
    }
}
