package com.ellarel.jomparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarel.jomparking.models.Transaction;
import com.ellarel.jomparking.tabs.TabTopupHistory;
import com.ellarel.paymentgateway.PaymentGateway;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top-up through the payment gateway, and the no-connection warning. */
public class TopupTest extends AppTestBase {

    private View openTopup(JomparkingActivity main) throws Exception {
        View topup = MainScreenTest.open(main, 2).getView();
        waitFor(() -> topup.findViewById(R.id.txt_token_balance).getVisibility() == View.VISIBLE);
        // The fragment asks for the balance twice; a later reply would overwrite a newer balance.
        waitFor(() -> !requestsInFlight() && shadowOf(Looper.getMainLooper()).isIdle());
        return topup;
    }

    /** Whether a request of the app is on its way, or its reply is still being read. */
    private static boolean requestsInFlight() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("com.loopj.android.http.")));
    }

    private static String balance(View topup) {
        return ((TextView) topup.findViewById(R.id.txt_token_balance)).getText().toString();
    }

    @Test
    public void paidTopupIsStoredShownAndListed() throws Exception {
        JomparkingActivity main = logIn(10);
        View topup = openTopup(main);
        ViewGroup content = (ViewGroup) topup.findViewById(R.id.topupContent);
        assertEquals(5, content.getChildCount());
        assertEquals("50 tokens", MainScreenTest.text(content, 3, R.id.txt_topup_title));
        assertEquals("45.00", MainScreenTest.text(content, 3, R.id.txt_topup_cost));
        assertEquals("10 tokens", balance(topup));

        // The payment provider's side credits the paid tokens; the gateway answers paid.
        api("api/topup-token", "user_id=1&tokens=50");
        PaymentGateway.answerPaid(true);
        content.getChildAt(3).performClick();
        assertEquals(app.getString(R.string.msg_transaction_successful), toast());
        waitFor(() -> "60 tokens".equals(balance(topup)));
        RealmResults<Transaction> stored = Realm.getInstance(app).where(Transaction.class).findAll();
        assertEquals(1, stored.size());
        assertEquals(50, stored.get(0).getValue());

        View history = MainScreenTest.tab(MainScreenTest.open(main, 3), TabTopupHistory.class);
        assertEquals("50 tokens for 45.00", MainScreenTest.text(history.findViewById(R.id.parking_history_container), 0, R.id.txt_plate_num));
    }

    @Test
    public void unpaidTopupStoresNothing() throws Exception {
        JomparkingActivity main = logIn(10);
        View topup = openTopup(main);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        PaymentGateway.answerPaid(false);
        ((ViewGroup) topup.findViewById(R.id.topupContent)).getChildAt(2).performClick();
        // The user backs out of the payment screen: the result comes with no data.
        fragment.onActivityResult(100, Activity.RESULT_CANCELED, null);
        // The requery retries against the billing host, which is not here, and each retry moves
        // Robolectric's clock on; idling the looper then never ends (legacy graphics never finish a
        // scroll bar's fade). So wait for the requests to end without idling.
        Thread.sleep(50);
        long end = System.currentTimeMillis() + 30000;
        while (requestsInFlight()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertEquals(0, Realm.getInstance(app).where(Transaction.class).findAll().size());
        assertEquals("10 tokens", balance(topup));
    }

    @Test
    public void lostConnectionIsToldToTheUser() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("No internet connection", toast());
    }
}
