package com.ellarel.jomparking.pojo;

import com.ellarel.jomparking.helper.AsyncResponse;
import com.ellarel.jomparking.httprequest.JomParkingHttpHandler;

import roboguice.activity.RoboActivity;

/**
 * Base Class for Model that need to have {@link AsyncResponse} interface (basically for web request)
 */
public abstract class BaseObject extends RoboActivity  implements AsyncResponse {

    /**
     * Async task to handle fetching data {@link JomParkingHttpHandler}
     */
    JomParkingHttpHandler asyncTask = new JomParkingHttpHandler(this);


    /**
     * Field initializers run before this body, so asyncTask already exists. This makes the handler
     * report back to this object.
     */
    public BaseObject() {
        asyncTask.delegate = this;
    }
}
