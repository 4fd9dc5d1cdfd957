/*
 * Robolectric tests for the pending registration screen, run against a local TestServer whose
 * canned replies are registered per endpoint name and whose recorded requests are read back with
 * server.last. setUp stubs the user list, the single-user action endpoints and the pending-count
 * reply, and seeds the stored pending count to 3. Each test calls open to build the activity and
 * wait for the first list load. It then reaches rows through row, which lays the list out so
 * holders exist, or through bound, which binds one detached holder to several positions in turn.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.HomeTestSupport;
import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.TestServer;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;

import java.util.Collections;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PendingRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private TestServer server;
    private PendingRequestActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Ravi shares Asha's registration date and has an empty company and business type, which
        // the row-layout test relies on; Nina starts a new date.
        server.reply("getactiveuser", 200, "ok", "user", user("7", "Asha", "Patel Ceramics", "Dealer", "15-12-2026"),
                user("8", "Ravi", "", "", "15-12-2026"), user("9", "Nina", "Shah Tiles", "Builder", "16-12-2026"));
        server.reply("useractiveblock", 200, "done", "none");
        server.reply("deleteuser", 200, "done", "none");
        // The pending_user_count of "2" is the value the single-row approve and delete tests wait
        // for in the stored count.
        server.reply("get_last_login_date_time_for_admin", 200, "ok", "pending_data",
                "{\"last_login_date\":\"16-12-2026\",\"last_login_time\":\"18:45:10\",\"pending_user_count\":\"2\"}");
        // Seeding 3 lets a later drop to 2 or 0 show that the screen refreshed the stored count
        // after an action.
        sharedPref.setPendingRequestCount(context, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Values are pasted into the JSON unescaped, so arguments must not contain quotes or
     * backslashes.
     */
    private static String user(String id, String name, String company, String business, String date) {
        // registration_time is "10:0" plus the id, so id "7" gives "10:07 AM"; only single-digit
        // ids keep it a valid time.
        String json = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"company_name\":\"" + company + "\",\"business_type\":\"" + business
                + "\",\"registration_date\":\"" + date + "\",\"registration_time\":\"10:0" + id + " AM\",\"status\":\"3\"";
        // Each of these 19 keys gets the value "<key> of <name>", for example "email of Asha", so
        // the details test can recognise every field.
        for (String key : new String[]{"username", "send_otp_type", "email", "contact_no", "address", "advCount", "city", "state", "country",
                "website", "gst_no", "pan_no", "aadhar_no", "profile_pic", "refered_by", "inquiry_type", "password", "other_email", "other_contact_no"}) {
            json += ",\"" + key + "\":\"" + key + " of " + name + "\"";
        }
        return json + "}";
    }

    private void open() {
        // setup() takes the activity through create, start and resume, which starts the list
        // request answered by the stub.
        activity = Robolectric.buildActivity(PendingRequestActivity.class).setup().get();
        list = activity.findViewById(R.id.userListView);
        // Waiting here lets the getactiveuser reply reach the adapter before any test reads rows
        // or counts.
        TestServer.waitForReplies();
    }

    private View row(int position) {
        // Measuring and laying out at a fixed 1080 by 4000 makes the RecyclerView create holders
        // for its rows. findViewHolderForAdapterPosition returns null for a position that got no
        // holder, and this line would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds one new holder to each position in turn, as the list does when it reuses a row. */
    @SuppressWarnings("unchecked")
    private View bound(int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // View type 0 is passed for every row, and the same holder is kept across all the
        // positions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int position : positions) {
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void choose(String label) {
        RadioGroup group = activity.findViewById(R.id.radioGroupUseInqPart2);
        // Only a button whose label matches exactly is clicked; with no match only apply is
        // pressed.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(label)) {
                group.getChildAt(i).performClick();
            }
        }
        activity.findViewById(R.id.apply).performClick();
    }

    @Test
    public void listShowsOneRowPerPendingUser() throws Exception {
        open();
        // The list request asks for status "3" users and marks the caller with is_trial_user "0".
        assertEquals("3", server.last("getactiveuser").getString("status"));
        assertEquals("0", server.last("getactiveuser").getString("is_trial_user"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Asha", text(row(0), R.id.txtName));
        assertEquals("Patel Ceramics", text(row(0), R.id.txtCompany));
        assertEquals("Dealer", text(row(0), R.id.txtBusinessType));
        assertEquals("15-12-2026", text(row(0), R.id.txtDate));
        assertEquals("10:07 AM", text(row(0), R.id.txtTime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.requestLayout).getVisibility());
    }

    @Test
    public void rowsHideARepeatedDateAndShowADashForNoBusinessType() {
        open();
        // Row 1 repeats row 0's date 15-12-2026, so its date header is hidden; row 2 has a new
        // date and shows it.
        assertEquals(View.GONE, row(1).findViewById(R.id.txtDate).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.txtDate).getVisibility());
        // An empty business type is shown as "-", and an empty company hides the whole company
        // line.
        assertEquals("-", text(row(1), R.id.txtBusinessType));
        assertEquals(View.GONE, row(1).findViewById(R.id.CompanyLYT).getVisibility());
        // Binding position 1 and then 0 into one holder checks that a later bind shows the date
        // again, rather than keeping the GONE left by position 1.
        assertEquals(View.VISIBLE, bound(1, 0).findViewById(R.id.txtDate).getVisibility());
    }

    @Test
    public void approveAndRejectSendTheRowsUserAndRefreshTheCount() throws Exception {
        open();
        Button approve = row(0).findViewById(R.id.approveBTN);
        approve.performClick();
        TestServer.waitFor(() -> sharedPref.getPendingRequestCount(context) == 2);
        assertEquals("7", server.last("useractiveblock").getString("regId"));
        // userStatus "0" approves and "1" rejects, each carrying the row's id as regId.
        assertEquals("0", server.last("useractiveblock").getString("userStatus"));
        assertEquals("Record successfully approved", ShadowToast.getTextOfLatestToast());
        // An approved button turns #48d29f with white text.
        assertEquals(Color.parseColor("#48d29f"), ((ColorDrawable) approve.getBackground()).getColor());
        assertEquals(Color.WHITE, approve.getCurrentTextColor());
        // A fresh holder bound to position 0 keeps the green, so the colour follows the row's
        // state and not only the clicked view.
        Button rebound = bound(0).findViewById(R.id.approveBTN);
        assertEquals(Color.parseColor("#48d29f"), ((ColorDrawable) rebound.getBackground()).getColor());

        row(2).findViewById(R.id.rejectBTN).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Record successfully rejected"));
        assertEquals("9", server.last("useractiveblock").getString("regId"));
        assertEquals("1", server.last("useractiveblock").getString("userStatus"));
    }

    @Test
    public void deleteAfterYesRemovesTheRowAndRefreshesTheCount() throws Exception {
        open();
        row(1).findViewById(R.id.deleteBTN).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are waited for together because removing the row and refreshing the
        // count arrive separately.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && sharedPref.getPendingRequestCount(context) == 2);
        assertEquals("8", server.last("deleteuser").getString("regId"));
    }

    @Test
    public void noInTheDeleteConfirmationSendsNothing() {
        open();
        row(1).findViewById(R.id.deleteBTN).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // settle lets pending work run first, so a null from server.last really means deleteuser
        // was never called.
        TestServer.settle();
        assertNull(server.last("deleteuser"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowEveryValueOfTheRow() {
        open();
        row(0).findViewById(R.id.imgOnDetilas).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UserListDetailsActivity details = Robolectric.buildActivity(UserListDetailsActivity.class, intent).setup().get();
        LinearLayout lines = details.findViewById(R.id.details);
        // The details screen lists 21 labelled lines, starting with the name and ending with the
        // other contact number.
        assertEquals(21, lines.getChildCount());
        assertEquals("Name: Asha", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("Company Name: Patel Ceramics", ((TextView) lines.getChildAt(1)).getText().toString());
        assertEquals("Other Contact No: other_contact_no of Asha", ((TextView) lines.getChildAt(20)).getText().toString());
    }

    @Test
    public void bulkActionsApplyToEveryPendingUser() throws Exception {
        open();
        choose("Approve All");
        TestServer.waitFor(() -> sharedPref.getPendingRequestCount(context) == 0);
        // Bulk actions send an empty regId in place of a row's id.
        assertEquals("", server.last("useractiveblock").getString("regId"));
        assertEquals("0", server.last("useractiveblock").getString("userStatus"));
        assertEquals("Record successfully approved", ShadowToast.getTextOfLatestToast());

        choose("Reject All");
        TestServer.waitFor(() -> "Record successfully rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.last("useractiveblock").getString("userStatus"));

        choose("Delete All");
        // Delete All finishes this screen and starts PendingRequestActivity again.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("", server.last("deleteuser").getString("regId"));
        assertEquals(PendingRequestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyWithNothingChosenSendsNothing() {
        open();
        activity.findViewById(R.id.apply).performClick();
        TestServer.settle();
        // server.names records endpoint names in call order, so only the initial list load may
        // appear.
        assertEquals(Collections.singletonList("getactiveuser"), server.names);
    }

    @Test
    public void noPendingUserShowsTheEmptyMessageAndHidesTheBulkControls() {
        // Registered after setUp, this 202 reply with no users replaces the three-user list before
        // open.
        server.reply("getactiveuser", 202, "No user found", "user");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userListEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.requestLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.apply).getVisibility());
    }

    @Test
    public void aUserMissingAKeyShowsUnableToProcess() {
        // A user object without the other expected keys makes the screen show its generic alert in
        // place of rows.
        server.reply("getactiveuser", 200, "ok", "user", "{\"id\":\"7\",\"name\":\"Asha\"}");
        open();
        assertEquals(Collections.singletonList("unable to process request"), HomeTestSupport.alertMessages());
    }

    @Test
    public void errorReplyToARowActionShowsTheServersMessage() {
        // A 201 reply's message is shown to the user as an alert.
        server.reply("useractiveblock", 201, "User not found", "none");
        open();
        row(0).findViewById(R.id.approveBTN).performClick();
        TestServer.waitFor(() -> HomeTestSupport.alertMessages().contains("User not found"));
    }
}
