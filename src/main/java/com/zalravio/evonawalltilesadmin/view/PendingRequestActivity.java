/*
 * Lists the users the server reports as pending and applies one bulk action chosen from a radio
 * group. onCreate builds the views and listeners in init, then posts status "3" and is_trial_user
 * "0" to getactiveuser.php. A code-200 reply is turned into User objects shown through
 * PendingRequestAdapter, while code 202 shows the empty-list message and hides the action
 * controls. The radio group stores a purpose and a userStatus, and the apply button sends either
 * an approve/reject request to useractiveblock.php or a delete request to deleteuser.php. Every
 * reply reaches the same ResponseListener, which picks its handler from the static ACTION field
 * set just before each request.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.adaptor.PendingRequestAdapter;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.model.User;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.evonawalltilesadmin.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class PendingRequestActivity extends AppCompatActivity {
    /**
     * Filled by showUserListResponse and handed to PendingRequestAdapter; it is created in init,
     * which must run before any reply is parsed.
     */
    List<User> user_list;
    RecyclerView userListview;
    private TextView txtTittle;
    private ImageView imgBackArrow;
    private TextView userListEmpty,apply;
    RecyclerView.LayoutManager layoutManager;
    private RadioGroup radioGroupUseInqPart2;
    /**
     * purpose and userStatus are written only by the radio listener in init; userId keeps its
     * initial value in this class and is sent as regId by both the approve/reject request and the
     * delete request.
     */
    private String purpose = "", userId = "",userStatus="";
    /**
     * Request kinds written to ACTION before sending; the listener's switch matches a reply
     * against them.
     */
    private final int USER_PENDING_LIST = 1, USER_ACTIVE_BLOCK_REQUEST = 2, USER_DELETE_REQUEST = 3;
    /**
     * Static, so it is shared by all instances and always names the request started last; a reply
     * is handled as that kind.
     */
    private static int ACTION;
    private LinearLayout requestLayout;
    /**
     * Obtained in init and used after a successful approve, reject or delete to reset the stored
     * pending-request count.
     */
    SessionManagerSharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_request);
        // init must come first: it creates user_list and finds the views and shared preferences
        // that the response handlers use.
        init();
        requestForShowUserList();
    }

    Map<String, List<JSONObject>> map = new TreeMap<>();

    private void requestForShowUserList() {
        ACTION = USER_PENDING_LIST;
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("status", "3");
            requestObject.put("is_trial_user","0");
            // Sets ACTION to USER_PENDING_LIST just above, before sending, so the reply reaches
            // showUserListResponse.
            new BaseAPIService(PendingRequestActivity.this, "", "getactiveuser.php", requestObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(PendingRequestActivity.this, PendingRequestActivity.this.getString(R.string.app_name), PendingRequestActivity.this.getString(R.string.unable_to_process_request), PendingRequestActivity.this.getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            // Each case calls the handler for the kind of request ACTION names; a reply is never
            // inspected to pick the case.
            switch (ACTION) {
                case USER_PENDING_LIST:
                    showUserListResponse(result);
                    break;
                case USER_ACTIVE_BLOCK_REQUEST: userActiveBlockResponse(result);break;
                case USER_DELETE_REQUEST: userDeleteResponse(result);break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(PendingRequestActivity.this, PendingRequestActivity.this.getString(R.string.app_name), PendingRequestActivity.this.getString(R.string.unable_to_process_request), PendingRequestActivity.this.getString(R.string.ok), false, "", null);
        }
    };

    private void showUserListResponse(String result) {
        try {
            // Expected reply shape: {"data": {"code": ..., "msg": ..., "user": [{...}, ...]}}; msg
            // is shown in alerts for error codes.
            JSONObject rootObject = new JSONObject(result);
            JSONObject responseObject = rootObject.optJSONObject("data");
            int responseCode = responseObject.optInt("code");
            String responseMessage = rootObject.optJSONObject("data").optString("msg");
            // Only 202 is treated as an empty list; 201, 500 and any unlisted code all show the
            // server's msg in an alert.
            switch (responseCode) {
                case 200:
                    // The approve/reject/delete controls are revealed only once users are known to
                    // exist.
                    requestLayout.setVisibility(View.VISIBLE);
                    apply.setVisibility(View.VISIBLE);
                    // Every field is read with getString, so an entry lacking any of these keys
                    // throws, and the outer catch shows the generic alert. Users parsed before
                    // that entry are already in user_list, but no adapter is set.
                    JSONArray userListArray = rootObject.optJSONObject("data").getJSONArray("user");
                    for (int i = 0; i < userListArray.length(); i++) {
                        JSONObject jsonObject = userListArray.getJSONObject(i);
                        User user = new User();
                        user.setUserId(jsonObject.getString("id"));
                        user.setName(jsonObject.getString("name"));
                        user.setCompanyName(jsonObject.getString("company_name"));
                        user.setBusinessType(jsonObject.getString("business_type"));
                        user.setUserName(jsonObject.getString("username"));
                        user.setSendOTPType(jsonObject.getString("send_otp_type"));
                        user.setEmail(jsonObject.getString("email"));
                        user.setUserContact(jsonObject.getString("contact_no"));
                        user.setAddress(jsonObject.getString("address"));
                        user.setUserAdvCount(jsonObject.getString("advCount"));
                        user.setUserTime(jsonObject.getString("registration_time"));
                        user.setUserDate(jsonObject.getString("registration_date"));
                        user.setCity(jsonObject.getString("city"));
                        user.setState(jsonObject.getString("state"));
                        user.setCountry(jsonObject.getString("country"));
                        user.setWebsite(jsonObject.getString("website"));
                        user.setGstNo(jsonObject.getString("gst_no"));
                        user.setPanNo(jsonObject.getString("pan_no"));
                        user.setAadharNo(jsonObject.getString("aadhar_no"));
                        user.setProfilePic(jsonObject.getString("profile_pic"));
                        user.setReferdBy(jsonObject.getString("refered_by"));
                        user.setStatus(jsonObject.getString("status"));
                        user.setUserInqStatus(jsonObject.getString("inquiry_type"));
                        user.setPassword(jsonObject.getString("password"));
                        user.setOtherEmail(jsonObject.getString("other_email"));
                        user.setOtherContactNo(jsonObject.getString("other_contact_no"));
                        // Appends to the list made in init; since the list is fetched once per
                        // launch, it starts empty for each fetch.
                        user_list.add(user);
                    }
                    // A new adapter is set only after the whole array has parsed, so the list
                    // appears all at once.
                    PendingRequestAdapter pendingRequestAdapter = new PendingRequestAdapter(PendingRequestActivity.this, user_list);
                    userListview.setAdapter(pendingRequestAdapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 shows the empty-list text and hides the request controls, so apply
                    // cannot be clicked with nothing listed.
                    userListEmpty.setVisibility(View.VISIBLE);
                    requestLayout.setVisibility(View.GONE);
                    apply.setVisibility(View.GONE);
                    break;
                case 500:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            // Invalid JSON, a missing data object or user array, or a missing key all end here
            // with the generic alert.
            Utils.displayAlertDialog(PendingRequestActivity.this, PendingRequestActivity.this.getString(R.string.app_name), PendingRequestActivity.this.getString(R.string.unable_to_process_request), PendingRequestActivity.this.getString(R.string.ok), false, "", null);
        }
    }

    private void requestForUesrDelete(String userId) {
        try {
            // Set before sending so the reply is routed to userDeleteResponse.
            ACTION = USER_DELETE_REQUEST;
            JSONObject userJsonObject = new JSONObject();
            // The body is {"regId": userId}; no user list or id array is sent, so what "Delete
            // All" covers is decided by the server.
            userJsonObject.put("regId", userId);
            new BaseAPIService(this, "", "deleteuser.php", userJsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // Unlike the other catch blocks, this alert shows the exception's own text instead of
            // the generic message.
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e + "", this.getString(R.string.ok), false, "", null);
        }
    }

    private void userActiveBlockResponse(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject responseObject = rootObject.optJSONObject("data");
            int responseCode = responseObject.optInt("code");
            String responseMessage = rootObject.optJSONObject("data").optString("msg");
            switch (responseCode) {
                case 200:
                    // Resets the stored pending count to 0 after a successful approve or reject.
                    sharedPref.setPendingRequestCount(getApplicationContext(), 0);
                    if (userStatus == "0"){
                        Toast.makeText(this, "Record successfully approved", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, "Record successfully rejected", Toast.LENGTH_SHORT).show();
                    }
                    // The list is not reloaded after approve or reject, so the same users stay
                    // shown until the screen is opened again.
                    break;
                case 201:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PendingRequestActivity.this, PendingRequestActivity.this.getString(R.string.app_name), PendingRequestActivity.this.getString(R.string.unable_to_process_request), PendingRequestActivity.this.getString(R.string.ok), false, "", null);
        }
    }

    private void userDeleteResponse(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject responseObject = rootObject.optJSONObject("data");
            int responseCode = responseObject.optInt("code");
            String responseMessage = rootObject.optJSONObject("data").optString("msg");
            switch (responseCode) {
                case 200:
                    // Resets the stored pending count to 0 after a successful delete, as the
                    // approve/reject handler does.
                    sharedPref.setPendingRequestCount(getApplicationContext(), 0);
                    // finish followed by startActivity(getIntent()) relaunches this screen with
                    // the same intent, so onCreate runs again and fetches a fresh list.
                    finish();
                    startActivity(getIntent());
                    break;
                case 201:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PendingRequestActivity.this, "Error", responseMessage, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PendingRequestActivity.this, PendingRequestActivity.this.getString(R.string.app_name), PendingRequestActivity.this.getString(R.string.unable_to_process_request), PendingRequestActivity.this.getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        user_list = new ArrayList<>();
        userListview = findViewById(R.id.userListView);
        // A vertical, non-reversed layout, so users appear top to bottom in the order the server
        // returned them.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userListview.setLayoutManager(layoutManager);
        userListEmpty = findViewById(R.id.userListEmpty);
        radioGroupUseInqPart2 = findViewById(R.id.radioGroupUseInqPart2);
        txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.pending_request));
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);
        apply = findViewById(R.id.apply);
        requestLayout = findViewById(R.id.requestLayout);

        // The back arrow closes the screen directly; it does not pass through onBackPressed, as
        // the toolbar home item does.
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared preferences object is taken from its singleton accessor once here and kept
        // for the response handlers.
        sharedPref = SessionManagerSharedPref.getInstance();

        radioGroupUseInqPart2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // find which radio button is selected
                RadioButton radioButton;
                // checkedId is the id of the button now checked, and its label decides the
                // purpose.
                radioButton = findViewById(checkedId);
                // Labels are matched by case-sensitive substring. Approve All stores userStatus
                // "0" and Reject All stores "1", while Delete All leaves userStatus as any earlier
                // choice set it, which only the approve/reject request sends.
                if (radioButton.getText().toString().contains("Approve All")) {
                    purpose = "Approve All";
                    userStatus = "0";
                }
                if (radioButton.getText().toString().contains("Reject All")) {
                    purpose = "Reject All";
                    userStatus = "1";
                }
                if (radioButton.getText().toString().contains("Delete All")) {
                    purpose = "Delete All";
                }
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purpose starts as "", so clicking apply before any option is chosen matches no
                // branch and sends nothing.
                if (purpose.equalsIgnoreCase("Approve All")) {
                    // Approve and reject make the same call; they differ only in the userStatus
                    // the radio listener stored, "0" or "1".
                    requestForUesrActiveBlock(userId, userStatus);
                }else if (purpose.equalsIgnoreCase("Reject All")){
                    requestForUesrActiveBlock(userId, userStatus);
                }else if (purpose.equalsIgnoreCase("Delete All")){
                    // Delete sends only regId and ignores userStatus.
                    requestForUesrDelete(userId);
                }
            }
        });
    }

    private void requestForUesrActiveBlock(String userId, String userStatus) {
        try {
            // Set before sending so the reply is routed to userActiveBlockResponse.
            ACTION = USER_ACTIVE_BLOCK_REQUEST;
            JSONObject userJsonObject = new JSONObject();
            userJsonObject.put("regId", userId);
            // After Reject All is chosen, the body carries "userStatus": "1" together with regId.
            userJsonObject.put("userStatus", userStatus);
            new BaseAPIService(this, "", "useractiveblock.php", userJsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // As in the delete request, a failure while building or sending shows the exception's
            // text.
            Utils.displayAlertDialog(this, this.getString(R.string.app_name), e + "", this.getString(R.string.ok), false, "", null);
        }
    }
}
