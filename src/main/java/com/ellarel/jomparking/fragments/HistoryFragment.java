/*
 * Builds the History screen. It sets the action bar title and gives a ViewPager, through
 * HistoryViewPagerAdapter, the titles from the history_tabs array.
 */
package com.ellarel.jomparking.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.helper.HistoryViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two tabs: parking history and top-up history.
 */
public class HistoryFragment extends BaseRoboFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitle(getResources().getString(R.string.fragment_history));
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.history_tabs)));
        // The page count passed is titles.size(), so it always equals the number of tab titles
        // read from the array.
        pager.setAdapter(new HistoryViewPagerAdapter(getChildFragmentManager(), titles, titles.size(), pager));
        return rootView;
    }

    /**
     * Empty, because nothing in this fragment sends a request whose reply would arrive here.
     */
    @Override
    public void processFinish(JSONObject output) throws JSONException {
    }
}
