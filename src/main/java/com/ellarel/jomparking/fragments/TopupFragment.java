/*
 * Shows the top-up packages read from a bundled JSON resource as clickable cards, along with the
 * user's token balance, and starts a payment for the chosen package. A click builds a payment
 * request and a pending Transaction, which is kept in the shared World as lastTransaction. The
 * payment result comes back through onActivityResult under request code 100. A successful result,
 * or a status enquiry that confirms the payment, leads commitTopup to save that transaction to
 * Realm and clear it. commitTopup also re-requests the balance, which processFinish then applies.
 * initObj must run before initUi, because the cards are built from the parsed array.
 */
package com.ellarel.jomparking.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.helper.JsonFileReader;
import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;
import com.ellarel.jomparking.models.Transaction;
import com.ellarel.jomparking.pojo.Topup;
import com.ellarel.jomparking.pojo.World;
import com.ellarel.paymentgateway.PaymentGateway;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.realm.Realm;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment contains list of TopUp option as well as token balance left.
 *
 */
public class TopupFragment extends BaseRoboFragment implements View.OnClickListener {

    /**
     * Shared state injected from outside: user details, the wallet and lastTransaction are all
     * read and written here.
     */
    @Inject
    World world;
    ProgressBar loadingTokenBalance;
    TextView txtBalance;
    /**
     * Parsed once in initObj; card tags index into this array, so its order must stay the same
     * after the cards are built.
     */
    Topup[] topups;
    View rootView;
    /**
     * Set only by the enquiry reply; it is true when the reply body equals "00", ignoring case.
     */
    private boolean requeryStatus = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActionBar().setTitle(getResources().getString(R.string.fragment_topup));
        rootView = inflater.inflate(R.layout.fragment_topup, container, false);
        /* Create object */
        initObj();
        /* Set UI */
        initUi();
        //update balance initially
        commitTopup(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the balance each time the fragment resumes; on first display this runs right
        // after onCreateView's own fetch, so two balance requests go out.
        commitTopup(false);
    }

