/*
 * Builds the Home screen: a token balance view and its loading spinner above a ViewPager whose tab
 * titles come from the home_tabs array. The view, spinner, pager and injected World are all handed
 * to ViewPagerAdapter. This fragment sets neither the balance text nor the spinner itself.
 */
package com.ellarel.jomparking.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.helper.ViewPagerAdapter;
import com.ellarel.jomparking.pojo.World;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token balance above two tabs: active parkings and park a car.
 */
public class HomeFragment extends BaseRoboFragment {

    @Inject
    World world;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitle(getResources().getString(R.string.fragment_home));
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        TextView txtToken = (TextView) rootView.findViewById(R.id.txt_token);
        ProgressBar loading = (ProgressBar) rootView.findViewById(R.id.loading_token);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.home_tabs)));
        // The page count is titles.size(), so it matches the number of tab titles.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), titles, titles.size(), txtToken, loading, pager, world));
        return rootView;
    }

    /**
     * Empty, because nothing in this fragment sends a request that reports here.
     */
    @Override
    public void processFinish(JSONObject output) throws JSONException {
    }
}
