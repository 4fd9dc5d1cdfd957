package com.zalravio.evonawalltilesadmin.apiservice;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalravio.evonawalltilesadmin.interfaceclass.ResponseListener;

import java.nio.charset.Charset;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Sends one JSON object as the POST body to server() + path + method and hands the reply body to
 * the listener on the main thread. While showProgress is true a progress dialog shows.
 */
public class BaseAPIService {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    interface Api {
        @POST("/{method}")
        void post(@Path(value = "method", encode = false) String method, @Body TypedInput body, Callback<Response> callback);
    }

    /**
     * The shop's server, with its trailing slash. The system property tiles.server overrides the
     * default.
     */
    public static String server() {
        return System.getProperty("tiles.server", "http://tiles-server.example/");
    }

    public BaseAPIService(Context context, String path, String method, String json, final ResponseListener listener, boolean showProgress) {
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, "", "Please wait...") : null;
        Api api = new RestAdapter.Builder().setEndpoint(server() + path).build().create(Api.class);
        api.post(method, new TypedByteArray("application/json", json.getBytes(UTF_8)), new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                dismiss(progressDialog);
                listener.onSuccess(new String(((TypedByteArray) body.getBody()).getBytes(), UTF_8));
            }

            @Override
            public void failure(RetrofitError error) {
                dismiss(progressDialog);
                listener.onFailure(error);
            }
        });
    }

    private static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
