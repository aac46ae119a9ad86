/*
 * Runs the My cars screen. onCreateView opens the Realm and lists the stored cars. onClick stores
 * a new Car from the typed plate and redraws the list. showCars reloads all cars into
 * world.carList and rebuilds the container with one text row per plate.
 */
package com.ellarel.jomparking.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellarel.jomparking.R;
import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.pojo.World;

import io.realm.Realm;

import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's cars and registers a new one by its plate number.
 */
public class MyCarsFragment extends BaseRoboFragment implements View.OnClickListener {

    @Inject
    World world;
    /**
     * Opened in onCreateView, so onClick and showCars only work after the view has been created.
     */
    Realm realm;
    EditText editTextPlate;
    LinearLayout carContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBar().setTitle(getResources().getString(R.string.fragment_my_cars));
        View rootView = inflater.inflate(R.layout.fragment_my_cars, container, false);
        editTextPlate = (EditText) rootView.findViewById(R.id.edittext_plate_no);
        carContainer = (LinearLayout) rootView.findViewById(R.id.car_container);
        rootView.findViewById(R.id.btn_add_car).setOnClickListener(this);
        realm = Realm.getInstance(getActivity());
        showCars();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Plates are trimmed and upper-cased, so " abc 123 " is stored as "ABC 123". An empty
        // result adds nothing, and an equal plate already stored is not checked for.
        String plateNo = editTextPlate.getText().toString().trim().toUpperCase();
        if (plateNo.isEmpty()) {
            return;
        }
        // createObject and the setters must run inside a write transaction, which commits the new
        // row before the list is reloaded.
        realm.beginTransaction();
        Car car = realm.createObject(Car.class);
        // Each car gets a random UUID string as its id.
        car.setId(UUID.randomUUID().toString());
        car.setPlateNo(plateNo);
        realm.commitTransaction();
        editTextPlate.setText("");
        showCars();
    }

    private void showCars() {
        // Reloading here keeps world.carList in step with the stored cars after each insert.
        world.carList = realm.where(Car.class).findAll();
        // Old rows are removed first, so calling showCars again does not list a plate twice.
        carContainer.removeAllViews();
        for (Car car : world.carList) {
            TextView txtPlate = (TextView) View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
            txtPlate.setText(car.getPlateNo());
            carContainer.addView(txtPlate);
        }
    }

    @Override
    public void processFinish(JSONObject output) throws JSONException {
    }
}
