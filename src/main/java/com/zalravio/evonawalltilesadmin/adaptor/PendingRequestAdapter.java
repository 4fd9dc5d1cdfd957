/*
 * Shows pending user sign-up requests as cards in a RecyclerView and lets the admin approve,
 * reject or delete each one through server calls. Each card shows the business type, company,
 * name, date and time of a user from user_list. The Approve and Reject buttons post a status of
 * "0" or "1" to useractiveblock.php. Delete first asks for confirmation, then posts to
 * deleteuser.php. Before each request, the code stores the request code in the static ACTION and
 * the row index in userIdPosition, and the single responseListener uses these to route the reply
 * and change the right row. After a successful approve, reject or delete, the code fetches the
 * pending-user count again and saves it to shared preferences.
 */
package com.zalravio.evonawalltilesadmin.adaptor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.model.User;
import com.zalravio.evonawalltilesadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.evonawalltilesadmin.utils.Utils;
import com.zalravio.evonawalltilesadmin.view.UserListDetailsActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * This Class used to provide adapter for all pending request list
 ***/

public class PendingRequestAdapter extends RecyclerView.Adapter<PendingRequestAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context context;
    String reg_id = "";
    /**
     * Status from the last Approve ("0") or Reject ("1") click. userActiveBlockResponse writes it
     * into the row at userIdPosition once the server answers with code 200.
     */
    private String userStatus;
    private List<User> user_list;
    /**
     * Request codes. One of these is stored in ACTION just before each call so that
     * responseListener can pass the reply to the matching handler.
     */
    private final int USER_ACTIVE_BLOCK_REQUEST = 1;
    private final int USER_DELETE_REQUEST = 2;
    private final int GET_LAST_LOGIN_DATE_TIME_ADMIN = 3;
    /**
     * Static, so all instances of this adapter share it. It holds the code of the most recently
     * sent request, and onSuccess routes whatever reply arrives by the value it has at that
     * moment.
     */
    private static int ACTION;
    /**
     * List index of the row touched by the last approve, reject or delete. The success handlers
     * update or remove user_list at this index.
     */
    private int userIdPosition = 0;
    private SessionManagerSharedPref sharedPref;
    /**
     * Set by getLastLoginDateTimeResponse. Only pendingRequestCount is used afterwards, when it is
     * parsed and saved to shared preferences.
     */
    String lastLoginDate, lastLoginTime, pendingRequestCount;

    /**
     * This method used for initialise the reference,
     * 1. Context of the calling class
     * 2. user_list the users shown in this list
     ***/

    public PendingRequestAdapter(Context context, List<User> user_list) {
        // The list is kept by reference, so status changes and removals made here after server
        // replies happen in the caller's list object too.
        this.sharedPref = SessionManagerSharedPref.getInstance();
        this.context = context;
        this.user_list = user_list;


    }

    @Override
    public PendingRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_request_list, parent, false);
        PendingRequestAdapter.ViewHolder viewHolder = new PendingRequestAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The business type row always stays visible and shows "-" when the value is empty. The
        // company and name rows instead collapse when their value is empty.
        if (!user_list.get(position).getBusinessType().equalsIgnoreCase("")) {
            holder.businessLYT.setVisibility(View.VISIBLE);
            holder.txtBusinessType.setText(user_list.get(position).getBusinessType());
        } else {
            holder.businessLYT.setVisibility(View.VISIBLE);
            holder.txtBusinessType.setText("-");
        }
        if (!user_list.get(position).getCompanyName().equalsIgnoreCase("")) {
            holder.CompanyLYT.setVisibility(View.VISIBLE);
            holder.txtCompany.setText(user_list.get(position).getCompanyName());
        } else {
            holder.CompanyLYT.setVisibility(View.GONE);
        }
        if (!user_list.get(position).getName().equalsIgnoreCase("")) {
            holder.nameCountLYT.setVisibility(View.VISIBLE);
            holder.txtName.setText(user_list.get(position).getName());
        } else {
            holder.nameCountLYT.setVisibility(View.GONE);
        }
        holder.txtTime.setText(user_list.get(position).getUserTime());
        holder.txtDate.setText(user_list.get(position).getUserDate());
        // The date shows only on the first row of each run of equal dates. For example, rows dated
        // A, A, B show the date on rows 0 and 2. Grouping works only when rows with the same date
        // are next to each other in user_list.
        if (position > 0) {
            if (user_list.get(position).getUserDate().equals(user_list.get(position - 1).getUserDate())) {
                holder.txtDate.setVisibility(View.GONE);
            } else {
                holder.txtDate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txtDate.setVisibility(View.VISIBLE);
        }
        // Status "0" fills Approve with the accent color and outlines Reject. Status "1" does the
        // reverse. Any other status leaves the styling the recycled holder last had.
        if (user_list.get(position).getStatus().equals("0")) {
            holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
            holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));
            holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
            holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));

        } else if (user_list.get(position).getStatus().equals("1")) {
            holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
            holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));
            holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
            holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));
        }
        // The buttons are restyled at once, before the server answers. The row's stored status
        // changes only in userActiveBlockResponse when the reply code is 200.
        holder.approveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));
                holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));
                // userStatus and userIdPosition must be set before the request is sent, because
                // the reply handler reads them to update the row.
                userStatus = "0";
                userIdPosition = position;
                requestForUesrActiveBlock(user_list.get(position).getUserId(), "0");
            }
        });
        holder.rejectBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));
                userStatus = "1";
                userIdPosition = position;
                requestForUesrActiveBlock(user_list.get(position).getUserId(), "1");

            }
        });
        // Delete always goes through a confirmation dialog. No request is sent unless the admin
        // answers YES.
        holder.deleteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialogDelete(position, user_list.get(position).getUserId());
            }
        });
        holder.imgOnDetilas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen, passing this user's fields as string extras under the
                // keys shown, read from user_list at the bound position.
                Intent i_lst = new Intent(context, UserListDetailsActivity.class);
                i_lst.putExtra("Name", user_list.get(position).getName());
                i_lst.putExtra("CompanyName", user_list.get(position).getCompanyName());
                i_lst.putExtra("BusinessType", user_list.get(position).getBusinessType());
                i_lst.putExtra("UserName", user_list.get(position).getUserName());
                i_lst.putExtra("OtpType", user_list.get(position).getSendOTPType());
                i_lst.putExtra("Email", user_list.get(position).getEmail());
                i_lst.putExtra("ContactNo", user_list.get(position).getUserContact());
                i_lst.putExtra("UserDate", user_list.get(position).getUserDate());
                i_lst.putExtra("Address", user_list.get(position).getAddress());
                i_lst.putExtra("City", user_list.get(position).getCity());
                i_lst.putExtra("State", user_list.get(position).getState());
                i_lst.putExtra("Country", user_list.get(position).getCountry());
                i_lst.putExtra("Website", user_list.get(position).getWebsite());
                i_lst.putExtra("GstNo", user_list.get(position).getGstNo());
                i_lst.putExtra("AadharNo", user_list.get(position).getAadharNo());
                i_lst.putExtra("PanNo", user_list.get(position).getPanNo());
                i_lst.putExtra("ReferedBy", user_list.get(position).getReferdBy());
                i_lst.putExtra("ProfilePic", user_list.get(position).getProfilePic());
                i_lst.putExtra("Password", user_list.get(position).getPassword());
                i_lst.putExtra("OtherEmail", user_list.get(position).getOtherEmail());
                i_lst.putExtra("OtherContactNo", user_list.get(position).getOtherContactNo());
                context.startActivity(i_lst);
            }
        });
    }

    /**
     * Both buttons dismiss the dialog. Only YES calls requestForUesrDelete, with the row position
     * and user id captured when the card was bound.
     */
    public void saveDialogDelete(final int pos, final String userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForUesrDelete(pos, userId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    int positionINQ;
    String id = "", inq_type1 = "", con_type1 = "", inq_status1 = "", con_status1 = "";
    private RadioButton admin, user, both;
    private String adminInquiString = "";
    private Boolean isValid = false;
    private int
            addprofile_ck, display_inq_ck,
            usercontact_ck, admincontact_ck,
            myavd_ck, price_ck;

    /**
     * Holds the views of one pending_request_list row, looked up once when the row is created so
     * that binding doesn't search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, txtTime;
        TextView txtCompany, txtBusinessType;
        Button approveBTN, rejectBTN, deleteBTN;
        LinearLayout CompanyLYT, nameCountLYT, cityLYT, businessLYT;
        CardView txtCard;
        ImageView imgOnDetilas;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtBusinessType = itemView.findViewById(R.id.txtBusinessType);
            approveBTN = itemView.findViewById(R.id.approveBTN);
            rejectBTN = itemView.findViewById(R.id.rejectBTN);
            deleteBTN = itemView.findViewById(R.id.deleteBTN);
            CompanyLYT = itemView.findViewById(R.id.CompanyLYT);
            nameCountLYT = itemView.findViewById(R.id.nameCountLYT);
            cityLYT = itemView.findViewById(R.id.cityLYT);
            businessLYT = itemView.findViewById(R.id.businessLYT);
            imgOnDetilas = itemView.findViewById(R.id.imgOnDetilas);
        }
    }

    @Override
    public int getItemCount() {
        return user_list.size();
    }

    /**
     * This method used for to request approving or rejecting a user. *
     */
    private void requestForUesrActiveBlock(String regId, String userStatus) {
        try {
            // ACTION is set before the call is made so that the shared responseListener sends the
            // reply to userActiveBlockResponse.
            ACTION = USER_ACTIVE_BLOCK_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            jsonObject.put("userStatus", userStatus);
            // The request body is JSON such as {"regId":"42","userStatus":"0"}. The reply arrives
            // through responseListener.
            new BaseAPIService(context, "", "useractiveblock.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // If building the request throws, the exception text itself is shown in an alert and
            // nothing is sent.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), "" + e, context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * This method used for to get last login date and time. *
     */
    private void getLastLoginDateTime() {
        try {
            // Sends an empty JSON object. The reply carries the last login date and time and the
            // pending-user count in data.pending_data.
            ACTION = GET_LAST_LOGIN_DATE_TIME_ADMIN;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(context, "", "get_last_login_date_time_for_admin.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * This method used for to request deleting a user. *
     */
    private void requestForUesrDelete(int position, String regId) {
        try {
            // The row index and ACTION are recorded before sending so that userDeleteResponse
            // removes the row that was confirmed.
            userIdPosition = position;
            ACTION = USER_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            new BaseAPIService(context, "", "deleteuser.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), "" + e, context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Acts only when data.code is 200. It walks pending_data and each element overwrites the three
     * fields, so the last element's values are kept. That element's pending_user_count is parsed
     * to an int and stored through sharedPref.
     */
    public void getLastLoginDateTimeResponse(String response) {
        Log.e("getLastDateTimeResponse", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            if (code == 200) {
                JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("pending_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject lastDateObject = jsonArray.getJSONObject(i);
                    lastLoginDate = lastDateObject.getString("last_login_date");
                    lastLoginTime = lastDateObject.getString("last_login_time");
                    pendingRequestCount = lastDateObject.getString("pending_user_count");
                }
                sharedPref.setPendingRequestCount(context, Integer.parseInt(pendingRequestCount));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is to get the response of  request for  Actively Block the user  response from server. *
     */
    private void userActiveBlockResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            // On 200 it refreshes the pending count, shows an approved or rejected toast, writes
            // userStatus into the row at userIdPosition and redraws every row. Codes 201, 202 and
            // any other code show the server's msg in an error dialog.
            switch (code) {
                case 200:
                    getLastLoginDateTime();
                    if (userStatus == "0")
                        Toast.makeText(context, "Record successfully approved", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Record successfully rejected", Toast.LENGTH_SHORT).show();
                    user_list.get(userIdPosition).setStatus(userStatus);
                    notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * This method is to get the response of  request for delete user response from server. *
     */
    private void userDeleteResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    getLastLoginDateTime();
                    // The row index recorded at click time is removed. notifyDataSetChanged then
                    // rebinds all rows, so the positions captured by the click listeners match the
                    // shorter list again.
                    user_list.remove(userIdPosition);
                    notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    // This method is for getting response data from server
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Routes by the static ACTION. A value other than the three request codes drops the
            // response without any action.
            switch (ACTION) {
                case USER_ACTIVE_BLOCK_REQUEST:
                    userActiveBlockResponse(response);
                    break;
                case USER_DELETE_REQUEST:
                    userDeleteResponse(response);
                    break;
                case GET_LAST_LOGIN_DATE_TIME_ADMIN:
                    Log.e("onSuccess: ", response);
                    getLastLoginDateTimeResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A network failure on any of the three requests ends here. It only shows the error
            // text, and no list or preference state changes.
            Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
        }
    };


}
