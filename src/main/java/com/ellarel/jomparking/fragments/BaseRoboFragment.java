package com.ellarel.jomparking.fragments;

import android.app.ActionBar;

import com.ellarel.jomparking.helper.AsyncResponse;

import roboguice.fragment.RoboFragment;

/**
 * Base of the app's fragments: injected by RoboGuice, and a delegate for server replies.
 */
public abstract class BaseRoboFragment extends RoboFragment implements AsyncResponse {

    public ActionBar getActionBar() {
        return getActivity().getActionBar();
    }
}
