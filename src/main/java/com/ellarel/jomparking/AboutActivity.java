/*
 * Displays the installed app's version name. onCreate looks up this package's info, formats its
 * versionName into the msg_version string and puts the result in txt_version.
 */
package com.ellarel.jomparking;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Shows the app's version name.
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends RoboActivity {

    @InjectView(R.id.txt_version) TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Flag 0 asks for no extra package details, since only versionName is needed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText(getResources().getString(R.string.msg_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the stack trace is printed and the version text keeps its
            // layout default.
            e.printStackTrace();
        }
    }
}
