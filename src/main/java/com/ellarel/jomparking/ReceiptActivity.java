/*
 * Shows the receipt of one stored parking. onCreate reads the transaction_id extra and queries
 * Realm for parkings with that receiptId. It fills the layout from the first match, and if nothing
 * matches it closes at once.
 */
package com.ellarel.jomparking;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ellarel.jomparking.models.Parking;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the stored parking whose receipt id is the transaction_id extra.
 */
public class ReceiptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // A missing extra gives -1, which matches only if a stored parking has that receiptId.
        int transactionId = getIntent().getIntExtra("transaction_id", -1);
        RealmResults<Parking> parkings = Realm.getInstance(this).where(Parking.class).equalTo("receiptId", transactionId).findAll();
        if (parkings.isEmpty()) {
            // finish() does not end onCreate, so the return keeps the code from reading an empty
            // result.
            finish();
            return;
        }
        Parking parking = parkings.get(0);
        // Start and end times are multiplied by 1000 because Date takes milliseconds, so they are
        // stored in seconds: 1000 becomes 1000000 ms. The pattern "hh" with "a" gives 12-hour time
        // such as 02:30 PM.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        ((TextView) findViewById(R.id.txt_receipt_no)).setText(String.valueOf(parking.getReceiptNo()));
        ((TextView) findViewById(R.id.txt_car_plate)).setText(parking.getCarId());
        ((TextView) findViewById(R.id.txt_zone)).setText(parking.getZoneCode());
        ((TextView) findViewById(R.id.time_start)).setText(formatter.format(new Date(parking.getStartTime() * 1000)));
        ((TextView) findViewById(R.id.time_end)).setText(formatter.format(new Date(parking.getEndTime() * 1000)));
    }
}
