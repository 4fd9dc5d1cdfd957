/*
 * Admin screen that loads the site's default display settings from a backend endpoint, lets the
 * admin change them through radio groups, and sends them back either as an update or as a reset
 * applied to all users. onCreate binds the views, requests the stored settings and attaches
 * listeners that turn each radio choice into a string field ("0" for On, "1" for Off, or
 * Admin/User/Both). The static ACTION field records which request was sent last. The single
 * responseListener switches on ACTION to either fill the form through setDefaultSetting or show a
 * toast and close the screen. Auto-login changes pass through confirmation dialogs that can put
 * the previous choice back.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.evonawalltilesadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Displaysetting extends AppCompatActivity {
    ImageView backToHomePage;

    private RadioGroup radioBtnvisible, contectdisplay, inquryvisible, contectvisible, radioBtnAutoLogin, contactvisibleMobile;
    private RadioButton autoLoginVisible, autoLoginInvisible;
    Button save, cancel, reset;
    /**
     * Request codes written into ACTION just before each call, so the shared response listener
     * knows whether a reply is a load (2), a save (1) or a reset (3).
     */
    private final int DEFAULT_SELECT = 2, DEFAULT_UPDATE = 1, DEFAULT_RESET = 3;
    /**
     * Static, so every instance of this screen shares it. A reply is handled according to whatever
     * value ACTION holds when that reply arrives.
     */
    private static int ACTION;
    /**
     * Recipient types sent as inquiry_type and contact_type: "Admin", "User" or "Both", set by the
     * radio listeners or by the loaded settings.
     */
    String inq_type = "", con_type = "";
    LinearLayout inquerydetail, contectdetail;
    SessionManagerSharedPref sharedPref;
    /**
     * Form state sent on save. The status fields use "0" for On and "1" for Off, and id is the
     * settings row id from the server. verifyAutoLogin holds the last auto-login value known to be
     * stored, so the off-confirmation shows only when moving away from a stored "0".
     */
    String inq_status = "", con_status = "", id = "", con_status_mob = "", autoLogin = "", verifyAutoLogin = "";
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaysetting);
        backToHomePage = findViewById(R.id.backToHomePage);
        backToHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header arrow runs the normal back handling and then also finishes the
                // activity explicitly.
                onBackPressed();
                finish();
            }
        });

        save = findViewById(R.id.saveBTN);
        cancel = findViewById(R.id.cancelBTN);
        reset = findViewById(R.id.resetBTN);
        inquerydetail = findViewById(R.id.inquerydetail);
        contectdetail = findViewById(R.id.contectdetail);
        radioBtnvisible = findViewById(R.id.radioBtnvisible);
        contectdisplay = findViewById(R.id.contectdisplay);
        inquryvisible = findViewById(R.id.inquryvisible);
        contectvisible = findViewById(R.id.contectvisible);
        contactvisibleMobile = findViewById(R.id.contectdisplaymobile);
        radioBtnAutoLogin = findViewById(R.id.radioBtnAutoLogin);
        autoLoginVisible = findViewById(R.id.autoLoginVisible);
        autoLoginInvisible = findViewById(R.id.autoLoginInvisible);
        sharedPref = SessionManagerSharedPref.getInstance();
        // Called only after every view is bound, because setDefaultSetting looks the radio buttons
        // up by id when the reply arrives.
        getDefultSetting();

        autoLoginVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoLoginVisible.isChecked()) {
                    // Turning auto-login On is accepted only when the stored pending-registration
                    // count is zero. With a nonzero count the dialog explains why, and its OK
                    // button flips the choice back to Off. With zero pending, autoLogin becomes
                    // "0" to match the On button.
                    if (sharedPref.getPendingRequestCount(getApplicationContext()) != 0) {
                        autoLoginOnDialog();
                    } else {
                        autoLogin = "0";
                        autoLoginInvisible.setChecked(false);
                        autoLoginVisible.setChecked(true);
                    }
                }
            }
        });
        autoLoginInvisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoLoginInvisible.isChecked()) {
                    // Confirmation is asked only when the last stored value was "0" (On).
                    // autoLogin is set to "1" right away regardless, and the dialog's NO button is
                    // what restores "0".
                    if (verifyAutoLogin == "0") {
                        autoLoginOffDialog();
                    }
                    autoLogin = "1";
                }
            }
        });
        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedRadioButtonId) {
                RadioButton checkedRadioButton = findViewById(checkedRadioButtonId);
                // The choice is decided by the button's label text, not its id: a label containing
                // "On" shows the inquiry detail block and stores "0", and one containing "Off"
                // hides it and stores "1". RadioGroup reports checks made with setChecked, so this
                // also runs when loaded settings are applied and the checked button changes.
                if (checkedRadioButton.getText().toString().contains("On")) {
                    inquerydetail.setVisibility(View.VISIBLE);
                    inq_status = "0";
                }
                if (checkedRadioButton.getText().toString().contains("Off")) {
                    inquerydetail.setVisibility(View.GONE);
                    inq_status = "1";

                }
            }
        });

