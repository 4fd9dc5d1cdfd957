/*
 * Runs Home in Robolectric against a local TestServer that answers the four start-up requests.
 * Each test starts from the replies that setUp stores and may override some before Home starts.
 * startAndRunChain starts Home and waits until all four requests have gone out and the last one's
 * PDF text is stored. Tests then check the screen, the dialogs, the drawer's targets, logout, Back
 * handling, the EXIT flag, and what happens when the app leaves and returns. Image downloads reach
 * the same server and are filtered out of the request list.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.HomeTestSupport;
import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.TestServer;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The request names Home sends at start, in the order the tests require; TestServer drops the
     * .php suffix.
     */
    private static final List<String> CHAIN = Arrays.asList("get_last_login_date_time_for_admin", "slider_json", "getallParentCategory", "pdf_name_select");
    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test on a free port; its constructor points tiles.server at it, so it
        // must exist before Home starts.
        server = new TestServer();
        // Defaults for every test; a test changes a reply by calling reply again for that name,
        // which replaces the stored one.
        pending("2");
        // Two slides, so the pager reports two pages.
        server.reply("slider_json", 200, "ok", "slider", "{\"slider_id\":\"1\",\"image\":\"one.png\"}", "{\"slider_id\":\"2\",\"image\":\"two.png\"}");
        categories(3);
        server.reply("pdf_name_select", 200, "ok", "pdf", "{\"pdf_name\":\"Spring catalogue\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pending(String count) {
        // The count travels as a JSON string; with 2, the drawer shows Pending Request(2) and the
        // dialog shows You have 2.
        server.reply("get_last_login_date_time_for_admin", 200, "ok", "pending_data",
                "{\"last_login_date\":\"16-12-2026\",\"last_login_time\":\"18:45:10\",\"pending_user_count\":\"" + count + "\"}");
    }

    private void categories(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // For i = 1 this builds id 1, name Tile 1 and image c1.png, so the grid shows Tile 0
            // up to Tile count-1 and loads uploads/c0.png onwards.
            items[i] = "{\"id\":\"" + i + "\",\"name\":\"Tile " + i + "\",\"image\":\"c" + i + ".png\",\"category_status\":\"1\"}";
        }
        server.reply("getallParentCategory", 200, "ok", "category", items);
    }

    private List<String> sent() {
        List<String> sent = new ArrayList<>(server.names);
        // The server records every path, and Glide's image fetches arrive as uploads/NAME because
        // only .php is stripped; dropping them leaves just the API requests.
        sent.removeIf(name -> name.startsWith("uploads/"));
        return sent;
    }

    private Home startAndRunChain() {
        Home home = HomeTestSupport.startHome();
        // Waits for all four requests and for the PDF text, which the last reply stores, so every
        // reply has been handled. A second start in one test must clear server.names first, or the
        // size is past 4 and never equals 4 again.
        TestServer.waitFor(() -> sent().size() == 4 && !sharedPref.getPdfText(context).isEmpty());
        return home;
    }

    @Test
    public void startUpChainFillsHome() {
        Home home = startAndRunChain();

        assertEquals(CHAIN, sent());
        // The reply's date and time, joined by one space.
        assertEquals("16-12-2026 18:45:10", ((TextView) home.findViewById(R.id.txtLastSeenDate)).getText().toString());
        // No space before the bracket, and one trailing space.
        assertEquals("Pending Request(2) ", HomeTestSupport.drawerTitle(home));
        // The count from the reply is also stored in the session.
        assertEquals(2, sharedPref.getPendingRequestCount(context));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        RecyclerView grid = home.findViewById(R.id.gridView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Tile 0", "Tile 1", "Tile 2"), HomeTestSupport.categoryNames(grid));
        assertEquals("Spring catalogue", sharedPref.getPdfText(context));
        // The slider and the bound grid cells fetch images from the uploads folder; this wait
        // shows those URLs reach the server.
        TestServer.waitFor(() -> server.names.contains("uploads/one.png") && server.names.contains("uploads/c0.png"));
    }

    @Test
    public void jumpButtonsShowFromNineCategories() {
        // Eight categories is the most that keeps both jump buttons hidden; nine shows them.
        categories(8);
        Home home = startAndRunChain();
        assertEquals(View.GONE, home.findViewById(R.id.godownbtn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.goupbtn).getVisibility());

        categories(9);
        // Clears the first start's requests so the next wait counts four new ones.
        server.names.clear();
        Home second = startAndRunChain();
        assertEquals(View.VISIBLE, second.findViewById(R.id.godownbtn).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.goupbtn).getVisibility());
    }

    @Test
    public void errorRepliesShowTheServersMessageAndTheChainGoesOn() {
        // Codes 201 and 500 are both treated as errors. Each shows the server's msg in an alert,
        // in chain order, and the wait for four requests shows the remaining requests are still
        // sent.
        server.reply("slider_json", 201, "No slider today", "slider");
        server.reply("getallParentCategory", 500, "Database is down", "category");
        startAndRunChain();
        assertEquals(Arrays.asList("No slider today", "Database is down"), HomeTestSupport.alertMessages());
    }

    @Test
    public void serverThatDoesNotAnswerShowsUnableToProcess() {
        // Stopped before Home starts, so the first request fails to connect and the failure alert
        // appears.
        server.stop();
        HomeTestSupport.startHome();
        TestServer.waitFor(() -> HomeTestSupport.alertMessages().contains("unable to process request"));
    }

    @Test
    public void pendingDialogOpensPendingRequests() throws Exception {
        Home home = startAndRunChain();
        Dialog dialog = HomeTestSupport.dialogWith(R.id.txtPendingRecord);
        // Plural wording for a count of 2.
        assertEquals(Arrays.asList("Registration Requests", "You have 2", "registration requests pending"),
                HomeTestSupport.texts(dialog, R.id.txtRegistartionPending, R.id.txtPendingRecord, R.id.txtrequest_pending));

        dialog.findViewById(R.id.btnPending).performClick();
        // The button starts the pending-request screen and dismisses the dialog.
        assertEquals(PendingRequestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pendingDialogWordingAndSkip() {
        pending("1");
        startAndRunChain();
        Dialog dialog = HomeTestSupport.dialogWith(R.id.txtPendingRecord);
        // Singular wording for a count of 1; Skip only dismisses the dialog.
        assertEquals(Arrays.asList("Registration Request", "You have 1", "registration request pending"),
                HomeTestSupport.texts(dialog, R.id.txtRegistartionPending, R.id.txtPendingRecord, R.id.txtrequest_pending));
        dialog.findViewById(R.id.txtSkip).performClick();
        assertFalse(dialog.isShowing());

        pending("0");
        server.names.clear();
        startAndRunChain();
        // With a count of 0 no new dialog is shown, so the last dialog holding that id is still
        // the first one.
        assertEquals(dialog, HomeTestSupport.dialogWith(R.id.txtPendingRecord));
    }

    @Test
    public void drawerItemsOpenTheirTitledScreens() throws Exception {
        Home home = startAndRunChain();
        // items, screens and titles are parallel arrays: index i is one drawer entry, the screen
        // it opens, and that screen's title; null skips the title check.
        int[] items = {R.id.add_category, R.id.add_dynamic_link, R.id.add_slider, R.id.userlist, R.id.pendingRequest,
                R.id.nav_change_pass, R.id.addUpdateProfile, R.id.carttextval, R.id.lockreport, R.id.newproduct,
                R.id.displaysetting, R.id.pdftext, R.id.postadvstatus};
        Class<?>[] screens = {Category.class, DynamicLinkListActivity.class, Slider.class, UserList.class, PendingRequestActivity.class,
                ChangePassword.class, AddUpdateProfile.class, Cart_Text_Display.class, LockReport.class, NewProductVisibility.class,
                Displaysetting.class, Pdf_Text.class, PostAdvertiseStatus.class};
        String[] titles = {"Category", "Dynamic Links", "Slider", "User List", null, "Change Password", "Add / Update Profile",
                "Cart Text Display", "Lock Report", null, null, null, "Post Advertise Status"};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs Home's drawer listener as a tap would.
            HomeTestSupport.navigationView(home).getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (titles[i] != null) {
                assertTitledAndClosable(titles[i], intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void assertTitledAndClosable(String title, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Builds and fully starts the screen named by the intent, with that intent, to read its
        // title bar and tap its back arrow.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.txtTittle)).getText().toString());
        screen.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        Home home = startAndRunChain();
        HomeTestSupport.navigationView(home).getMenu().performIdentifierAction(R.id.logout, 0);

        // Logout leaves the session file with no keys at all.
        assertEquals(Collections.emptyMap(), context.getSharedPreferences("session", Context.MODE_PRIVATE).getAll());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // Home finishes as well as starting Login, whose title is Login.
        assertTrue(home.isFinishing());
        assertTitledAndClosable("Login", intent);
    }

    @Test
    public void aClosedHomeSendsNothingWhenTheAppComesBack() {
        // A controller, not only the activity, so the test can pause, stop and destroy Home
        // itself.
        ActivityController<Home> controller = HomeTestSupport.homeController();
        TestServer.waitFor(() -> sent().size() == 4 && !sharedPref.getPdfText(context).isEmpty());
        HomeTestSupport.navigationView(controller.get()).getMenu().performIdentifierAction(R.id.logout, 0);
        // Home is destroyed after logout; any timer or lifecycle hook it left behind would fire
        // during the idle second or in settle.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Starting Login brings the app back to the foreground; the request list must still be
        // exactly the first chain.
        Robolectric.buildActivity(Login.class).setup();
        TestServer.settle();
        assertEquals(CHAIN, sent());
    }

    @Test
    public void startedWithTheExitFlagHomeClosesAndSendsNothing() {
        // Built directly, without homeController, with EXIT set to true: Home finishes at once,
        // and settle confirms that no request is sent.
        Home home = Robolectric.buildActivity(Home.class, new Intent(context, Home.class).putExtra("EXIT", true)).setup().get();
        TestServer.settle();
        assertTrue(home.isFinishing());
        assertEquals(Collections.emptyList(), sent());
    }

    @Test
    public void postButtonEmptiesTheDraftAndOpensPostAdv() throws Exception {
        Home home = startAndRunChain();
        sharedPref.setPrice(context, "120");
        sharedPref.setDealerPriceFrom(context, "90");
        sharedPref.setDisplayTo(context, "All");

        home.findViewById(R.id.fabtext).performClick();

        for (String key : new String[]{"price", "dealer_price_from", "display_to"}) {
            // The default of null shows the keys still exist: the post button overwrites each
            // draft value with an empty string rather than removing it.
            assertEquals("", context.getSharedPreferences("session", Context.MODE_PRIVATE).getString(key, null));
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostAdvActivity.class.getName(), intent.getComponent().getClassName());
        // PostAdvActivity's title is Post Advertise.
        assertTitledAndClosable("Post Advertise", intent);
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() {
        Home home = startAndRunChain();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opens without animation, so the drawer is fully open before the first Back.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Frames for the closing slide, past the two seconds in which a second Back would exit.
        for (int frame = 0; frame < 44; frame++) {
            // Advances the drawer's slide by hand; 44 frames of 50 ms make 2.2 s.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The first Back with the drawer closed shows the toast and keeps Home open; a second one
        // within two seconds finishes it.
        assertEquals("Please click BACK again to exit ", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundRunsTheChainAgain() {
        ActivityController<Home> controller = HomeTestSupport.homeController();
        Home home = controller.get();
        TestServer.waitFor(() -> sent().size() == 4 && !sharedPref.getPdfText(context).isEmpty());

        // Timer threads alive before the app goes to the background, kept for the final
        // comparison.
        long timers = timerThreads();
        controller.pause().stop();
        // One idle second lets Home's stop handling finish before the reply changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The next chain will report 5 pending requests.
        pending("5");
        controller.restart().resume();
        // Straight after resume, before any reply, the drawer shows the stored 2, written with a
        // space before the bracket.
        assertEquals("Pending Request (2) ", HomeTestSupport.drawerTitle(home));

        // Eight requests: four from the first start and four from the return.
        TestServer.waitFor(() -> sent().size() == 8 && HomeTestSupport.drawerTitle(home).equals("Pending Request(5) "));
        assertEquals(CHAIN, sent().subList(4, 8));
        // The new slider timer replaces the first one: the pages do not advance twice as often.
        TestServer.waitFor(() -> timerThreads() <= timers);
    }

    private static long timerThreads() {
        // Threads created by java.util.Timer are named Timer- followed by a number by default.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }
}
