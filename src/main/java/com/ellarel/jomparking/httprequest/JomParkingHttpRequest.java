/*
 * Builds calls to the parking backend. Each method sends one request through HttpRequestHelper to
 * a fixed relative path and wraps the caller's AsyncResponse in a new JomParkingHttpHandler, which
 * receives the reply. The constructor chosen decides the input: the RequestParams one supplies
 * params to the POST methods and retrieveUserInfo, while the String one sets the path suffix that
 * searchZone appends.
 */
package com.ellarel.jomparking.httprequest;

import com.ellarel.jomparking.helper.AsyncResponse;
import com.ellarel.jomparking.helper.HttpRequestHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class JomParkingHttpRequest {

    /**
     * Only the RequestParams constructor sets this; the other two constructors leave it null.
     */
    RequestParams params;
    String append;

    /**
     * Initialize http params
     * @param params
     */
    public JomParkingHttpRequest(RequestParams params) {
        this.params = params;
    }


    /**
     * Prefixes a slash, so new JomParkingHttpRequest("KL01") makes searchZone request
     * api/search-zone-code/KL01.
     */
    public JomParkingHttpRequest(String toAppend) {
        //initialize constructor to append url http request
        append = "/";
        append = append+toAppend;
    }


    public JomParkingHttpRequest() {

    }

    public void register(AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/register", params, new JomParkingHttpHandler(delegate));
    }


    public void login(AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/login", params, new JomParkingHttpHandler(delegate));
    }


    public void getTokensBalance(AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/login", params, new JomParkingHttpHandler(delegate));
    }

    public void addTokens(AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/topup-token", params, new JomParkingHttpHandler(delegate));
    }


    public void searchZone (AsyncResponse delegate) throws JSONException {
         HttpRequestHelper.get("api/search-zone-code" + append, new JomParkingHttpHandler(delegate));
    }

    public void pay  (AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/add-transaction", params, new JomParkingHttpHandler(delegate));
    }

    public void verify (AsyncResponse delegate) throws JSONException {
        HttpRequestHelper.post("api/verify-sms", params, new JomParkingHttpHandler(delegate));
    }


    /**
     * The id goes into the path, so userId 42 requests api/user-info/42.
     */
    public void retrieveUserInfo(AsyncResponse delegate, int userId) throws JSONException {
        HttpRequestHelper.get("api/user-info/"+userId, params, new JomParkingHttpHandler(delegate));
    }

}
