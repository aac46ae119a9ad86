/*
 * Realm-stored record of one top-up purchase. The id, reference number, value, cost and date are
 * columns, and the Topup offer is held only in memory.
 */
package com.ellarel.jomparking.models;

import com.ellarel.jomparking.pojo.Topup;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * A paid top-up, stored by Realm. The date is in epoch milliseconds.
 */
public class Transaction extends RealmObject {

    private String id;
    private String refNo;
    private int value;
    private double cost;
    private long date;
    @Ignore
    private Topup topup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Topup getTopup() {
        return topup;
    }

    public void setTopup(Topup topup) {
        this.topup = topup;
    }
}
