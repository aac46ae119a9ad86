/*
 * Realm-stored car record with three strings (an id, a plate number and a reference), each read
 * and written through a plain getter and setter with no checks.
 */
package com.ellarel.jomparking.models;

import io.realm.RealmObject;

public class Car extends RealmObject {

    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String ref) {
        reference = ref;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    private String plateNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;


}
