package com.zalravio.evonawalltilesadmin.interfaceclass;

import retrofit.RetrofitError;

/**
 * Receives the reply of one BaseAPIService request on the main thread.
 */
public interface ResponseListener {

    void onSuccess(String response);

    void onFailure(RetrofitError error);
}
