/*
 * Routes a drawer tap to its screen. Positions 0 to 3 create Home, My cars, Top up or History and
 * replace the main_container content with it. Any other position starts AboutActivity instead. In
 * every case the drawer is closed. Before Home is built, the parkings still running are loaded
 * into the shared World.
 */
package com.ellarel.jomparking.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

import com.ellarel.jomparking.AboutActivity;
import com.ellarel.jomparking.R;
import com.ellarel.jomparking.fragments.HistoryFragment;
import com.ellarel.jomparking.fragments.HomeFragment;
import com.ellarel.jomparking.fragments.MyCarsFragment;
import com.ellarel.jomparking.fragments.TopupFragment;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.pojo.World;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import roboguice.RoboGuice;
import roboguice.activity.RoboFragmentActivity;

/**
 * Opens the screen of the tapped drawer item: Home, My cars, Top up, History or About.
 */
public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    @Inject World world;

    private final RoboFragmentActivity activity;
    private final DrawerLayout drawerLayout;

    public DrawerItemClickListener(RoboFragmentActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        // The object is built with new, so injectMembersWithoutViews fills its @Inject fields by
        // hand, and world is set before any click.
        RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment;
        switch (position) {
            case 0:
                // Parkings that ended since the last visit leave the Active tab.
                int currentTime = (int) (new Date().getTime() / 1000);
                // greaterThan keeps only parkings whose end lies in the future, so one ending
                // exactly now is left out.
                world.activeParkings = Realm.getInstance(activity).where(Parking.class).greaterThan("endTime", currentTime).findAll();
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new MyCarsFragment();
                break;
            case 2:
                fragment = new TopupFragment();
                break;
            case 3:
                fragment = new HistoryFragment();
                break;
            // Position 4 and above open a separate activity, so no fragment is replaced.
            default:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                drawerLayout.closeDrawers();
                return;
        }
        // replace removes whatever fragment was in main_container, so only one screen is shown at
        // a time.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        drawerLayout.closeDrawers();
    }
}
