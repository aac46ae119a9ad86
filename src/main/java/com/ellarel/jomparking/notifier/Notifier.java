/*
 * Broadcast receiver that, for each broadcast, posts an auto-cancelling status notification whose
 * tap opens LoginActivity. It then plays the default notification sound and vibrates the device
 * for 400 ms. The notification texts come from string resources, and the sound player is released
 * by its own completion listener.
 */
package com.ellarel.jomparking.notifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.ellarel.jomparking.LoginActivity;
import com.ellarel.jomparking.R;

public class Notifier extends BroadcastReceiver{
    /**
     * Static, so it keeps the Vibrator fetched by the most recent broadcast.
     */
    public static Vibrator vibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.ic_stat_logo;
        CharSequence tickerText = context.getResources().getString(R.string.msg_will_expired);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
       Intent notificationIntent = new Intent(context, LoginActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        CharSequence contentTitle = context.getText(R.string.app_name);
        CharSequence contentText  = context.getText(R.string.msg_notification);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // The id is fixed, so a later broadcast replaces the shown notification instead of adding
        // a second one.
        mNM.notify(R.string.app_name, notification);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Play with predefined notification sound
        MediaPlayer mp = MediaPlayer.create(context, alert);
        // No player when no default sound is set or it can't be played; the rest still runs.
        if (mp != null) {
            // Scales both the left and right channels to 80% of the stream volume.
            mp.setVolume(0.8f, 0.8f);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player once the sound ends; nothing else keeps a reference to it.
                    mp.release();
                }
            });
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);

    }
}
