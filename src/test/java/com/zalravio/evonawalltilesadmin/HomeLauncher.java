package com.zalravio.evonawalltilesadmin;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.evonawalltilesadmin.view.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would, against the server that -Dtiles.server names, and prints what
 * Home shows once its start-up chain has run. Plain `mvn test` does not run it (README, Start).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

    @Test
    public void start() {
        Home home = HomeTestSupport.startHome();
        TestServer.waitForReplies();
        System.out.println("Last seen: " + ((TextView) home.findViewById(R.id.txtLastSeenDate)).getText());
        System.out.println("Drawer: " + HomeTestSupport.drawerTitle(home));
        Dialog dialog = HomeTestSupport.dialogWith(R.id.txtPendingRecord);
        if (dialog != null) {
            System.out.println("Dialog: " + HomeTestSupport.texts(dialog, R.id.txtRegistartionPending, R.id.txtPendingRecord, R.id.txtrequest_pending));
        }
        System.out.println("Slider pages: " + ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        System.out.println("Categories: " + HomeTestSupport.categoryNames((RecyclerView) home.findViewById(R.id.gridView)));
        System.out.println("PDF text: " + SessionManagerSharedPref.getInstance().getPdfText(home));
    }
}
