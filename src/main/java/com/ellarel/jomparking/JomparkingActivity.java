/*
 * Sets up the app's main screen. onCreate loads every stored Car into the shared World object,
 * fills the drawer header from world.user and fills the drawer list from the drawer_items array.
 * One DrawerItemClickListener swaps the main content. On a first launch it is called directly for
 * position 0, so Home is shown without a tap.
 */
package com.ellarel.jomparking;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarel.jomparking.helper.DrawerItemClickListener;
import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.pojo.World;

import io.realm.Realm;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The main screen: a drawer with the user's name and the app's screens, Home first.
 */
@ContentView(R.layout.activity_jomparking)
public class JomparkingActivity extends RoboFragmentActivity {

    @Inject World world;
    @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @InjectView(R.id.left_drawer) RelativeLayout leftDrawer;
    @InjectView(R.id.drawer_list) ListView mDrawerList;
    @InjectView(R.id.main_container) FrameLayout mainContainer;
    @InjectView(R.id.txt_full_name) TextView txtFullName;
    @InjectView(R.id.txt_username) TextView txtUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // world.carList is filled here, before the first screen is opened.
        world.carList = Realm.getInstance(this).where(Car.class).findAll();

        txtFullName.setText(world.user.getFullName());
        txtUsername.setText(world.user.getUsername());
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        // The same listener handles real taps and the initial Home call below, so both paths build
        // screens the same way.
        DrawerItemClickListener listener = new DrawerItemClickListener(this, drawerLayout);
        mDrawerList.setOnItemClickListener(listener);
        // Skipped when savedInstanceState is non-null, so re-creating the activity does not
        // replace the screen restored from saved state.
        if (savedInstanceState == null) {
            // Home also loads world.activeParkings.
            listener.onItemClick(mDrawerList, null, 0, 0);
        }
    }
}
