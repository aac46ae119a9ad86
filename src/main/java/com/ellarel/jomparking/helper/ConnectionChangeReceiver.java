/*
 * Handles a broadcast by showing "No internet connection" when there is no active network, or when
 * there is no mobile network and the active one is not connected; otherwise it stays silent.
 */
package com.ellarel.jomparking.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectionChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
        // May be null on devices without mobile data, and the second check depends on that.
        NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ( activeNetInfo == null )
        {
            Toast.makeText( context, "No internet connection", Toast.LENGTH_SHORT ).show();
        }
        else if ( mobNetInfo == null && !activeNetInfo.isConnected() )
        {
            Toast.makeText( context, "No internet connection", Toast.LENGTH_SHORT ).show();
        }
    }
}
