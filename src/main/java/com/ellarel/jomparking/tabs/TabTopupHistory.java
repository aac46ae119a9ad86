/*
 * Lists every stored top-up transaction, newest first, using the same layouts as the parking
 * history. Each row shows the token amount with its cost, and below it the date and time. Rows are
 * built once in onCreateView() with a Realm instance that is opened and closed there, and they
 * have no click handling.
 */
package com.ellarel.jomparking.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.models.Transaction;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TabTopupHistory extends BaseRoboFragment {

    @Inject View rootView;
    LinearLayout listContainer;
    Realm realm;
    ViewPager pager;

    public TabTopupHistory(){}

    public void init(ViewPager pager){
        this.pager = pager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_parking_history,container,false);
        listContainer = (LinearLayout) rootView.findViewById(R.id.parking_history_container);

        realm = Realm.getInstance(getActivity());

        RealmResults<Transaction> transactionHistory = realm.where(Transaction.class).findAll();
        // The false argument sorts by date in descending order, putting the latest top-up at the
        // top.
        transactionHistory.sort("date", false);

        for(Transaction transaction : transactionHistory){

            View listViewItem = View.inflate(getActivity().getApplicationContext(), R.layout.listview_item_parking_history, null);
            TextView txtPlate = (TextView) listViewItem.findViewById(R.id.txt_plate_num);
            TextView txtDesc = (TextView) listViewItem.findViewById(R.id.park_detail);

            String strToken = String.valueOf(transaction.getValue());
            strToken+=" "+getResources().getString(R.string.str_token_for)+" ";
            // The cost is shown with two decimals in the default locale, so 12.5 becomes "12.50".
            strToken+=String.format("%.2f",transaction.getCost());
            txtPlate.setText(strToken);

            SimpleDateFormat formatterTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            String strDesc = getResources().getString(R.string.common_time)+" :";
            // The stored date is passed straight to Date, so it is taken as milliseconds, unlike
            // the second-based parking times.
            strDesc+=formatterTime.format(new Date(transaction.getDate()));
            txtDesc.setText(strDesc);
            listContainer.addView(listViewItem);
        }

        realm.close();
        return rootView;
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {

    }
}
