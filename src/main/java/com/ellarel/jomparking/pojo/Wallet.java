package com.ellarel.jomparking.pojo;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token balance kept in memory only. Server responses are just logged.
 */
public class Wallet extends BaseObject {

    public int getTokens() {
        return tokens;
    }

    /**
     * No bounds: a negative addition subtracts, and int arithmetic wraps past Integer.MAX_VALUE.
     */
    public void addToken(int addition) {
        this.tokens = tokens + addition;
    }

    private int tokens;
    private Activity mainActivity;

    /**
     * Listener to mark the end of request ({@link AsyncResponse}
     * @param output json string output {@link JSONObject}
     * @throws JSONException
     */
    @Override
    public void processFinish(JSONObject output) throws JSONException {
        // A null output throws NullPointerException here.
        Log.i("json", output.toString());
    }


    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    public void setMainActivity(Activity activity) {
        this.mainActivity = activity;
    }
}
