/*
 * Builds one text line per user field, pairing each intent extra with its label inside the titled
 * screen's layout.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.R;

/**
 * Shows every value of a pending user that PendingRequestAdapter hands over, one labelled line
 * each.
 */
public class UserListDetailsActivity extends TitledActivity {

    /**
     * KEYS and LABELS are parallel: entry i of one goes with entry i of the other, and both hold
     * 21 names, so a field must be added or removed in both at the same index.
     */
    private static final String[] KEYS = {"Name", "CompanyName", "BusinessType", "UserName", "OtpType", "Email",
            "ContactNo", "UserDate", "Address", "City", "State", "Country", "Website", "GstNo", "AadharNo", "PanNo",
            "ReferedBy", "ProfilePic", "Password", "OtherEmail", "OtherContactNo"};
    private static final String[] LABELS = {"Name", "Company Name", "Business Type", "User Name", "OTP Type", "Email",
            "Contact No", "Registration Date", "Address", "City", "State", "Country", "Website", "GST No", "Aadhar No",
            "PAN No", "Refered By", "Profile Picture", "Password", "Other Email", "Other Contact No"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it sets the titled layout, which holds the details container looked up
        // next.
        super.onCreate(savedInstanceState);
        LinearLayout details = findViewById(R.id.details);
        for (int i = 0; i < KEYS.length; i++) {
            TextView line = new TextView(this);
            // A missing extra makes getStringExtra return null, and concatenation prints it, for
            // example City: null.
            line.setText(LABELS[i] + ": " + getIntent().getStringExtra(KEYS[i]));
            details.addView(line);
        }
    }
}
