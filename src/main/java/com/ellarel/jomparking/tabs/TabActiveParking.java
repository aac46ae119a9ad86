/*
 * Fragment that shows the user's active parkings from the shared World as cards, each with car,
 * zone and lot labels, the booked length in hours and a live countdown. onCreateView inflates one
 * card per parking and starts one CountDownTimer per card, which rewrites the remaining time each
 * second through getDurationBreakdown and turns red with an expired message at the end. The timers
 * are kept in a list so that onDestroyView can cancel them. init must supply the ViewPager before
 * the park-a-car label is tapped.
 */
package com.ellarel.jomparking.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.helper.JsonFileReader;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.pojo.Duration;
import com.ellarel.jomparking.pojo.World;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TabActiveParking extends BaseRoboFragment {
    ViewPager pager;
    TextView txtParkACar;

    @Inject
    World world;


    Activity act;

    int time = 100000;
    LinearLayout cardContainer;

    public void init(ViewPager pager) {
        this.pager = pager;
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_active_parking, container, false);

        cardContainer = (LinearLayout) rootView.findViewById(R.id.active_parking_container);
        act = getActivity();
        txtParkACar = (TextView) rootView.findViewById(R.id.txt_park_a_car);

        // Reads the raw durations JSON and parses it with Gson into the durations array.
        String durationJson = JsonFileReader.loadJSONFromAsset(getActivity(), R.raw.durations);
        Gson gson = new Gson();
        durations = gson.fromJson(durationJson, Duration[].class);

        txtParkACar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the pager to page index 1; pager is null unless init ran first.
                pager.setCurrentItem(1);
            }
        });


        // An empty list shows the park-a-car prompt; otherwise the prompt is hidden and the
        // container's gravity is cleared for the cards.
        if (world.activeParkings.size() == 0) {
            txtParkACar.setVisibility(View.VISIBLE);
        } else {
            txtParkACar.setVisibility(View.GONE);
            cardContainer.setGravity(Gravity.NO_GRAVITY);
        }
        for (final Parking park : world.activeParkings) {
            View card = View.inflate(getActivity().getApplicationContext(), R.layout.active_parking_cardview, null);
            TextView txtPlate = (TextView) card.findViewById(R.id.txt_car_plate);
            TextView txtZone = (TextView) card.findViewById(R.id.txt_zone);
            TextView txtLot = (TextView) card.findViewById(R.id.txt_lot);
            final TextView txtStart = (TextView) card.findViewById(R.id.time_start);
            final TextView txtEnd = (TextView) card.findViewById(R.id.time_end);

            long startTime = park.getStartTime();
            long endTime = park.getEndTime();
            long curTime = System.currentTimeMillis();
            // Times are stored in seconds, so start 1000 and end 8200 give 7,200,000 ms, shown as
            // 2 plus the plural hour string. toHours truncates, and any value of 1 or less takes
            // the singular string.
            long timeLeft = (endTime - startTime) * 1000L;
            String s = TimeUnit.MILLISECONDS.toHours(timeLeft)<=1 ? " "+getResources().getString(R.string.common_hour) :" "+getResources().getString(R.string.common_hours);
            txtStart.setText(TimeUnit.MILLISECONDS.toHours(timeLeft)+s);
            // Milliseconds left until the end. This is negative once the parking has ended, and a
            // CountDownTimer started with no time left calls onFinish at once.
            long balance = (endTime * 1000L) - curTime;

            // Ticks every second. Each card gets its own timer, stopped when the view is destroyed.
            timers.add(new CountDownTimer(balance, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String txtTimeLeft = getDurationBreakdown(millisUntilFinished);
                    txtEnd.setText(txtTimeLeft);
                }

                @Override
                public void onFinish() {
                    txtEnd.setTextColor(Color.RED);
                    txtEnd.setText(act.getResources().getString(R.string.msg_expired));
                }
            }.start());
            // The labels use the persisted strings on Parking, because Realm does not store its
            // Car, Zone and Lot objects.
            txtPlate.setText(park.getCarId());
            txtZone.setText(park.getZoneCode());
            txtLot.setText(park.getLotNumber());
            cardContainer.addView(card);
        }
        return rootView;
    }

    List<CountDownTimer> timers = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to the destroyed card views; clearing lets the next
        // view start with a fresh list.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * These hold the unit text from the latest getDurationBreakdown call and are shared across all
     * instances.
     */
    static String strHour;
    static String strMinute;
    static String strSecond;

    /**
     * Splits millis into whole hours, minutes and seconds by subtracting each larger unit in turn.
     * Hours and minutes appear only when above zero, but seconds always appear. For example,
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, using the singular hour string. The
     * singular form is used for any value of 1 or below, so 0 seconds also takes the singular.
     */
    public String getDurationBreakdown(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        StringBuilder sb = new StringBuilder(64);
        if (hours > 0) {
            sb.append(hours);
            strHour = hours <= 1 ? " " + act.getResources().getString(R.string.common_hour) + " " : " " + act.getResources().getString(R.string.common_hours) + " ";
            sb.append(strHour);
        }
        if (minutes > 0) {

            sb.append(minutes);
            strMinute = minutes <= 1 ? " " + act.getResources().getString(R.string.common_minute) + " " : " " + act.getResources().getString(R.string.common_minutes) + " ";
            sb.append(strMinute);
        }

        sb.append(seconds);
        strSecond = seconds <= 1 ? " " + act.getResources().getString(R.string.common_second) : " " + act.getResources().getString(R.string.common_seconds);
        sb.append(strSecond);

        return (sb.toString());
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {

    }
    /**
     * Filled from R.raw.durations in onCreateView.
     */
    Duration[] durations;


}
