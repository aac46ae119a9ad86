/*
 * Lets the user pick a zone, a vehicle and a duration, confirm them in a dialog and send a paid
 * parking request, then records the result. The autocomplete and spinner listeners set the
 * zoneChosen, vehicleChosen and durationChosen flags and the arrow icons; pay() reads those flags,
 * copies the choices into the shared parking object and sends the request with this fragment as
 * the reply handler. On a successful reply, processFinish() updates the wallet balance, and
 * updateActiveParking() either extends a matching unexpired Realm record or creates a new one,
 * then schedules an expiry alarm. init() must be called before the view is created, because
 * initUi() and processFinish() use the balance text, progress bar and pager it supplies.
 */
package com.ellarel.jomparking.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ellarel.jomparking.R;
import com.ellarel.jomparking.fragments.BaseRoboFragment;
import com.ellarel.jomparking.helper.CustomAdapter;
import com.ellarel.jomparking.helper.HttpRequestHelper;
import com.ellarel.jomparking.helper.JsonFileReader;
import com.ellarel.jomparking.helper.ZoneAutocompleteAdapter;
import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;
import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.notifier.AlarmService;
import com.ellarel.jomparking.pojo.Duration;
import com.ellarel.jomparking.pojo.World;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import io.realm.Realm;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabParkACar extends BaseRoboFragment implements
        View.OnClickListener {

    View rootView;

    @Inject World world;

    Parking parking;

    Realm realm;

    AutoCompleteTextView txtZone;
    ZoneAutocompleteAdapter zoneAdapter;
    Spinner spinnerCarList;
    Spinner spinnerDurations;
    Spinner spinnerParkingLots;
    LinearLayout layoutMain;
    RelativeLayout layoutTutorial;

    Button btnPay;

    ImageView zoneIndicator;
    ImageView parkingLotIndicator;
    ImageView vehicleIndicator;
    ImageView durationIndicator;

    Drawable arrowGray;
    Drawable arrowBlue;

    Duration[] durations;

    TextView txtAddCar;

    private ProgressBar loadingTokenBalance;
    private TextView txtBalance;

    /**
     * Lead time of the expiry alarm, in seconds (900); updateActiveParking() schedules the alarm
     * this long before the parking's end time.
     */
    private int alarmTime = 15 * 60; //15 minutes

    CustomAdapter<String> parkingLotAdapter;

    ViewPager pager;

    /**
     * Zone text captured when the user picks an autocomplete suggestion; pay() copies it into
     * parking.
     */
    String strZone;

    /**
     * Set by the listeners and checked in this order by pay(); parkingLotChosen starts true and
     * pay() does not check it.
     */
    boolean zoneChosen = false;
    boolean parkingLotChosen = true;
    boolean vehicleChosen = false;
    boolean durationChosen = false;

    public TabParkACar() {
    }

    /**
     * Supplies views owned by the hosting screen; initUi() writes the balance into txt, so this
     * must run before onCreateView().
     */
    public void init(TextView txt, ProgressBar progress, ViewPager pager) {
        this.txtBalance = txt;
        this.loadingTokenBalance = progress;
        this.pager = pager;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        getActionBar().setTitle("Home");
        rootView = inflater.inflate(R.layout.tab_park_a_car, container, false);

        txtAddCar = (TextView) rootView.findViewById(R.id.txt_add_car);
        txtAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layoutMain = (LinearLayout) rootView.findViewById(R.id.container_park_car);
        layoutTutorial = (RelativeLayout) rootView.findViewById(R.id.container_add_car_tutorial);

        // With no cars the form is hidden and the add-car tutorial is shown instead, although
        // initUi() still builds the spinners.
        if(world.carList.size()==0){
            layoutMain.setVisibility(View.GONE);
            layoutTutorial.setVisibility(View.VISIBLE);
        } else {
            layoutMain.setVisibility(View.VISIBLE);
            layoutTutorial.setVisibility(View.GONE);
        }

        // initObj() must run first, because initDurationSpinner() in initUi() iterates the
        // durations array it fills.
        initObj();
        initUi();

        return rootView;
    }

    public void initUi(){

        // The US number format groups thousands, so a balance of 1500 shows as "1,500" followed by
        // the token label.
        txtBalance.setText(NumberFormat.getNumberInstance(Locale.US).format(world.wallet.getTokens())+" "+getActivity().getResources().getString(R.string.common_token));

        zoneAdapter = new ZoneAutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1);

        txtZone = (AutoCompleteTextView) rootView.findViewById(R.id.auto_complete_zone);
        txtZone.setAdapter(zoneAdapter);
        // Suggestions start appearing after a single typed character.
        txtZone.setThreshold(1);
        spinnerCarList = (Spinner) rootView.findViewById(R.id.spinner_vehicle);
        spinnerDurations = (Spinner) rootView.findViewById(R.id.spinner_duration);

        btnPay = (Button) rootView.findViewById(R.id.btn_pay);

        zoneIndicator = (ImageView) rootView.findViewById(R.id.indicator_zone);
        durationIndicator = (ImageView) rootView.findViewById(R.id.indicator_duration);
        vehicleIndicator = (ImageView) rootView.findViewById(R.id.indicator_vehicle);

        // The blue arrow marks a completed choice and the gray arrow an incomplete or rejected
        // one.
        arrowBlue = getActivity().getResources().getDrawable(R.drawable.icon_arrow);
        arrowGray = getActivity().getResources().getDrawable(R.drawable.icon_arrow_disabled);

        btnPay.setOnClickListener(this);

        initZoneAutoComplete();
        initVehicleSpinner();
        initDurationSpinner();

    }

    public void initObj(){
        // The durations array backs both the duration spinner labels and the Duration object that
        // pay() picks by spinner position.
        String durationJson = JsonFileReader.loadJSONFromAsset(getActivity(), R.raw.durations);
        Gson gson = new Gson();
        durations = gson.fromJson(durationJson, Duration[].class);

        // Kept open for the fragment's lifetime, because processFinish() and updateActiveParking()
        // write and query through it after the reply arrives.
        realm = Realm.getInstance(getActivity());
        // One unmanaged Parking object holds the current choices; each pay() overwrites it, and
        // updateActiveParking() reads it when storing a new record.
        parking = new Parking();
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.btn_pay :
                pay();
                break;
        }
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {

        if(output.getBoolean("success")){

            // The new balance comes back as a string inside receipt and is parsed into an int
            // before it is stored in the wallet.
            world.wallet.setTokens(Integer.valueOf(output.getJSONObject("receipt").getString("token_balance")));
            txtBalance.setText(NumberFormat.getNumberInstance(Locale.US).format(world.wallet.getTokens())+" "+txtBalance.getResources().getString(R.string.common_token));

            // Stored before the pager refresh below so its pages can read the new or extended
            // record. The reply may come after the user has left this screen: the record is still
            // stored, and only the pager that is gone is not refreshed.
            updateActiveParking(output);

            if (isAdded()) {
                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(0);
            }

            txtBalance.setVisibility(View.VISIBLE);

            // Seconds since the epoch, the unit of endTime, so the query keeps only parkings that
            // have not ended yet.
            int currentTime = (int) (new Date().getTime()/1000);
            world.activeParkings = realm.where(Parking.class).greaterThan("endTime", currentTime).findAll();
            btnPay.setEnabled(true);

        } else {
            // The server's msg is shown, and nothing is stored in Realm on this path.
            Toast.makeText(txtBalance.getContext(),"Failed :"+output.getString("msg"),Toast.LENGTH_SHORT).show();
            txtBalance.setVisibility(View.VISIBLE);
            btnPay.setEnabled(true);
        }

        loadingTokenBalance.setVisibility(View.GONE);
    }

    private void animateArrow(ImageView img){
        // Spins from 0 to 350 degrees around the point (15, 15) in pixels, one 700 ms sweep
        // repeated without end.
        RotateAnimation anim = new RotateAnimation(0f, 350f, 15f, 15f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(700);

        // Start animating the image
        img.startAnimation(anim);

        // Stop the animation
        img.setAnimation(null);
    }

    /**
     * Checks zone, then vehicle, then duration, and reports only the first missing one; the dialog
     * is built only when all three are set.
     */
    private void pay(){

        if(!zoneChosen){
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.error_select_zone),Toast.LENGTH_SHORT).show();
        } else if(!vehicleChosen){
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.error_select_vehicle),Toast.LENGTH_SHORT).show();
        } else if(!durationChosen){
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.error_select_duration),Toast.LENGTH_SHORT).show();
        } else {

            parking.setZoneCode(strZone);
            // Spinner positions are offset by one because position 0 counts as no choice; position
            // 1 selects carList.get(0) and durations[0].
            parking.setCar(world.carList.get(spinnerCarList.getSelectedItemPosition()-1));
            parking.setDuration(durations[spinnerDurations.getSelectedItemPosition()-1]);

            // The duration value is shown with a fixed " Hour" suffix, for example "2 Hour".
            String content = getActivity().getResources().getString(R.string.msg_confirm_parking, parking.getZoneCode(), parking.getCar().getPlateNo(), parking.getDuration().getValue()+" Hour");
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_confirm_parking)
                    .content(content)
                    .positiveText(R.string.common_ok)
                    .negativeText(R.string.common_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                            RequestParams params = new RequestParams();

                            params.put("zone_code", parking.getZoneCode());
                            params.put("duration", parking.getDuration().getValue());
                            params.put("plat_no", parking.getCar().getPlateNo());
                            params.put("user_id", world.user.getId());
                            params.put("platform", "android");
                            params.put("sender", world.user.getPhoneNo());

                            try {
                                JomParkingHttpRequest request = new JomParkingHttpRequest(params);
                                // The fragment itself is passed to request.pay(); processFinish() above
                                // reads the success flag and msg of the reply.
                                request.pay(TabParkACar.this);
                                // Disabled only after the request is sent, so a JSONException
                                // from pay() leaves the button usable.
                                btnPay.setEnabled(false);
                                loadingTokenBalance.setVisibility(View.VISIBLE);
                                // The balance stays hidden behind the progress bar until
                                // processFinish() restores it.
                                txtBalance.setVisibility(View.INVISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }
                    }).show();
        }
    }

    /**
     * Wires the zone field so that picking a suggestion validates the zone against the server.
     */
    private void initZoneAutoComplete(){

        txtZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                strZone = txtZone.getText().toString();
                // Marked chosen at once, before the lookup replies, so pay() can go ahead while
                // the request is pending; a failed lookup clears it again.
                zoneChosen = true;
                rootView.clearFocus();
                // The keyboard is hidden so the form below the field is visible after a pick.
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(rootView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                String str = (String) parent.getItemAtPosition(position);
                AsyncHttpClient client = new AsyncHttpClient();
                // The picked suggestion is appended to the lookup path as the zone code.
                client.get(HttpRequestHelper.getAbsoluteUrl("api/zone-by-zone-code/"+str), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        zoneIndicator.setImageDrawable(arrowGray);
                        // An HTTP failure clears the choice, so pay() reports the zone as missing.
                        zoneChosen = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        zoneIndicator.setImageDrawable(arrowBlue);
                        zoneChosen = true;
                        try {
                            JSONObject global = new JSONObject(responseString);
                            // The parkingLots value is read as a string and parsed again as a JSON
                            // array.
                            JSONArray parkingArrays = new JSONArray(global.getString("parkingLots"));

                            ArrayList<String> lots = new ArrayList<>();
                            for(int i=0; i<parkingArrays.length(); i++){
                                JSONObject obj = parkingArrays.getJSONObject(i);
                                // Collects the no_lot field of each lot in server order, for
                                // example two lots give a two-item list.
                                lots.add(obj.getString("no_lot"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            zoneIndicator.setImageDrawable(arrowGray);
                            // A reply that is not the expected JSON clears the choice like an HTTP
                            // failure does.
                            zoneChosen = false;
                        }
                    }
                });
            }
        });

    }

    /**
     * Fills the lot spinner from the given names; only position -1 is treated as no lot.
     */
    private void initParkingLotSpinner(ArrayList<String> lots){

        parkingLotAdapter = new CustomAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,lots);
        spinnerParkingLots.setAdapter(parkingLotAdapter);

        spinnerParkingLots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if(position==-1){
                    parkingLotIndicator.setImageDrawable(arrowGray);
                    parkingLotChosen = false;
                } else {
                    parkingLotIndicator.setImageDrawable(arrowBlue);
                    parkingLotChosen = true;
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Spinner items follow carList order, and pay() relies on that order to turn a position back
     * into a Car.
     */
    private void initVehicleSpinner(){
        final ArrayList<String> cars = new ArrayList<>() ;
        for(Car car : world.carList){
            cars.add(car.getPlateNo());
        }

        CustomAdapter<String> adapter = new CustomAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,cars);

        spinnerCarList.setAdapter(adapter);

        spinnerCarList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as no vehicle, matching the minus-one offset in pay().
                if(position==0){
                    vehicleIndicator.setImageDrawable(arrowGray);
                    vehicleChosen = false;
                } else {
                    vehicleIndicator.setImageDrawable(arrowBlue);
                    vehicleChosen = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }


        });
    }

    /**
     * Labels come from each Duration's name in array order, so a spinner position minus one
     * indexes durations in pay().
     */
    private void initDurationSpinner(){
        ArrayList<String> strDurations = new ArrayList<>();
        for(Duration duration : durations){
            strDurations.add(duration.getName());
        }

        CustomAdapter<String> durationAdapter = new CustomAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,strDurations);

        spinnerDurations.setAdapter(durationAdapter);
        spinnerDurations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.i("position",""+position);

                // Position 0 counts as no duration, matching the minus-one offset in pay().
                if(position==0){
                    durationIndicator.setImageDrawable(arrowGray);
                    durationChosen = false;
                } else {
                    durationIndicator.setImageDrawable(arrowBlue);
                    durationChosen = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Looks for an unexpired active record with the receipt's zone and plate; if found it is
     * extended, otherwise a new record is created. Either way an alarm is scheduled and the active
     * list is queried again.
     */
    private void updateActiveParking(JSONObject obj) throws JSONException {

        boolean isActive = false;
        Parking exParking = null;
        for(Parking park : world.activeParkings){
            // endTime is in seconds, so it is multiplied by 1000 before the comparison with the
            // millisecond clock.
            if(park.getZoneCode().equals(obj.getJSONObject("receipt").getString("zone")) && park.getCarId().equals(obj.getJSONObject("receipt").getString("plat_no")) && park.getEndTime()*1000>System.currentTimeMillis()){
                isActive = true;
                exParking = park;
                break;
            }
        }

        if(isActive) {

            // Realm objects can only be changed inside a transaction, so every setter runs between
            // begin and commit.
            realm.beginTransaction();

            assert exParking != null;
            exParking.setEndTime(obj.getJSONObject("receipt").getLong("end_time"));
            exParking.setReceiptId(obj.getJSONObject("receipt").getInt("transaction_id"));
            exParking.setReceiptNo(obj.getJSONObject("receipt").getInt("receipt_no"));
            exParking.setZoneCode(parking.getZoneCode());
            realm.commitTransaction();

            try{
                AlarmService am = new AlarmService(txtBalance.getContext());
                // Seconds until the alarm; for example, an end time 3600 s away with a 900 s lead
                // gives (3600000 - 900000) / 1000 = 2700.
                long toAlarm =(( exParking.getEndTime()*1000) - System.currentTimeMillis() - (alarmTime*1000))/1000;

                // The alarm id is the record's start time, which an extension keeps, so the old
                // alarm is cancelled and replaced under the same id.
                am.cancelAlarm((int) exParking.getStartTime());
                am.startAlarm((int) toAlarm, (int) exParking.getStartTime());

            } catch (Exception e){

            }

        } else {
            Log.i("obj", obj.toString());
            realm.beginTransaction();
            Parking p = realm.createObject(Parking.class);
            // The car is stored by plate number, which the lookup above later matches against the
            // receipt's plat_no.
            p.setCarId(parking.getCar().getPlateNo());
            p.setDurationValue(parking.getDurationValue());
            p.setZoneCode(parking.getZoneCode());
            p.setReceiptId(obj.getJSONObject("receipt").getInt("transaction_id"));
            p.setStartTime(obj.getJSONObject("receipt").getLong("start_time"));
            p.setEndTime(obj.getJSONObject("receipt").getLong("end_time"));
            p.setReceiptId(obj.getJSONObject("receipt").getInt("transaction_id"));
            p.setReceiptNo(obj.getJSONObject("receipt").getInt("receipt_no"));
            realm.commitTransaction();

            try{
                AlarmService am = new AlarmService(txtBalance.getContext());
                long toAlarm = ((p.getEndTime()*1000) - System.currentTimeMillis() - (alarmTime*1000))/1000;

                am.startAlarm((int) toAlarm, (int) p.getStartTime());

            } catch (Exception e){

            }
        }

        // Re-queried after the write so the list includes the new or extended record.
        int currentTime = (int) (new Date().getTime()/1000);
        world.activeParkings = realm.where(Parking.class).greaterThan("endTime", currentTime).findAll();

    }
}
