/*
 * Exercises the main screen after a log-in: drawer navigation, adding cars in My cars and in the
 * vehicle spinner, the two history tabs and a receipt, and About. Drawer items are chosen by
 * position: 0 Home, 1 My cars, 2 Top up, 3 History and 4 About, which starts an activity instead
 * of showing a fragment. The static helpers tap, open, tab and text are also used by the top-up
 * and parking tests. History data is written to Realm before the log-in, so the screens read it
 * when they are built.
 */
package com.ellarel.jomparking;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellarel.jomparking.fragments.HistoryFragment;
import com.ellarel.jomparking.fragments.HomeFragment;
import com.ellarel.jomparking.fragments.MyCarsFragment;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.models.Transaction;
import com.ellarel.jomparking.tabs.TabParkingHistory;
import com.ellarel.jomparking.tabs.TabTopupHistory;

import io.realm.Realm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, My cars, history, receipts and About. */
public class MainScreenTest extends AppTestBase {

    /** Taps a drawer item; the screen changes when the main looper next runs. */
    public static void tap(JomparkingActivity main, int item) {
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, item, item);
    }

    /**
     * A tap only queues the fragment change; idle runs the main looper so the new fragment is in
     * main_container when it is read.
     */
    public static Fragment open(JomparkingActivity main, int item) throws InterruptedException {
        tap(main, item);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Returns the view of the first child fragment of the given class, or null when none matches.
     */
    public static View tab(Fragment host, Class<?> type) {
        for (Fragment tab : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        return null;
    }

    /**
     * Reads a TextView inside the index-th child of root; for example, text(cards, 1, id) reads
     * from the second card.
     */
    public static String text(View root, int index, int id) {
        return ((TextView) ((ViewGroup) root).getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        JomparkingActivity main = logIn(0);
        // Idling lets the drawer header fill in the user's name and username.
        idle();
        assertEquals("Ali Bin Abu", ((TextView) main.findViewById(R.id.txt_full_name)).getText().toString());
        assertEquals("ali", ((TextView) main.findViewById(R.id.txt_username)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        // Top up, left at once for My cars: its balance replies come when it is gone.
        tap(main, 2);
        assertTrue(open(main, 1) instanceof MyCarsFragment);
        assertTrue(open(main, 3) instanceof HistoryFragment);
        assertTrue(open(main, 0) instanceof HomeFragment);
        // The top-up balance arrives in a server reply, so the test waits until its view is shown.
        View topup = open(main, 2).getView();
        waitFor(() -> topup.findViewById(R.id.txt_token_balance).getVisibility() == View.VISIBLE);
        // Item 4 starts AboutActivity rather than replacing the fragment; startNext checks this.
        open(main, 4);
        AboutActivity about = startNext(main, AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void addedCarsShowInMyCarsAndTheVehicleSpinner() throws Exception {
        JomparkingActivity main = logIn(0);
        View cars = open(main, 1).getView();
        for (String plate : new String[] {"wxy 1234", "JKL 55"}) {
            // The plate field belongs to the fragment's layout, which is part of the activity's
            // view tree, so looking it up on main finds it.
            type(main, R.id.edittext_plate_no, plate);
            cars.findViewById(R.id.btn_add_car).performClick();
        }
        ViewGroup list = (ViewGroup) cars.findViewById(R.id.car_container);
        assertEquals(2, list.getChildCount());
        // The lower-case plate is stored in upper case, and cars are listed in the order they were
        // added.
        assertEquals("WXY 1234", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(2, main.world.carList.size());

        open(main, 0);
        Spinner vehicles = (Spinner) main.world.tabParkACar.getView().findViewById(R.id.spinner_vehicle);
        // Three entries: the "please select" entry at position 0, then the two cars, so position 2
        // is the second car exactly as typed.
        assertEquals(3, vehicles.getCount());
        assertEquals(app.getString(R.string.common_please_select), ((TextView) vehicles.getSelectedView()).getText().toString());
        assertEquals("JKL 55", vehicles.getItemAtPosition(2));
    }

    @Test
    public void historyListsNewestFirstAndOpensReceipts() throws Exception {
        // The records are written before the log-in so the history tabs find them when they are
        // built.
        Realm realm = Realm.getInstance(app);
        realm.beginTransaction();
        for (int i = 1; i <= 2; i++) {
            Parking parking = realm.createObject(Parking.class);
            parking.setCarId("WXY " + i);
            parking.setZoneCode("A" + i);
            parking.setReceiptId(i);
            parking.setReceiptNo(100000 + i);
            // Parking times are in seconds: for i = 1 the parking starts at 1700086400 and ends
            // one hour later, at 1700090000.
            parking.setStartTime(1700000000L + i * 86400);
            parking.setEndTime(1700003600L + i * 86400);
            Transaction topup = realm.createObject(Transaction.class);
            topup.setValue(10 * i);
            topup.setCost(9.5 * i);
            // Top-up dates are in milliseconds: one day is 86400000 here, compared with 86400 for
            // the parking times.
            topup.setDate(1700000000000L + i * 86400000L);
        }
        realm.commitTransaction();
        JomparkingActivity main = logIn(0);
        Fragment history = open(main, 3);
        View parkings = tab(history, TabParkingHistory.class).findViewById(R.id.parking_history_container);
        // Newest first: row 0 is the i = 2 record, so it shows "WXY 2" and zone A2.
        assertEquals(2, ((ViewGroup) parkings).getChildCount());
        assertTrue(text(parkings, 0, R.id.txt_plate_num).startsWith("WXY 2 on "));
        assertTrue(text(parkings, 0, R.id.park_detail).startsWith("Zone :A2, Time :"));
        ((ViewGroup) parkings).getChildAt(1).performClick();
        // peek leaves the intent in the queue so that startNext can still take and check it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, opened.getIntExtra("transaction_id", 0));
        ReceiptActivity receipt = startNext(main, ReceiptActivity.class);
        assertEquals("100001", ((TextView) receipt.findViewById(R.id.txt_receipt_no)).getText().toString());
        assertEquals("WXY 1", ((TextView) receipt.findViewById(R.id.txt_car_plate)).getText().toString());
        assertEquals("A1", ((TextView) receipt.findViewById(R.id.txt_zone)).getText().toString());

        View topups = tab(history, TabTopupHistory.class).findViewById(R.id.parking_history_container);
        assertEquals(2, ((ViewGroup) topups).getChildCount());
        // Row 0 is i = 2: 20 tokens, and the cost 19.0 is shown with two decimals; row 1 is 10
        // tokens for 9.50.
        assertEquals("20 tokens for 19.00", text(topups, 0, R.id.txt_plate_num));
        assertEquals("10 tokens for 9.50", text(topups, 1, R.id.txt_plate_num));
    }
}
