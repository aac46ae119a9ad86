/*
 * Turns JSON into managed model objects by dispatching on the requested class to the matching
 * proxy's static factory. createOrUpdateUsingJsonObject handles an already parsed JSONObject, and
 * createUsingJsonStream reads from a streaming JsonReader. Only Transaction, Car, ParkingLot and
 * Parking are recognised, and any other class raises RealmException.
 */
package io.realm;

import android.util.JsonReader;

import com.ellarel.jomparking.models.Car;
import com.ellarel.jomparking.models.Parking;
import com.ellarel.jomparking.models.ParkingLot;
import com.ellarel.jomparking.models.Transaction;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmJson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
class RealmJsonImpl implements RealmJson {

    @Override
    @SuppressWarnings("cast")
    public <E extends RealmObject> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        RealmObject obj = null;
        // Matches with equals rather than isAssignableFrom, so only the exact model class is
        // accepted; a subclass, including a proxy class, ends in the exception below.
        if (clazz.equals(Transaction.class)) {
            obj = TransactionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update);
        } else if (clazz.equals(Car.class)) {
            obj = CarRealmProxy.createOrUpdateUsingJsonObject(realm, json, update);
        } else if (clazz.equals(ParkingLot.class)) {
            obj = ParkingLotRealmProxy.createOrUpdateUsingJsonObject(realm, json, update);
        } else if (clazz.equals(Parking.class)) {
            obj = ParkingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update);
        }
        else {
            throw new RealmException("Could not find the generated proxy class for " + clazz);
        }
        // The cast is unchecked, but it holds because each branch returns an instance of the class
        // it matched.
        return (E) obj;
    }

    /**
     * The reader must be positioned at the start of an object, because each proxy begins by
     * calling beginObject.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmObject> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        RealmObject obj = null;
        if (clazz.equals(Transaction.class)) {
            obj = TransactionRealmProxy.createUsingJsonStream(realm, reader);
        } else if (clazz.equals(Car.class)) {
            obj = CarRealmProxy.createUsingJsonStream(realm, reader);
        } else if (clazz.equals(ParkingLot.class)) {
            obj = ParkingLotRealmProxy.createUsingJsonStream(realm, reader);
        } else if (clazz.equals(Parking.class)) {
            obj = ParkingRealmProxy.createUsingJsonStream(realm, reader);
        }
        else {
            throw new RealmException("Could not find the generated proxy class for " + clazz);
        }
        return (E) obj;
    }

}
