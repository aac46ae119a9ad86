package com.ellarel.jomparking.models;

import io.realm.RealmObject;

/**
 * A parking lot of a zone, stored by Realm.
 */
public class ParkingLot extends RealmObject {

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
