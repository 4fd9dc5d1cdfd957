/*
 * Drives the administrator's home screen, which has a navigation drawer, an auto-advancing image
 * slider and a two-column grid of advertisement categories. On start it sends a chain of requests
 * through BaseAPIService, and each one is started from the previous reply's handler: first the
 * last login time and pending registration count, then the slider images, then the categories,
 * then a PDF name that is stored in shared preferences. Every reply arrives at one
 * ResponseListener. It picks the parser from the static ACTION field that the sending method set,
 * so the chain relies on one request being in flight at a time. A process-wide lifecycle observer
 * reruns the chain when the app returns from the background, and the drawer opens the other admin
 * screens.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.adaptor.AdvertiseListAdapter;
import com.zalravio.evonawalltilesadmin.adaptor.SliderAdapter;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.model.AdvCetegory;
import com.zalravio.evonawalltilesadmin.model.SliderList;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.evonawalltilesadmin.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Implements LifecycleObserver so it can be registered with ProcessLifecycleOwner. The ON_START
 * and ON_STOP events it then receives describe the whole app, not just this activity.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LifecycleObserver {

    /**
     * Code of the request most recently sent. It is static, so every Home instance shares it, and
     * responseListener reads it to route each reply. Only the last value set counts, so a second
     * request sent before the first reply arrives changes how that first reply is parsed.
     */
    private static int ACTION;

    private NavigationView navigationView;
    private RecyclerView advcetegory_gridview;
    private ArrayList<AdvCetegory> advcetegory_list;
    private TextView categoryEmpty;
    FrameLayout fabText;
    TextView txtLastSeenDate,txtLastSeen;
    SessionManagerSharedPref sharedPref;
    TextView nav_pending_count_textview;
    AdvertiseListAdapter ad_adapter;
    GridLayoutManager managerForGrid;
    ArrayList<AdvCetegory> list;
    ArrayList<SliderList> slider_list;
    /**
     * One of the request codes stored in ACTION. Together with ADV_RESPONCE, DISPLAY_SLIDER and
     * the two login codes, each value must be distinct because responseListener switches on it.
     */
    private final int PDF_TEXT=11;
    String lastLoginDate,lastLoginTime,pendingRequestCount,PendingRecord;
    private final int ADV_RESPONCE=1;
    private final int DISPLAY_SLIDER=21;
    private final int GET_LAST_LOGIN_DATE_TIME_ADMIN = 3;
    private final int GET_LAST_LOGIN_DATE_TIME_ADMIN_TEMP = 32;
    /**
     * Static, so the pager and its page index outlive a single Home instance; the slider timer's
     * runnable reads both.
     */
    private static WrapContentHeightViewPager mPager;
    /**
     * Holds the next page the timer will show. It wraps to 0 once it reaches the slider count.
     */
    private static int currentPage = 0;
    /**
     * Kept so that a later slider reply and onDestroy can cancel the running auto-swipe.
     */
    private Timer swipeTimer;
    ImageView goupbtn,godownbtn;
    TextView contect;
    /**
     * Set when the whole app goes to the background. onAppForegrounded reloads only when this is
     * true, which keeps the first ON_START from repeating the request onCreate already sent.
     */
    boolean background=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Installs a VM policy with no checks enabled, replacing any policy set earlier in the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run after setContentView, because it adds a view to the window's decor view.
        setStatusBarColored(this);

        // Registered before the EXIT check, so even a finishing instance is observed until
        // onDestroy removes it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // finish() only schedules the close, so onCreate stops here and sends no request.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        // init must run before the listeners below, because they use the views and sharedPref it
        // looks up.
        init();

        // Starts the request chain; the slider, categories and PDF name are then fetched one after
        // another from the reply handlers.
        getLastLoginDateTime();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        advcetegory_gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the grid cannot move further down, that is,
                // once its last row is fully shown.
                if (!recyclerView.canScrollVertically(1)) {

                    onScrolledToBottom();
                }
            }
        });
        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advcetegory_gridview.scrollToPosition(0);

            }
        });

        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Jumps without animation to the last entry of list, the array filled by
                // AdvertiseCategoryResponse.
                advcetegory_gridview.scrollToPosition(list.size()-1);

            }
        });
        fabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored image paths and sets each price, dealer price and display
                // value to an empty string, then opens PostAdvActivity.
                sharedPref.removeImagePaths(Home.this);
                sharedPref.setPrice(Home.this,"");
                sharedPref.setDiscount(Home.this,"");
                sharedPref.setFinalPrice(Home.this,"");
                sharedPref.setPriceUnit(Home.this,"");
                sharedPref.setDealerPriceFrom(Home.this,"");
                sharedPref.setDealerPriceTo(Home.this,"");
                sharedPref.setDealerPriceUnit(Home.this,"");
                sharedPref.setDealerPriceValue(Home.this,"");
                sharedPref.setDealerDisplayTo(Home.this,"");
                sharedPref.setDisplayTo(Home.this,"");
                Intent intent = new Intent(Home.this, PostAdvActivity.class);
                startActivity(intent);
            }
        });
        
    }

    /**
     * Shows a dialog built from custom_pending_request_dialog that announces cnt pending
     * registrations. Skip only closes it; the button opens PendingRequestActivity and then closes
     * it.
     */
    public void PendingRequestAlert(String cnt){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_pending_request_dialog, null);
        builder.setView(dialogLayout);
        TextView txtSkip = dialogLayout.findViewById(R.id.txtSkip);
        Button btnPending = dialogLayout.findViewById(R.id.btnPending);
        TextView txtPendingRecord = dialogLayout.findViewById(R.id.txtPendingRecord);
        TextView txtRegistartionPending = dialogLayout.findViewById(R.id.txtRegistartionPending);
        TextView txtRequestPending = dialogLayout.findViewById(R.id.txtrequest_pending);

        // Created before the listeners are attached, because both click handlers cancel this
        // dialog.
        final AlertDialog dialog  = builder.create();
        // Only the text "1" picks the singular wording. For example, "3" gives "You have 3" with
        // "registration requests pending".
        if(cnt.equalsIgnoreCase("1")){
            txtRegistartionPending.setText("Registration Request");
            txtRequestPending.setText("registration request pending");
        }
        else{
            txtRegistartionPending.setText("Registration Requests");
            txtRequestPending.setText("registration requests pending");
        }

        // ORs the underline flag into the existing paint flags so the Skip text is underlined
        // without losing its other flags.
        txtSkip.setPaintFlags(txtSkip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtPendingRecord.setText("You have "+cnt);

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });

        btnPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Home.this, PendingRequestActivity.class);
                startActivity(i);
                dialog.cancel();
            }
        });
        dialog.show();


    }
    /**
     * On Lollipop and newer, makes the status bar translucent and lays a gradient view of the
     * status bar's height over the top of the decor view. Older versions are left unchanged.
     */
    public static void setStatusBarColored(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(activity);
            View view = new View(activity);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            // Works because getLayoutParams returns the object just set. If getStatusBarHeight
            // returns 0, the overlay has no height.
            view.getLayoutParams().height = statusBarHeight;
            ((ViewGroup) window.getDecorView()).addView(view);
            view.setBackground(activity.getResources().getDrawable(R.drawable.custom_statusbar_gradiant));
        }
    }
    /**
     * Reads the platform's status_bar_height dimension in pixels. getIdentifier returns 0 when
     * that resource is absent, so the result stays 0 in that case.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private void onScrolledToBottom() {
        if (list.size() < list.size()) {
            int start = list.size(), end;
            if (list.size() - list.size() >= 10)
                end = start + 10;
            else
            {
                int rem = list.size() - list.size();
                end = start + rem;
            }
            for (int i = start; i < end; i++) {
                list.add(list.get(i));
            }
            ad_adapter.notifyDataSetChanged();
        }
    }
    /**
     * Sets ACTION before constructing BaseAPIService so the reply goes to
     * getLastLoginDateTimeResponse. The body is an empty JSON object, and the service object is
     * not kept.
     */
    private void getLastLoginDateTime()
    {
        try
        {
            ACTION = GET_LAST_LOGIN_DATE_TIME_ADMIN;
            JSONObject jMain = new JSONObject();
            new BaseAPIService(this,"","get_last_login_date_time_for_admin.php",jMain.toString(),responseListener,true);
        }
        catch(Exception e)
        {
            Utils.displayAlertDialog(this,getString(R.string.app_name),getString(R.string.unable_to_process_request),getString(R.string.ok),false,"",null);
        }
    }
    /**
     * Sends the same request as getLastLoginDateTime, but the reply goes to
     * getLastLoginDateTimeResponseTemp, which does not continue to the slider. It also clears the
     * background flag.
     */
    private void getLastLoginDateTimeTemp()
    {
        background=false;
        try
        {
            ACTION = GET_LAST_LOGIN_DATE_TIME_ADMIN_TEMP;
            JSONObject jMain = new JSONObject();
            new BaseAPIService(this,"","get_last_login_date_time_for_admin.php",jMain.toString(),responseListener,true);
        }
        catch(Exception e)
        {
            Utils.displayAlertDialog(this,getString(R.string.app_name),getString(R.string.unable_to_process_request),getString(R.string.ok),false,"",null);
        }
    }
    /**
     * Second step of the chain, called from getLastLoginDateTimeResponse.
     */
    private void getSlider()
    {
        try
        {
            ACTION = DISPLAY_SLIDER;
            JSONObject jmain = new JSONObject();

            new BaseAPIService(this,"","slider_json.php",jmain.toString(),responseListener,true);
        }
        catch(Exception e)
        {
            Utils.displayAlertDialog(this,getString(R.string.app_name),getString(R.string.unable_to_process_request),getString(R.string.ok),false,"",null);
        }
    }
    /**
     * Third step of the chain, sent from parseSliderFirstResponse once the slider reply has been
     * handled.
     */
    private void requestForAdvertiseCategory() {
        try
        {
            ACTION = ADV_RESPONCE;

            JSONObject jmain = new JSONObject();
            new BaseAPIService(this, "", "getallParentCategory.php", jmain.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Single listener for every request. It knows which request a reply belongs to only through
     * ACTION, and a value with no case here drops the reply. A failure shows one generic dialog
     * whatever the request was and does not continue the chain.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String jsonResepone)
        {
            switch (ACTION)
            {
                case ADV_RESPONCE:
                    Log.e("onSuccess: ",jsonResepone);
                    AdvertiseCategoryResponse(jsonResepone);
                    break;
                case GET_LAST_LOGIN_DATE_TIME_ADMIN:
                    Log.e("onSuccess: ",jsonResepone);
                    getLastLoginDateTimeResponse(jsonResepone);
                    break;
                case GET_LAST_LOGIN_DATE_TIME_ADMIN_TEMP:
                    Log.e("onSuccess: ",jsonResepone);
                    getLastLoginDateTimeResponseTemp(jsonResepone);
                    break;
                case PDF_TEXT:
                    pdftextvalue(jsonResepone);
                    break;
                case DISPLAY_SLIDER:
                    Log.e("onSuccess: ",jsonResepone);//for slider
                    parseSliderFirstResponse(jsonResepone);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError error) {

                Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    };
    /**
     * Reads data.code and data.msg. On 200, each element of data.pending_data overwrites the date,
     * time and count, so the last element wins. The count is saved as an int, and the last-seen
     * text and drawer title are updated; for example, a count of "4" gives the title "Pending
     * Request(4) ".
     */
    public void getLastLoginDateTimeResponse(String jsonResepone) {
        Log.e("getLastDateTimeResponse", jsonResepone);
        try {
            JSONObject jMain = new JSONObject(jsonResepone);
            JSONObject jobjMeta = jMain.optJSONObject("data");
            int code = jobjMeta.optInt("code");
            String msg = jobjMeta.optString("msg");
            if (code == 200) {
                JSONArray jarObj = jMain.optJSONObject("data").getJSONArray("pending_data");
                for (int i = 0; i < jarObj.length(); i++) {
                    JSONObject job = jarObj.getJSONObject(i);
                    lastLoginDate = job.getString("last_login_date");
                    lastLoginTime = job.getString("last_login_time");
                    pendingRequestCount = job.getString("pending_user_count");
                }

                sharedPref.setPendingRequestCount(getApplicationContext(),Integer.parseInt(pendingRequestCount));
                txtLastSeenDate = findViewById(R.id.txtLastSeenDate);
                txtLastSeenDate.setText(lastLoginDate+" "+lastLoginTime);

                navigationView.getMenu().findItem(R.id.pendingRequest).setTitle("Pending Request(" + pendingRequestCount + ") ");
            }

            // Runs for any code, so after a non-200 reply the alert uses the count saved by an
            // earlier reply. A stored 0 shows no dialog.
            PendingRecord = String.valueOf(sharedPref.getPendingRequestCount(getApplicationContext()));
            if(!PendingRecord.equalsIgnoreCase("0")) {
                PendingRequestAlert(PendingRecord);
            }
            // Continues the chain only when parsing finished; a JSONException stops it here.
            getSlider();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * On 200, builds SliderList items from data.slider, gives them to the pager and restarts the
     * auto-swipe. Codes 201, 500 and any others show msg in a dialog, while 202 is silent.
     */
    private void parseSliderFirstResponse(String jsonResepone)
    {
        Log.e("onSuccess: ",jsonResepone);
        try
        {
            JSONObject jMain = new JSONObject(jsonResepone);

            JSONObject jobjMeta = jMain.optJSONObject("data");

            int code = jobjMeta.optInt("code");

            String msg = jobjMeta.optString("msg");

            switch(code)
            {
                case 200:
                    JSONArray jsonArray = jMain.optJSONObject("data").getJSONArray("slider");
                    slider_list = new ArrayList<>();
                    for (int i = 0; i <jsonArray.length() ; i++)
                    {
                        JSONObject jsonObject =jsonArray.getJSONObject(i);
                        SliderList sliderList = new SliderList();
                        sliderList.setId(jsonObject.getString("slider_id"));
                        sliderList.setImagepath(jsonObject.getString("image"));
                        slider_list.add(sliderList);
                    }
                    SliderAdapter sliderAdapter = new SliderAdapter(Home.this, slider_list);
                    mPager.setAdapter(sliderAdapter);
                    // The Handler is bound to the thread running this callback. Update is posted
                    // to it because Timer runs its tasks on its own background thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Wraps before showing, so three slides give pages 0, 1, 2, 0.
                            // currentPage is incremented after use, so it always holds the next
                            // page.
                            if (currentPage >= slider_list.size()) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // A reply after a return from the background replaces the earlier timer.
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 4000, 8000);


                    break;
                case 201:
                    Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(this,"Error",msg,getString(R.string.ok),false,"",null);
                    break;
            }
        }
        catch (Exception e)
        {
            Utils.displayAlertDialog(this,getString(R.string.app_name),getString(R.string.unable_to_process_request),getString(R.string.ok),false,"",null);
        }
        // Sits outside the try, so the category request is sent whatever the slider reply held,
        // even after an exception.
        requestForAdvertiseCategory();
    }
    /**
     * Last step of the chain, sent from AdvertiseCategoryResponse.
     */
    public void getPdfText() {
        try {

            ACTION = PDF_TEXT;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(this, "", "pdf_name_select.php", jsonObject.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Each element of data.pdf overwrites the stored PDF text, so the last pdf_name is kept. No
     * request follows this step.
     */
    public void pdftextvalue(String jsonResepone) {
        Log.e("178787", jsonResepone);
        try {
            JSONObject jMain = new JSONObject(jsonResepone);
            JSONObject jobjMeta = jMain.optJSONObject("data");
            int code = jobjMeta.optInt("code");
            String msg = jobjMeta.optString("msg");
            if (code == 200) {
                JSONArray jsarr = jMain.optJSONObject("data").getJSONArray("pdf");
                for (int i = 0; i < jsarr.length(); i++) {
                    JSONObject job = jsarr.getJSONObject(i);
                    String pdftext = job.getString("pdf_name");
                    sharedPref.setPdfText(getApplicationContext(), pdftext);
                    Log.e("pdftextvalue: ",sharedPref.getPdfText(Home.this));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses data.category into AdvCetegory items, replaces list with a new array and hands it to
     * the adapter.
     */
    private void AdvertiseCategoryResponse(String strJson)
    {
        Log.e("AdvertiseCategoryRes", "AdvertiseCategoryRes" + strJson);
        try
        {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONObject jobjMeta = jsonObject.optJSONObject("data");
            int code = jobjMeta.optInt("code");
            String msg = jobjMeta.optString("msg");
            switch (code)
            {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("category");
                    list = new ArrayList<>();
                    for (int i = 0; i <jsonArray.length() ; i++)
                    {
                        JSONObject jsonObject1 =jsonArray.getJSONObject(i);
                        AdvCetegory advCetegory = new AdvCetegory();
                        advCetegory.setImage_path(jsonObject1.getString("image"));
                        advCetegory.setCetegory_title(jsonObject1.getString("name"));
                        advCetegory.setCate_id(jsonObject1.getString("id"));
                        // Unlike getString, this cast throws when category_status is not a JSON
                        // string. That lands in the catch below, which shows the undefined-error
                        // dialog and skips getPdfText.
                        String cat_status= (String) jsonObject1.get("category_status");
                        advCetegory.setCategory_status(cat_status);
                        list.add(advCetegory);
                    }
                    ad_adapter.filldata(list);
                    ad_adapter.notifyDataSetChanged();
                    // The scroll buttons appear only from 9 categories up; with 8 or fewer, both
                    // are hidden.
                    if(list.size()<9){
                        godownbtn.setVisibility(View.GONE);
                        goupbtn.setVisibility(View.GONE);
                    }
                    else
                    {

                        godownbtn.setVisibility(View.VISIBLE);
                        goupbtn.setVisibility(View.VISIBLE);
                    }

                    break;
                case 201:
                    Utils.displayAlertDialog(this,getString(R.string.error),msg,getString(R.string.ok),false,"",null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this,getString(R.string.error),msg,getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(this,getString(R.string.error),msg,getString(R.string.ok),false,"",null);
                    break;
            }
            // Sent for any code the switch handled, but not when parsing threw.
            getPdfText();
        }
        catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }

    }
    @Override
    public void onTrimMemory(int level) {
        // Memory trim requests are deliberately ignored.
    }
    /**
     * Armed by a back press and cleared by a delayed runnable 2000 ms later. A second press inside
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (doubleBackToExitPressedOnce) {
                // finishAffinity closes this activity and the ones below it in the same task.
                finishAffinity();
                return;
            }
        }
        // Also reached when the drawer was just closed, so that press arms the exit window and
        // shows the toast as well.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit ", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens its screen on top of Home. Logout also finishes Home after
        // starting Login.
        if (id == R.id.add_category) {
            Intent intent = new Intent(Home.this, Category.class);
            startActivity(intent);
        } else if (id == R.id.add_dynamic_link) {
            Intent intent = new Intent(Home.this, DynamicLinkListActivity.class);
            startActivity(intent);
        } else if (id == R.id.add_slider) {
            Intent intent = new Intent(Home.this, Slider.class);
            startActivity(intent);
        } else if (id == R.id.userlist) {
            Intent intent = new Intent(Home.this, UserList.class);
            startActivity(intent);
        } else if (id == R.id.pendingRequest) {
            Intent intent = new Intent(Home.this, PendingRequestActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_change_pass) {

            startActivity(new Intent(Home.this, ChangePassword.class));

        } else if (id == R.id.addUpdateProfile) {

            startActivity(new Intent(Home.this, AddUpdateProfile.class));

        } else if (id == R.id.carttextval) {
            startActivity(new Intent(Home.this, Cart_Text_Display.class));
        } else if (id == R.id.lockreport) {
            startActivity(new Intent(Home.this, LockReport.class));
        }
        else if (id == R.id.newproduct) {
            startActivity(new Intent(Home.this, NewProductVisibility.class));
        }
        else if (id == R.id.displaysetting) {
            startActivity(new Intent(Home.this, Displaysetting.class));
        }
        else if (id == R.id.pdftext) {
            startActivity(new Intent(Home.this, Pdf_Text.class));
        }
        else if (id == R.id.postadvstatus) {
            startActivity(new Intent(Home.this, PostAdvertiseStatus.class));
        }
        else if (id == R.id.logout) {
            // The session is cleared before Login starts, so Home is closed with no stored login.
            SessionManagerSharedPref.getInstance().logout(getBaseContext());
            startActivity(new Intent(Home.this, Login.class));
            finish();

        }

        // Closes the drawer for every item, including ids not matched above. Returning true marks
        // the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Parses the reply the same way as getLastLoginDateTimeResponse, but ends without requesting
     * the slider.
     */
    public void getLastLoginDateTimeResponseTemp(String jsonResepone) {
        Log.e("getLastDateTimeResponse", jsonResepone);
        try {
            JSONObject jMain = new JSONObject(jsonResepone);
            JSONObject jobjMeta = jMain.optJSONObject("data");
            int code = jobjMeta.optInt("code");
            String msg = jobjMeta.optString("msg");
            if (code == 200) {
                JSONArray jarObj = jMain.optJSONObject("data").getJSONArray("pending_data");
                for (int i = 0; i < jarObj.length(); i++) {
                    JSONObject job = jarObj.getJSONObject(i);
                    lastLoginDate = job.getString("last_login_date");
                    lastLoginTime = job.getString("last_login_time");
                    pendingRequestCount = job.getString("pending_user_count");
                }

                sharedPref.setPendingRequestCount(getApplicationContext(),Integer.parseInt(pendingRequestCount));
                txtLastSeenDate = findViewById(R.id.txtLastSeenDate);
                txtLastSeenDate.setText(lastLoginDate+" "+lastLoginTime);

                navigationView.getMenu().findItem(R.id.pendingRequest).setTitle("Pending Request(" + pendingRequestCount + ") ");
            }

            PendingRecord = String.valueOf(sharedPref.getPendingRequestCount(getApplicationContext()));
            if(!PendingRecord.equalsIgnoreCase("0")) {
                PendingRequestAlert(PendingRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Called by ProcessLifecycleOwner when the app's last visible activity stops, not when only
     * Home stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        background=true;
        Log.d("MyApp", "App in background");
    }

    /**
     * Also called on the first start, when background is still false. So only a return from the
     * background reruns the whole chain, which rebuilds the slider timer too.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        Log.d("MyApp", "App in foreground");
       if(background) {
           getLastLoginDateTime();
       }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ProcessLifecycleOwner lives as long as the process, so the observer is removed here.
        // Cancelling the timer stops further posts to the pager.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the drawer title from the stored count when returning from another screen.
        // This text has a space before the bracket, unlike the title set from a reply.
        navigationView.getMenu().findItem(R.id.pendingRequest).setTitle("Pending Request (" + sharedPref.getPendingRequestCount(getApplicationContext()) + ") ");
    }
    /**
     * setContentView triggers this, so it runs inside onCreate before init. That means ad_adapter
     * exists before any reply reaches AdvertiseCategoryResponse.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        advcetegory_gridview = findViewById(R.id.gridView);
        categoryEmpty = findViewById(R.id.category_empty);
        ad_adapter = new AdvertiseListAdapter(advcetegory_gridview, this);
        advcetegory_gridview.setAdapter(ad_adapter);
        categoryEmpty.setText(getResources().getString(R.string.adv_category_empty__message));
    }
    /**
     * Finds the same grid that onContentChanged found and configures it: fixed size, up to 20
     * off-screen item views cached, two columns, and nested scrolling off.
     */
    private void init() {
        advcetegory_gridview = findViewById(R.id.gridView);
        advcetegory_gridview.setHasFixedSize(true);
        advcetegory_gridview.setItemViewCacheSize(20);
        advcetegory_gridview.setDrawingCacheEnabled(true);
        advcetegory_gridview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        advcetegory_gridview.setNestedScrollingEnabled(false);
        managerForGrid = new GridLayoutManager(getApplicationContext(), 2);
        advcetegory_gridview.setLayoutManager(managerForGrid);
        // sharedPref is a singleton. The click handlers and reply parsers use it, so it must be
        // set here before they run.
        sharedPref = SessionManagerSharedPref.getInstance();
        advcetegory_list = new ArrayList<>();
        fabText = findViewById(R.id.fabtext);
        txtLastSeen = findViewById(R.id.txtLastSeen);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mPager = findViewById(R.id.pager);
        godownbtn = findViewById(R.id.godownbtn);
        goupbtn = findViewById(R.id.goupbtn);
        ViewCompat.setNestedScrollingEnabled(advcetegory_gridview, false);

    }

}
