/*
 * Passes each successful JSON object reply to its AsyncResponse delegate and logs failures. A
 * JSONException thrown by the delegate is caught and logged together with the reply, so it does
 * not escape onSuccess.
 */
package com.ellarel.jomparking.httprequest;

import android.util.Log;

import com.ellarel.jomparking.helper.AsyncResponse;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each JSON reply of the server to the delegate's processFinish, on the caller's thread.
 */
public class JomParkingHttpHandler extends JsonHttpResponseHandler {

    public AsyncResponse delegate;

    public JomParkingHttpHandler(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            delegate.processFinish(response);
        } catch (JSONException e) {
            Log.e("JomParkingHttpHandler", "Unexpected reply " + response, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A failure is only logged. The delegate is not called, so a screen waiting on the reply
        // gets no callback.
        Log.e("JomParkingHttpHandler", "Request failed with status " + statusCode, throwable);
    }
}
