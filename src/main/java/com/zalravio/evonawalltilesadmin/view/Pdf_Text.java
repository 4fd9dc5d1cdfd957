/*
 * Shows and edits a single text value that the server stores under pdf_name. onCreate asks
 * pdf_name_select.php for it and copies each returned pdf_name into the pdftext field. The save
 * button reads the trimmed field and, if it is not empty, posts {"pdf_name": ...} to
 * pdf_name_update.php. One shared ResponseListener picks between fill-in handling and after-update
 * handling using the static ACTION code set just before each request.
 */
package com.zalravio.evonawalltilesadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;
import com.zalravio.evonawalltilesadmin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Pdf_Text extends AppCompatActivity {
    private TextView txtTittle;
    private ImageView imgBackArrow;
    Button save;
    TextView name;
    String pdfname;
    private final int PDF_TEXT_SELECT = 2;
    private final int PDF_TEXT_UPDATE = 1;
    private final int PDF_TEXT = 5;
    /**
     * Static and shared by all instances; it holds the code of the last request started, and the
     * listener uses it to route the next reply.
     */
    private static int ACTION;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf__text);

        name = findViewById(R.id.pdftext);
        save = findViewById(R.id.saveBTN);


        // Reads the field as laid out, before the server value arrives; the save click reads it
        // again, so this value is not what gets sent.
        pdfname = name.getText().toString().trim();
        getpdftext();

        txtTittle = findViewById(R.id.txtTittle);
        // The title is a literal here, unlike the other screens, which read theirs from string
        // resources.
        txtTittle.setText("PDF Text");
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field holding only spaces count as empty, so updatepdf rejects
                // it.
                pdfname = name.getText().toString().trim();
                updatepdf(pdfname);
            }
        });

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


    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            Log.e("onSuccess: ", result);
            // The reply is routed by ACTION alone: PDF_TEXT is set by getpdftext, and
            // PDF_TEXT_UPDATE by updatepdf.
            switch (ACTION) {
                case PDF_TEXT:
                    Log.e("TEXT", result);
                    setpdftext(result);
                    break;
                case PDF_TEXT_UPDATE:
                    Log.e("TEXTupdate", result);
                    finish();
                    Log.e("TEXT", result);
                    setpdftext(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(Pdf_Text.this, Pdf_Text.this.getString(R.string.app_name), Pdf_Text.this.getString(R.string.unable_to_process_request), Pdf_Text.this.getString(R.string.ok), false, "", null);
        }
    };

    public void getpdftext() {
        try {
            // Set before sending so the reply lands in the PDF_TEXT case and fills the field.
            ACTION = PDF_TEXT;
            JSONObject requestObject = new JSONObject();
            // The request body is the empty JSON object {}.
            new BaseAPIService(Pdf_Text.this, "", "pdf_name_select.php", requestObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(Pdf_Text.this, Pdf_Text.this.getString(R.string.app_name), Pdf_Text.this.getString(R.string.unable_to_process_request), Pdf_Text.this.getString(R.string.ok), false, "", null);
        }
    }

    public void updatepdf(String pdfname) {
        // An empty value after trimming, for example "   ", is rejected with an alert, and no
        // request is sent.
        if (pdfname.equalsIgnoreCase("")) {
            Utils.displayAlertDialog(this, "Error", "Text Field Should Not Be Empty.", getString(R.string.ok), false, "", null);
        } else {
            try {
                ACTION = PDF_TEXT_UPDATE;
                JSONObject requestObject = new JSONObject();
                // The body takes the field text untrimmed; the trimmed parameter is used only for
                // the emptiness test, so " Catalogue " is sent with its spaces.
                requestObject.put("pdf_name", name.getText().toString());
                new BaseAPIService(Pdf_Text.this, "", "pdf_name_update.php", requestObject.toString(), responseListener, true);
            } catch (Exception e) {
                Utils.displayAlertDialog(Pdf_Text.this, Pdf_Text.this.getString(R.string.app_name), Pdf_Text.this.getString(R.string.unable_to_process_request), Pdf_Text.this.getString(R.string.ok), false, "", null);
            }
        }
    }

    //response Pdf Text

    private void setpdftext(String result) {
        Log.e("178787",result);
        try {
            // Expected reply shape: {"data": {"code": ..., "msg": ..., "pdf": [{"pdf_name": ...},
            // ...]}}.
            JSONObject rootObject = new JSONObject(result);
            JSONObject responseObject = rootObject.optJSONObject("data");
            int responseCode = responseObject.optInt("code");

            String responseMessage = rootObject.optJSONObject("data").optString("msg");
            // Only code 200 changes the field; any other code leaves it as it was, and no message
            // is shown.
            if (responseCode == 200) {
                JSONArray pdfArray = rootObject.optJSONObject("data").getJSONArray("pdf");
                // Each entry overwrites the field, so the last pdf_name in the array is the one
                // left shown; an empty array leaves the layout's text.
                for (int i = 0; i < pdfArray.length(); i++) {
                    JSONObject jsonObject = pdfArray.getJSONObject(i);
                    String PdfName = jsonObject.getString("pdf_name");
                    name.setText(PdfName);
                }

            }

        } catch (JSONException e) {
            // Invalid JSON, or a missing pdf array or key, is only logged, and the field keeps its
            // current text.
            e.printStackTrace();
        }
    }
}
