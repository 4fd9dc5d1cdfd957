/*
 * Lets an admin view and change a single visible/invisible status stored on the server. On
 * creation it asks select_notification_status.php for the current value and, when the reply
 * carries code 200, checks the matching radio button. Changing the radio group stores the chosen
 * word in status, and the save button posts it as {"status": ...} to
 * notification_status_update.php. Both requests share one ResponseListener, which handles a reply
 * according to the static ACTION field set just before each request: a select reply fills the
 * radio buttons and an update reply closes the screen.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class NewProductVisibility extends AppCompatActivity {
    private TextView txtTittle;
    private ImageView imgBackArrow;
    Button save;
    String status;
    /**
     * Codes written to ACTION before a request; the listener's switch compares against them to
     * decide how to treat the reply.
     */
    private final int NEW_PORODUCT_SELECT = 2;
    private final int NEW_PORODUCT_UPDATE = 1;
    /**
     * Static, so it is shared by every instance of this activity and always holds the code of the
     * request most recently started, not of the reply being handled.
     */
    private static int ACTION;
    private RadioGroup radioBtnvisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_visibility);
        save = findViewById(R.id.saveBTN);
        radioBtnvisible = findViewById(R.id.radioBtnvisible);
        // The fetch is started before the listeners below are attached; when setNewProductStatus
        // later checks a button, the radio listener runs and fills status from the server's value.
        getNewProductStatus();
        radioBtnvisible.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                // find which radio button is selected
                RadioButton radioButton;

                // checkedId is the id of the button now checked in the group, so this looks that
                // button up to read its label.
                radioButton = findViewById(checkedId);

                    // Both tests are case-sensitive substring matches on the label. For a label
                    // "Invisible" the first test fails, because it has a lowercase v and no
                    // "Visible", so only the second sets status.
                    if(radioButton.getText().toString().contains("Visible")) {
                        status = "visible";
                    }
                if(radioButton.getText().toString().contains("Invisible")) {
                    status = "invisible";
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the word last stored by the radio listener; status stays null until some
                // button has been checked, either by the user or by setNewProductStatus.
                updateNewProductStatus(status);
            }
        });

        txtTittle=findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.newproductstatus));
        imgBackArrow=findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    ResponseListener responseListener=new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            Log.e("onSuccess: ", result);
            // The reply itself is not inspected here; it is handled as whatever kind of request
            // ACTION names at the moment it arrives.
            switch (ACTION) {
                case NEW_PORODUCT_SELECT:
                    Log.e("TEXT", result);
                    setNewProductStatus(result);
                    break;
                case NEW_PORODUCT_UPDATE:
                    Log.e("TEXTupdate", result);
                    finish();
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A failed select and a failed update show the same generic alert, and the screen
            // stays open.
            Utils.displayAlertDialog(NewProductVisibility.this,NewProductVisibility.this.getString(R.string.app_name), NewProductVisibility.this.getString(R.string.unable_to_process_request), NewProductVisibility.this.getString(R.string.ok), false, "", null);
        }
    };

    public void getNewProductStatus(){
        try{
            // Set before the request is built so the reply is routed to setNewProductStatus.
            ACTION=NEW_PORODUCT_SELECT;
            JSONObject requestObject=new JSONObject();
            // The request body is the empty JSON object {}, so the server returns its stored
            // status without any filter.
            new BaseAPIService(NewProductVisibility.this,"", "select_notification_status.php", requestObject.toString(), responseListener, true);
        }
        catch (Exception e)
        {
            Utils.displayAlertDialog(NewProductVisibility.this,NewProductVisibility.this.getString(R.string.app_name), NewProductVisibility.this.getString(R.string.unable_to_process_request), NewProductVisibility.this.getString(R.string.ok), false, "", null);
        }
    }

    public void updateNewProductStatus(String status){
        try{
            // Set first so the reply goes to the update case, which closes the screen without
            // reading the reply.
            ACTION=NEW_PORODUCT_UPDATE;
            JSONObject requestObject=new JSONObject();
            requestObject.put("status",status);
            new BaseAPIService(NewProductVisibility.this,"", "notification_status_update.php", requestObject.toString(), responseListener, true);
        }
        catch (Exception e)
        {
            Utils.displayAlertDialog(NewProductVisibility.this,NewProductVisibility.this.getString(R.string.app_name), NewProductVisibility.this.getString(R.string.unable_to_process_request), NewProductVisibility.this.getString(R.string.ok), false, "", null);
        }
    }

    //new product status select response
    private void setNewProductStatus(String result) {
        Log.e("178787",result);
        try {
            // Expected reply shape: {"data": {"code": ..., "msg": ..., "status": [{"status":
            // "visible"}, ...]}}.
            JSONObject rootObject = new JSONObject(result);
            JSONObject responseObject = rootObject.optJSONObject("data");
            int responseCode = responseObject.optInt("code");
            String responseMessage = rootObject.optJSONObject("data").optString("msg");
            // Only code 200 changes the screen; any other code leaves the radio buttons as they
            // were, and no message is shown.
            if (responseCode == 200) {
                JSONArray statusArray = rootObject.optJSONObject("data").getJSONArray("status");
                // Each array entry checks one button, so with several entries the last one decides
                // which stays checked.
                for (int i = 0; i < statusArray.length(); i++) {
                    JSONObject jsonObject = statusArray.getJSONObject(i);
                    String VisbleName = jsonObject.getString("status");

                    // Matching ignores case, so "VISIBLE" counts; any other value, for example
                    // "hidden", checks the invisble button.
                    if (VisbleName.equalsIgnoreCase("visible")) {
                        RadioButton radioButton = findViewById(R.id.visible);
                        radioButton.setChecked(true);
                    } else {
                        RadioButton radioButton = findViewById(R.id.invisble);
                        radioButton.setChecked(true);
                    }
                }
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON, or that lacks the status array or keys, is only
            // logged, and the buttons stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * The toolbar home item acts like the back key; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
