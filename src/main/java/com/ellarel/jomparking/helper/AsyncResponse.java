package com.ellarel.jomparking.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Interface for asynchronous call response.
 *
 * Use in HTTP Request (@JomParkingHttpRequest)
 *
 */
public interface AsyncResponse {
    void processFinish(JSONObject output) throws JSONException;
}
