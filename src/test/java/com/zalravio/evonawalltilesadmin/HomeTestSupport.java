/*
 * Helpers for Robolectric tests that start Home the way a device launch would, and then read its
 * screen. homeController sets the process lifecycle singletons back, creates the manifest's
 * content providers and builds the launcher activity through setup. The other helpers read shown
 * dialogs, the navigation drawer and the category grid by view id, so tests can check text without
 * touching Home's fields.
 */
package com.zalravio.evonawalltilesadmin;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.view.Home;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part of starting Home, and reads what Home shows.
 */
public class HomeTestSupport {

    /**
     * Same as homeController, for tests that do not drive the lifecycle any further.
     */
    public static Home startHome() {
        return homeController().get();
    }

    /**
     * Does what a device does on a tap of the launcher icon: creates the providers that the
     * manifest declares, then starts the activity that it names as the launcher. The lifecycle
     * classes keep their state across tests in one JVM, so they are first set back to a new
     * process's state.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Home> homeController() {
        try {
            set(Class.forName("android.arch.lifecycle.LifecycleDispatcher"), null, "sInitialized", new AtomicBoolean(false));
            // The singleton itself stays. Its registry is replaced, and its counters and pause and
            // stop flags are set to the state in which no activity has started, so this launch
            // counts as the app's first start.
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "mRegistry", new LifecycleRegistry(owner));
            set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
            Context context = RuntimeEnvironment.getApplication();
            PackageManager packageManager = context.getPackageManager();
            // Each provider declared in the manifest is created and attached before the activity
            // starts, as on a device; a declared class that cannot be loaded ends in the
            // AssertionError below.
            for (ProviderInfo provider : packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
            Intent launch = packageManager.getLaunchIntentForPackage(context.getPackageName());
            // setup drives the activity through create, start, resume and making it visible; the
            // cast assumes the launcher activity is Home.
            return Robolectric.buildActivity((Class<Home>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Reflection and package lookups throw checked exceptions; wrapping them as
            // AssertionError fails the calling test without needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads only a field declared on type itself, not an inherited one; target is null for a
     * static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The messages of the alert dialogs shown so far, in order. */
    public static List<String> alertMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Only the support-library AlertDialog that Utils builds passes the type check, so
            // progress dialogs are left out, and dialogs with no message text are skipped.
            if (dialog instanceof AlertDialog && message != null && message.length() > 0) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    /** The last shown dialog that holds the view id, or null. */
    public static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                // There is no break: a later match replaces an earlier one, so when two such
                // dialogs have shown, the second is returned.
                found = dialog;
            }
        }
        return found;
    }

    public static NavigationView navigationView(Home home) {
        return home.findViewById(R.id.nav_view);
    }

    public static String drawerTitle(Home home) {
        // The pendingRequest item's title, which carries the pending count, for example Pending
        // Request(2) after the start-up chain.
        return navigationView(home).getMenu().findItem(R.id.pendingRequest).getTitle().toString();
    }

    public static List<String> texts(Dialog dialog, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // Each id must exist in the dialog; a missing one yields null and a
            // NullPointerException.
            texts.add(((TextView) dialog.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The names the grid shows, in its order. */
    @SuppressWarnings("unchecked")
    public static List<String> categoryNames(RecyclerView grid) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position, created and bound directly, so names are read
            // without a layout pass; view type 0 suits an adapter with a single cell type. Binding
            // also starts each cell's image load.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.categoryName)).getText().toString());
        }
        return names;
    }
}