    @Override
    public void onClick(View v) {
        // Only the cards built in initUi carry a tag (their index in topups), so clicks on
        // untagged views are ignored.
        if (v.getTag() != null) {
            final int topupPosition = (int) v.getTag();
            // Request code 100 must match the case in onActivityResult, or the payment result is
            // not handled.
            PaymentGateway pg = new PaymentGateway(this, 100);
            // Seconds since the epoch, for example 1234567 ms becomes 1234, so the reference
            // number changes once per second.
            final long unixTime = System.currentTimeMillis() / 1000L;
            pg.setPGAppId("YOUR_PG_APP_ID");
            pg.setPGAPPSecret("YOUR_PG_APP_SECRET");
            // The reference is appId_userId_seconds, for example user 42 at 1234 s gives
            // "<appId>_42_1234"; two clicks by the same user within one second get the same
            // reference.
            pg.setRefNo(pg.getPGAppId() + "_" + world.user.getId() + "_" + unixTime);
            // Locale.US forces a dot as the decimal mark, so a cost of 5.5 is sent as "5.50"
            // whatever the device locale is.
            pg.setAmount(String.format(Locale.US, "%.2f", topups[topupPosition].getCost()));
            pg.setProdDesc(topups[topupPosition].getDescription());
            pg.setRemark("YOUR_PG_APP_ID");
            pg.setUserName(world.user.getUsername());
            pg.setUserEmail(world.user.getEmail());
            pg.setUserContact(world.user.getPhoneNo());
            pg.setOS("Android");
            // If the package lookup fails, the version code is simply not set and the payment
            // still goes ahead.
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                Log.i("DEBUG", "TRY TO SEND VERSION CODE:" + pInfo.versionCode);
                pg.setVersionCode(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Pending record kept only in memory until payment is confirmed; commitTopup later
            // copies its fields into Realm.
            Transaction transaction = new Transaction();
            transaction.setRefNo(pg.getRefNo());
            transaction.setId(UUID.randomUUID().toString());
            transaction.setTopup(topups[topupPosition]);
            transaction.setCost(topups[topupPosition].getCost());
            transaction.setValue(topups[topupPosition].getValue());
            transaction.setDate(System.currentTimeMillis());
            // Overwrites any earlier pending transaction; onActivityResult and commitTopup both
            // read this value.
            world.lastTransaction = transaction;
            try {
                // Any exception from starting the payment is only printed, and lastTransaction
                // stays set.
                pg.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initUi() {
        LinearLayout scrollView = (LinearLayout) rootView.findViewById(R.id.topupContent);
        loadingTokenBalance = (ProgressBar) rootView.findViewById(R.id.loading_token_balance);
        txtBalance = (TextView) rootView.findViewById(R.id.txt_token_balance);
        // Shows the cached wallet balance with US grouping, for example 12345 becomes "12,345",
        // until the server reply replaces it.
        txtBalance.setText(NumberFormat.getNumberInstance(Locale.US).format(world.wallet.getTokens()) + " " + getResources().getString(R.string.common_token));
        int counter = 0;
        for (Topup topup : topups) {
            View card = View.inflate(getActivity().getApplicationContext(), R.layout.topup_cardview, null);
            TextView cardTitle = (TextView) card.findViewById(R.id.txt_topup_title);
            TextView cardDescription = (TextView) card.findViewById(R.id.txt_topup_description);
            TextView cardCost = (TextView) card.findViewById(R.id.txt_topup_cost);
            cardTitle.setText(topup.getName());
            cardDescription.setText(topup.getDescription());
            cardCost.setText(String.format("%.2f", topup.getCost()));
            // The tag is the card's index in topups, and onClick reads it back to pick the
            // package.
            card.setTag(counter);
            card.setOnClickListener(this);
            scrollView.addView(card);
            counter++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A null Intent, as when the payment screen closes without a result, counts as
                // failure and goes to the status enquiry.
                boolean status = data != null && data.getBooleanExtra("status", false);
                if (status) {
                    commitTopup(true);
                } else {
                    // Relies on lastTransaction still being set from onClick; the enquiry asks the
                    // gateway, by reference and amount, whether the payment actually succeeded.
                    Log.i("Log", "Trying a requery " + world.lastTransaction.getRefNo());
                    String url = "https://www.mobile88.com/epayment/enquiry.asp";
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("MerchantCode", "YOUR_MERCHANT_CODE");
                    requestParams.add("RefNo", world.lastTransaction.getRefNo());
                    // The amount is formatted the same way as in onClick, so it matches the
                    // original request.
                    requestParams.add("Amount", String.format(Locale.US, "%.2f", world.lastTransaction.getCost()));
                    Log.i("Log", "Trying a requery " + requestParams.toString());
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(url, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.i("REQUERY", new String(responseBody));
                            // "00" means the payment went through
                            requeryStatus = new String(responseBody).equalsIgnoreCase("00");
                            if (requeryStatus) {
                                Log.i("requery", "last transaction success.");
                                commitTopup(true);
                                Toast.makeText(getActivity(), getResources().getString(R.string.msg_transaction_successful), Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i("requery", "last transaction failed.");
                                commitTopup(false);
                                Toast.makeText(getActivity(), getResources().getString(R.string.msg_transaction_failed), Toast.LENGTH_SHORT).show();
                                // The pending transaction is cleared here only after a failed
                                // enquiry; on success commitTopup clears it instead.
                                world.lastTransaction = null;
                            }
                        }

                        // A network failure does nothing: there is no toast and no balance
                        // refresh, and lastTransaction stays set.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void initObj() {
        String jsonStringInput = JsonFileReader.loadJSONFromAsset(getActivity(), R.raw.topups);
        //Gson object for parsing json string
        Gson gson = new Gson();
        // Gson maps the JSON array to Topup[]; initUi loops over the result, so the resource must
        // hold a JSON array of top-ups.
        topups = gson.fromJson(jsonStringInput, Topup[].class);
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {
        // Only a success flag of true updates the view; otherwise the spinner shown by commitTopup
        // stays visible.
        if (output.getBoolean("success")) {
            txtBalance.setVisibility(View.VISIBLE);
            loadingTokenBalance.setVisibility(View.GONE);
            // token_balance arrives as a string and is parsed to an Integer; a non-numeric value
            // throws NumberFormatException here.
            world.wallet.setTokens(Integer.valueOf(output.getJSONObject("user").getString("token_balance")));
            // Unlike initUi, this shows the number without grouping separators, for example 12345
            // stays "12345".
            txtBalance.setText(world.wallet.getTokens() + " " + txtBalance.getResources().getString(R.string.common_token));
        }
    }

    /**
     * Saves the confirmed purchase when topuped is true, then always starts a balance refresh.
     */
    private void commitTopup(boolean topuped) {
        if (topuped) {
            // Writes happen between begin and commit, and the Realm instance is closed right
            // after.
            Realm realm = Realm.getInstance(getActivity());
            realm.beginTransaction();
            // Copies date, value, cost, refNo and id from the in-memory pending record into a
            // Realm-managed object.
            Transaction transaction = realm.createObject(Transaction.class);
            transaction.setDate(world.lastTransaction.getDate());
            transaction.setValue(world.lastTransaction.getValue());
            transaction.setCost(world.lastTransaction.getCost());
            transaction.setRefNo(world.lastTransaction.getRefNo());
            transaction.setId(world.lastTransaction.getId());
            realm.commitTransaction();
            realm.close();
            // Cleared so that a later result cannot save the same purchase twice.
            world.lastTransaction = null;
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_transaction_successful), Toast.LENGTH_SHORT).show();
        }
        //Create request params to fetch user
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_name", world.user.getUsername());
        try {
            //fetch the latest token balance from the server
            new JomParkingHttpRequest(requestParams).retrieveUserInfo(this, world.user.getId());
            // The text is hidden and the spinner shown only after the request is issued;
            // processFinish swaps them back on success.
            txtBalance.setVisibility(View.INVISIBLE);
            loadingTokenBalance.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
        }
    }
}
