package com.ellarel.jomparking.pojo;

import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.models.Transaction;
import com.ellarel.jomparking.tabs.TabParkACar;

import io.realm.RealmResults;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Single injected holder of app-wide state. The wallet and user fields are injected, while the
 * other public fields stay null until something assigns them; TabActiveParking reads
 * activeParkings directly.
 */
@Singleton
public class World {
    @Inject
    public Wallet wallet;
    public RealmResults<Parking> activeParkings;
    public RealmResults<Car> carList;
    public Transaction lastTransaction;
    public TabParkACar tabParkACar;

    @Inject
    public User user;
}
