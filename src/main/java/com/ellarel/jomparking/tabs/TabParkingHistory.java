/*
 * Builds a scrollable list of every stored parking record, newest start first, when the view is
 * created. Each row shows the plate and start date, and below them the zone and the start and end
 * times. The row is tagged with its receipt id, and clicking it opens the receipt screen with that
 * id. The Realm instance is opened and closed within onCreateView(), so the rows are built once
 * and are not refreshed afterwards.
 */
package com.ellarel.jomparking.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.ReceiptActivity;
import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.models.Parking;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TabParkingHistory extends BaseRoboFragment implements View.OnClickListener {

    @Inject View rootView;
    LinearLayout listContainer;
    Realm realm;
    ViewPager pager;

    public TabParkingHistory(){}

    public void init(ViewPager pager){
        this.pager = pager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_parking_history,container,false);
        listContainer = (LinearLayout) rootView.findViewById(R.id.parking_history_container);

        realm = Realm.getInstance(getActivity());

        RealmResults<Parking> parkingHistory = realm.where(Parking.class).findAll();
        // The false argument sorts by startTime in descending order, putting the latest parking at
        // the top.
        parkingHistory.sort("startTime", false);

        for(Parking park : parkingHistory){

            View listViewItem = View.inflate(getActivity().getApplicationContext(), R.layout.listview_item_parking_history, null);
            TextView txtPlate = (TextView) listViewItem.findViewById(R.id.txt_plate_num);
            TextView txtDesc = (TextView) listViewItem.findViewById(R.id.park_detail);

            // The receipt id stored as the tag is read back in onClick() to pick the receipt.
            listViewItem.setTag(park.getReceiptId());
            listViewItem.setOnClickListener(this);

            // Start and end times are stored in seconds, so they are scaled to milliseconds for
            // Date.
            Date dateStart = new Date(park.getStartTime()*1000);
            Date dateEnd = new Date(park.getEndTime()*1000);

            SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");
            String dateString = formatterDate.format(dateStart);
            // 12-hour clock with AM/PM marker; only the start date appears in the title line.
            SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a");

            String strPlate = park.getCarId();
            strPlate+=" "+getResources().getString(R.string.common_on)+" ";
            strPlate+=dateString;
            txtPlate.setText(strPlate);

            String desc = "Zone :";
            desc+=park.getZoneCode();
            desc+=", "+getResources().getString(R.string.common_time)+" :";
            desc+=formatterTime.format(dateStart);
            desc+=" "+getResources().getString(R.string.common_until)+" ";
            desc+=formatterTime.format(dateEnd);

            txtDesc.setText(desc);
            listContainer.addView(listViewItem);

        }
        // Closed only after every row has copied its values into strings, so the views hold no
        // reference to Realm objects.
        realm.close();
        return rootView;
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {
    }

    @Override
    public void onClick(View v) {
        // Unboxes the tag set in onCreateView() and passes it on as the transaction_id extra.
        int id = (int) v.getTag();
        Intent intent = new Intent(getActivity(), ReceiptActivity.class);
        intent.putExtra("transaction_id", id);
        startActivity(intent);

    }
}