//contectdisplay

        contectdisplay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedRadioButtonId) {
                RadioButton checkedRadioButton = findViewById(checkedRadioButtonId);
                // Same label rule as the inquiry group, but it shows or hides the contact detail
                // block and sets con_status.
                if (checkedRadioButton.getText().toString().contains("On")) {
                    contectdetail.setVisibility(View.VISIBLE);
                    con_status = "0";
                }
                if (checkedRadioButton.getText().toString().contains("Off")) {
                    contectdetail.setVisibility(View.GONE);
                    con_status = "1";
                }
            }
        });

        contactvisibleMobile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadioButton = findViewById(i);
                // Mobile-app contact visibility uses the same On/Off label rule but has no detail
                // block to show or hide.
                if (checkedRadioButton.getText().toString().contains("On")) {
                    con_status_mob = "0";
                }
                if (checkedRadioButton.getText().toString().contains("Off")) {
                    con_status_mob = "1";
                }
            }
        });
        //Inquiry Send eMail to *
        if (inquryvisible != null) {
            inquryvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedRadioButtonId) {
                    RadioButton checkedRadioButton = findViewById(checkedRadioButtonId);
                    // The label texts matched here must stay in step with the layout strings; a
                    // label that matches none of them leaves inq_type unchanged.
                    if (checkedRadioButton.getText().toString().contains("Send Email to Only Admin")) {
                        inq_type = "Admin";
                    }
                    if (checkedRadioButton.getText().toString().contains("Send Email to Only User")) {
                        inq_type = "User";
                    }
                    if (checkedRadioButton.getText().toString().contains("Send Email to Both")) {
                        inq_type = "Both";
                    }
                }
            });
        }

        // Display Contact Details
        if (contectvisible != null) {
            contectvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedRadioButtonId) {
                    RadioButton checkedRadioButton = findViewById(checkedRadioButtonId);
                    // The three tests are separate ifs rather than else-ifs, so a label matching
                    // more than one ends with the last match.
                    if (checkedRadioButton.getText().toString().contains("Only Admin")) {
                        con_type = "Admin";
                    }
                    if (checkedRadioButton.getText().toString().contains("Only User")) {
                        con_type = "User";
                    }
                    if (checkedRadioButton.getText().toString().contains("Both")) {
                        con_type = "Both";
                    }
                }
            });
        }
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saving sends whatever values the listeners and the loaded settings have left in
                // the fields; a field never set is sent with its initial value.
                updateDefultSetting();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything.
                finish();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset goes through a confirmation dialog first because it pushes the defaults to
                // all users.
                saveDialogDelete();
            }
        });
    }

    /**
     * YES only closes the dialog, keeping the "1" the click listener already set. NO undoes the
     * choice by restoring "0" and checking On again. Nothing reaches the server until Save.
     */
    public void autoLoginOffDialog() {
        AlertDialog.Builder autoLoginBuilder = new AlertDialog.Builder(this);
        autoLoginBuilder.setTitle("Are you sure to change auto login settings?");
        autoLoginBuilder.setMessage("Turning off will signout all currently logged in user from application.");
        autoLoginBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        autoLoginBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                autoLogin = "0";
                autoLoginInvisible.setChecked(false);
                autoLoginVisible.setChecked(true);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = autoLoginBuilder.create();
        alertDialog.show();
    }

    /**
     * The only button forces the choice back to Off ("1"). The pending count shown is read again
     * from shared preferences when the dialog is built.
     */
    public void autoLoginOnDialog() {
        AlertDialog.Builder autoLoginBuilder = new AlertDialog.Builder(this);
        autoLoginBuilder.setTitle("Confirmation Message");
        autoLoginBuilder.setMessage("You have (" + sharedPref.getPendingRequestCount(getApplicationContext()) + ") pending requests of user registration. Please moderate it from pending requests section then you can change auto-login setting.");
        autoLoginBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                autoLogin = "1";
                autoLoginInvisible.setChecked(true);
                autoLoginVisible.setChecked(false);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = autoLoginBuilder.create();
        alertDialog.show();
    }

    public void getDefultSetting() {
        try {
            // ACTION is set before the request starts so the reply is routed to setDefaultSetting.
            // The request body is an empty JSON object, and any exception while starting it shows
            // a generic error dialog.
            ACTION = DEFAULT_SELECT;
            JSONObject input = new JSONObject();
            new BaseAPIService(this, "", "view_website_default_display_setting.php", input.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    public void saveDialogDelete() {
        AlertDialog.Builder saveDialogbuilder = new AlertDialog.Builder(this);


        saveDialogbuilder.setTitle("Confirmation Message");
        saveDialogbuilder.setMessage(" Are you sure you want to apply default settings to all users?");
        // YES starts the reset request and then dismisses; NO only dismisses.
        saveDialogbuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetDefultSetting();
                dialog.dismiss();
            }
        });

        saveDialogbuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = saveDialogbuilder.create();
        alertDialog.show();
    }

    public void resetDefultSetting() {
        try {
            ACTION = DEFAULT_RESET;
            JSONObject input = new JSONObject();
            // Only the row id is sent. It comes from the loaded reply, so if loading never
            // succeeded it still holds its initial value.
            input.put("def_set_id", id);
            new BaseAPIService(this, "", "reset_default_display_setting.php", input.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    public void updateDefultSetting() {
        try {
            // The value being saved becomes the new baseline for the auto-login off-confirmation
            // check.
            verifyAutoLogin = autoLogin;
            ACTION = DEFAULT_UPDATE;
            JSONObject input = new JSONObject();
            input.put("def_set_id", id);
            input.put("inquiry_setting", inq_status);
            input.put("contact_setting", con_status);
            input.put("mobile_app_auto_login", autoLogin);
            input.put("contact_setting_mobileApp", con_status_mob);
            input.put("inquiry_type", inq_type);
            input.put("contact_type", con_type);
            Log.e("updateDefultSetting: ", input.toString());

            new BaseAPIService(this, "", "update_default_display_setting.php", input.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * One listener serves all three requests; it tells their replies apart only through ACTION.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            // The reply is routed by the value ACTION holds at arrival. A load reply fills the
            // form, while update and reset replies show a toast and close the screen.
            switch (ACTION) {

                case DEFAULT_SELECT:
                    Log.e("TEXT", response);
                    setDefaultSetting(response);
                    break;
                case DEFAULT_UPDATE:
                    Toast.makeText(Displaysetting.this, "Setting is updated successfully", Toast.LENGTH_SHORT).show();
                    Log.e("TEXTupdate", response);
                    finish();
                    break;
                case DEFAULT_RESET:
                    Toast.makeText(Displaysetting.this, "Default setting is reset to all user successfully", Toast.LENGTH_SHORT).show();

                    finish();
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A network failure for any action shows the same generic dialog and leaves the screen
            // open with its current selections.
            Utils.displayAlertDialog(Displaysetting.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    };

    /**
     * Expects a reply shaped as data.code, data.msg and data.display_settings (an array), and
     * fills the form only when code is 200. Each array element overwrites id and the fields, so
     * with several rows the last one wins. For example, rows with ids 4 then 7 leave id as "7".
     */
    private void setDefaultSetting(String response) {
        Log.e("178787", response);
        JSONObject json = null;

        try {
            json = new JSONObject(response);
            int code = json.optJSONObject("data").optInt("code");
            String message = json.optJSONObject("data").optString("msg");
            if (code == 200) {
                JSONArray result = json.optJSONObject("data").getJSONArray("display_settings");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jobj = result.getJSONObject(i);
                    id = jobj.getString("default_setting_id");
                    String inq = jobj.getString("inquiry_setting");
                    // "0" (compared ignoring case) checks the On button; any other value checks
                    // the Off button.
                    if (inq.equalsIgnoreCase("0")) {
                        ((RadioButton) findViewById(R.id.visible)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.invisble)).setChecked(true);
                    }

                    // setChecked does not fire the click listeners, so the loaded value is stored
                    // here. verifyAutoLogin is recorded only for "0".
                    autoLogin = jobj.getString("mobile_app_auto_login");
                    if (autoLogin.equalsIgnoreCase("0")) {
                        verifyAutoLogin = "0";
                        ((RadioButton) findViewById(R.id.autoLoginVisible)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.autoLoginInvisible)).setChecked(true);

                    }

                    // Contact visibility on the website follows the same "0" means On rule.
                    String con = jobj.getString("contact_setting");
                    if (con.equalsIgnoreCase("0")) {
                        ((RadioButton) findViewById(R.id.con_visible)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.con_invisble)).setChecked(true);
                    }
                    // Mobile-app contact visibility is mapped the same way onto its own pair of
                    // buttons.
                    String mobileAppContact = jobj.getString("contact_setting_mobileApp");
                    if (mobileAppContact.equalsIgnoreCase("0")) {
                        ((RadioButton) findViewById(R.id.con_visible_mobile)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.con_invisble_mobile)).setChecked(true);
                    }
                    // "Admin" and "User" match ignoring case; any other value, including "Both" or
                    // an unexpected string, checks the Both button. The field keeps the raw server
                    // text, which is what a later save sends.
                    inq_type = jobj.getString("inquiry_type");
                    if (inq_type.equalsIgnoreCase("Admin")) {
                        ((RadioButton) findViewById(R.id.inq_admin)).setChecked(true);
                    } else if (inq_type.equalsIgnoreCase("User")) {
                        ((RadioButton) findViewById(R.id.inq_user)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.inq_both)).setChecked(true);
                    }
                    // Same three-way mapping for the contact recipient type, defaulting to Both
                    // for any unrecognised value.
                    con_type = jobj.getString("contact_type");
                    if (con_type.equalsIgnoreCase("Admin")) {
                        ((RadioButton) findViewById(R.id.con_admin)).setChecked(true);
                    } else if (con_type.equalsIgnoreCase("User")) {
                        ((RadioButton) findViewById(R.id.con_user)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.con_both)).setChecked(true);
                    }
                }
            }


        } catch (JSONException e) {
            // A parsing error is only printed. The form keeps whatever the rows parsed before the
            // error had already set.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
