/*
 * Realm-stored record of one parking session. Only the fields without @Ignore persist: carId,
 * zoneCode, lotNumber, durationValue, the receipt numbers and the start and end times. The Zone,
 * Car, Lot and Duration objects live only in memory, so the zone, car and lot setters copy a
 * string out of the object they receive.
 */
package com.ellarel.jomparking.models;

import com.ellarel.jomparking.pojo.Duration;
import com.ellarel.jomparking.pojo.Lot;
import com.ellarel.jomparking.pojo.Zone;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class Parking extends RealmObject {
    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
        // Copies the code into the persisted zoneCode; a null zone throws NullPointerException
        // here.
        this.zoneCode = zone.getCode();
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
        // Fills only carPlate, which Realm ignores, and leaves carId unchanged; that must be set
        // with setCarId.
        this.carPlate = car.getPlateNo();
    }

    public Lot getLot() {
        return lot;
    }

    public void setLot(Lot lot) {
        this.lot = lot;
        this.lotNumber = lot.getNumber();
    }

    public int getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(int duration) {
        durationValue = duration;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    private int durationValue;
    @Ignore
    private Zone zone;
    @Ignore
    private Car car;
    @Ignore
    private Lot lot;

    private String carId;
    private String zoneCode;
    private String lotNumber;
    @Ignore
    private Duration duration;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    private int receiptId;
    private int receiptNo;
    /**
     * TabActiveParking multiplies the start and end times by 1000 before comparing them with
     * System.currentTimeMillis, so they hold seconds, not milliseconds.
     */
    private long startTime;
    private long endTime;
    @Ignore
    private String carPlate;

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public int getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(int receiptNo) {
        this.receiptNo = receiptNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


}
