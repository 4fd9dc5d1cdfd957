/*
 * Robolectric tests for three settings screens, Displaysetting, NewProductVisibility and Pdf_Text,
 * each loading its current values from a TestServer stub on open and posting changes on save.
 * setUp stubs the loads and gives a "done" reply to all four update endpoints. loadAutoLogin may
 * register the display reply again with another auto-login flag before a test opens the screen.
 * click and answer wait for server replies after each tap, so the request a save sends is recorded
 * before server.last reads it. The stored pending-request count decides whether auto-login may be
 * turned on.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalravio.evonawalltilesadmin.HomeTestSupport;
import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.TestServer;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private TestServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        loadAutoLogin("0");
        for (String name : new String[]{"update_default_display_setting", "reset_default_display_setting", "notification_status_update", "pdf_name_update"}) {
            server.reply(name, 200, "done", "none");
        }
        server.reply("select_notification_status", 200, "ok", "status", "{\"status\":\"invisible\"}");
        server.reply("pdf_name_select", 200, "ok", "pdf", "{\"pdf_name\":\"Old catalogue\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * In these settings "0" selects the visible, or on, option and "1" the invisible one. This
     * reply therefore loads inquiry visible and contact invisible, with default_setting_id 4. A
     * later call registers a newer reply for the same endpoint, which the tests rely on to
     * override setUp's.
     */
    private void loadAutoLogin(String autoLogin) {
        server.reply("view_website_default_display_setting", 200, "ok", "display_settings",
                "{\"default_setting_id\":\"4\",\"inquiry_setting\":\"0\",\"mobile_app_auto_login\":\"" + autoLogin + "\",\"contact_setting\":\"1\","
                        + "\"contact_setting_mobileApp\":\"0\",\"inquiry_type\":\"User\",\"contact_type\":\"Admin\"}");
    }

    /**
     * Waiting after setup lets the screen's load reply fill its fields before a test checks them.
     */
    private void open(Class<? extends Activity> screen) {
        activity = Robolectric.buildActivity(screen).setup().get();
        TestServer.waitForReplies();
    }

    /**
     * The id must name a RadioButton, or the cast throws.
     */
    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestServer.waitForReplies();
    }

    /**
     * The button is one of the DialogInterface constants, such as BUTTON_POSITIVE for Yes.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestServer.waitForReplies();
    }

    /**
     * The display screen reads this count before it allows auto-login to be turned on.
     */
    private void setPendingRequests(int count) {
        SessionManagerSharedPref.getInstance().setPendingRequestCount(RuntimeEnvironment.getApplication(), count);
    }

    @Test
    public void displaySettingLoadsAndSavesEveryField() throws Exception {
        open(Displaysetting.class);
        // With auto-login "0", each "0" field shows its visible option, contact_setting "1" shows
        // con_invisble, and the type strings "User" and "Admin" select inq_user and con_admin.
        assertTrue(checked(R.id.visible) && checked(R.id.autoLoginVisible) && checked(R.id.con_invisble) && checked(R.id.con_visible_mobile)
                && checked(R.id.inq_user) && checked(R.id.con_admin));

        click(R.id.con_visible);
        click(R.id.inq_both);
        click(R.id.saveBTN);
        JSONObject sent = server.last("update_default_display_setting");
        // The whole JSON string is compared, so key names and order matter. def_set_id carries the
        // loaded id 4, contact_setting became "0" after con_visible, and inquiry_type became
        // "Both".
        assertEquals("{\"def_set_id\":\"4\",\"inquiry_setting\":\"0\",\"contact_setting\":\"0\",\"mobile_app_auto_login\":\"0\","
                + "\"contact_setting_mobileApp\":\"0\",\"inquiry_type\":\"Both\",\"contact_type\":\"Admin\"}", sent.toString());
        assertEquals("Setting is updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginOnIsRefusedWhileRequestsArePending() throws Exception {
        // With 3 pending requests and auto-login loaded as off, tapping on shows an alert quoting
        // the count. After OK the option stays off and "1" is saved.
        setPendingRequests(3);
        loadAutoLogin("1");
        open(Displaysetting.class);
        click(R.id.autoLoginVisible);
        assertEquals(Collections.singletonList("You have (3) pending requests of user registration. Please moderate it from pending requests section then you can change auto-login setting."),
                HomeTestSupport.alertMessages());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(checked(R.id.autoLoginInvisible));
        click(R.id.saveBTN);
        assertEquals("1", server.last("update_default_display_setting").getString("mobile_app_auto_login"));
    }

    @Test
    public void autoLoginOnIsAllowedWithNoPendingRequest() throws Exception {
        // With no pending request the switch to on is accepted without an alert and saved as "0".
        setPendingRequests(0);
        loadAutoLogin("1");
        open(Displaysetting.class);
        click(R.id.autoLoginVisible);
        assertTrue(HomeTestSupport.alertMessages().isEmpty());
        assertTrue(checked(R.id.autoLoginVisible));
        click(R.id.saveBTN);
        assertEquals("0", server.last("update_default_display_setting").getString("mobile_app_auto_login"));
    }

    @Test
    public void autoLoginOnThenOffIsSavedAsOff() throws Exception {
        setPendingRequests(0);
        loadAutoLogin("1");
        open(Displaysetting.class);
        click(R.id.autoLoginVisible);
        click(R.id.autoLoginInvisible);
        click(R.id.saveBTN);
        assertEquals("1", server.last("update_default_display_setting").getString("mobile_app_auto_login"));
    }

    @Test
    public void autoLoginOffAsksForConfirmation() throws Exception {
        open(Displaysetting.class);
        // Turning auto-login off asks first; answering No keeps it on, so "0" is still saved.
        click(R.id.autoLoginInvisible);
        assertEquals("Turning off will signout all currently logged in user from application.", HomeTestSupport.alertMessages().get(0));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked(R.id.autoLoginVisible));
        click(R.id.saveBTN);
        assertEquals("0", server.last("update_default_display_setting").getString("mobile_app_auto_login"));
    }

    @Test
    public void resetSendsOnlyAfterYes() throws Exception {
        open(Displaysetting.class);
        // Declining the reset sends nothing and keeps the screen open; confirming it sends
        // def_set_id 4 and finishes.
        click(R.id.resetBTN);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(server.last("reset_default_display_setting"));
        assertFalse(activity.isFinishing());

        click(R.id.resetBTN);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", server.last("reset_default_display_setting").getString("def_set_id"));
        assertEquals("Default setting is reset to all user successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailSectionsShowForOnAndHideForOff() {
        open(Displaysetting.class);
        // inquiry_setting "0" shows the inquiry details and contact_setting "1" hides the contact
        // details; flipping both options swaps them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inquerydetail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contectdetail).getVisibility());
        click(R.id.invisble);
        click(R.id.con_visible);
        assertEquals(View.GONE, activity.findViewById(R.id.inquerydetail).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contectdetail).getVisibility());
    }

    @Test
    public void newProductVisibilityLoadsAndSaves() throws Exception {
        open(NewProductVisibility.class);
        // The loaded status "invisible" checks the invisble option, and saving after choosing
        // visible sends "visible".
        assertTrue(checked(R.id.invisble));
        click(R.id.visible);
        click(R.id.saveBTN);
        assertEquals("visible", server.last("notification_status_update").getString("status"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfTextLoadsAndSaves() throws Exception {
        open(Pdf_Text.class);
        EditText field = activity.findViewById(R.id.pdftext);
        assertEquals("Old catalogue", field.getText().toString());
        field.setText("Winter catalogue");
        click(R.id.saveBTN);
        assertEquals("Winter catalogue", server.last("pdf_name_update").getString("pdf_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankPdfTextIsRefusedAndNothingSent() {
        open(Pdf_Text.class);
        ((EditText) activity.findViewById(R.id.pdftext)).setText("   ");
        click(R.id.saveBTN);
        assertEquals(Collections.singletonList("Text Field Should Not Be Empty."), HomeTestSupport.alertMessages());
        assertNull(server.last("pdf_name_update"));
    }

    @Test
    public void serverThatDoesNotAnswerShowsUnableToProcess() {
        // Stopping the server before open makes the load fail, which the screen reports with its
        // generic alert.
        server.stop();
        open(NewProductVisibility.class);
        assertEquals(Collections.singletonList("unable to process request"), HomeTestSupport.alertMessages());
    }
}
