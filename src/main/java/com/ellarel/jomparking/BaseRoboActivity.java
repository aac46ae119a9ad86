/*
 * Base for screens that use injection and HTTP replies: it creates a handler bound to the
 * activity, sets the activity as the handler's AsyncResponse delegate, and applies a left-to-right
 * transition on creation.
 */
package com.ellarel.jomparking;

import android.os.Bundle;

import com.ellarel.jomparking.helper.AsyncResponse;
import com.ellarel.jomparking.httprequest.JomParkingHttpHandler;

import roboguice.activity.RoboActivity;

public abstract class BaseRoboActivity extends RoboActivity implements AsyncResponse {
	JomParkingHttpHandler asyncTask = new JomParkingHttpHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		asyncTask.delegate = this;
		overridePendingTransition(R.anim.activity_in_left_to_right,  R.anim.activity_out_left_to_right);
	}

}
