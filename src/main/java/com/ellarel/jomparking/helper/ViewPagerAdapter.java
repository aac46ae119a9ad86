/*
 * Supplies the pages of a ViewPager: position 0 is an active-parking tab, and any other position
 * is a park-a-car tab given the token label, loading bar and pager. Each park-a-car tab created is
 * also stored in the shared World.
 */
package com.ellarel.jomparking.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.pojo.World;
import com.ellarel.jomparking.tabs.TabActiveParking;
import com.ellarel.jomparking.tabs.TabParkACar;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> Titles;
    int NumbOfTabs;
    TextView token;
    ProgressBar loading;
    ViewPager pager;
    World world;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public ViewPagerAdapter(FragmentManager fm, ArrayList<String> mTitles, int mNumbOfTabs, TextView token, ProgressBar loading, ViewPager pager, World world) {
        super(fm);
        this.world = world;
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.token = token;
        this.loading = loading;
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        BaseRoboFragment fragment;
        if (position == 0) {
            fragment = new TabActiveParking();
            ((TabActiveParking) fragment).init(pager);
        } else {
            fragment = new TabParkACar();
            ((TabParkACar) fragment).init(token, loading, pager);
            // Each rebuild replaces world.tabParkACar with the newest instance, so code that
            // reaches the tab through World sees only the last one created.
            world.tabParkACar = (TabParkACar) fragment;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged recreate the pages, which also
        // refreshes world.tabParkACar.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles.get(position);
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
