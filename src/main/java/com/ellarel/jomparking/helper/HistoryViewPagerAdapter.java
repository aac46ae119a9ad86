/*
 * Supplies the pages of a history ViewPager: position 0 gets a parking-history tab and every other
 * position a top-up-history tab, each handed the pager through init. The page count and titles
 * come from the constructor arguments.
 */
package com.ellarel.jomparking.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.pojo.World;
import com.ellarel.jomparking.tabs.TabParkingHistory;
import com.ellarel.jomparking.tabs.TabTopupHistory;

import java.util.ArrayList;

public class HistoryViewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> Titles;
    int NumbOfTabs;
    ViewPager pager;
    World world;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public HistoryViewPagerAdapter(FragmentManager fm, ArrayList<String> mTitles, int mNumbOfTabs, ViewPager pager) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        BaseRoboFragment fragment;
        // Any position other than 0 builds a top-up history tab, so a count above 2 repeats that
        // tab.
        if (position == 0) {
            fragment = new TabParkingHistory();
            ((TabParkingHistory) fragment).init(pager);
        } else {
            fragment = new TabTopupHistory();
            ((TabTopupHistory) fragment).init(pager);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page through getItem instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this throws IndexOutOfBoundsException.
        return Titles.get(position);
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
