/*
 * Maps ParkingLot onto Realm's class_ParkingLot table, which has one string column, number.
 * initTable creates the table when it is missing. validateTable checks it and caches the column
 * position in INDEX_NUMBER. getNumber and setNumber read and write the current row through that
 * position. The JSON methods insert a new row and copy number when it is present and not null.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor-backed view of one ParkingLot row. INDEX_NUMBER is set by validateTable.
 */
public class ParkingLotRealmProxy extends com.ellarel.jomparking.models.ParkingLot {

    /**
     * Stays 0 until validateTable runs, and is shared by every ParkingLot proxy.
     */
    private static long INDEX_NUMBER;

    @Override
    public String getNumber() {
        // Throws if the Realm is closed or used from another thread, before the row is read.
        // setNumber does the same before writing.
        realm.checkIfValid();
        return row.getString(INDEX_NUMBER);
    }

    @Override
    public void setNumber(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NUMBER, value);
    }

    public static Table initTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_ParkingLot"))
        {
            Table table = transaction.getTable("class_ParkingLot");
            table.addColumn(ColumnType.STRING, "number");
            // An existing table is returned unchanged, and only validateTable checks its column.
            table.setPrimaryKey("");
            return table;
        } else
        {
            return transaction.getTable("class_ParkingLot");
        }
    }

    public static void validateTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_ParkingLot"))
            throw new RealmMigrationNeededException("The ParkingLot class is missing from the schema for this Realm.");
        Table table = transaction.getTable("class_ParkingLot");
        // Any column count other than one fails, even when number is present.
        if(table.getColumnCount() != 1L)
            throw new IllegalStateException("Column count does not match");
        // The position is stored before the checks below, so it is updated even when they throw.
        INDEX_NUMBER = table.getColumnIndex("number");
        if(INDEX_NUMBER == -1L)
            throw new IllegalStateException("Missing column 'number'");
        if(table.getColumnType(INDEX_NUMBER) != ColumnType.STRING)
            throw new IllegalStateException("Invalid type 'String' for column 'number'");
    }

    public static com.ellarel.jomparking.models.ParkingLot createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException
    {
        // Needs an open write transaction, as createObject does. A number that is missing or null
        // leaves the column at its default.
        com.ellarel.jomparking.models.ParkingLot obj = realm.createObject(com.ellarel.jomparking.models.ParkingLot.class);
        if(!json.isNull("number"))
            obj.setNumber(json.getString("number"));
        return obj;
    }

    public static com.ellarel.jomparking.models.ParkingLot createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException
    {
        com.ellarel.jomparking.models.ParkingLot obj = realm.createObject(com.ellarel.jomparking.models.ParkingLot.class);
        reader.beginObject();
        while(reader.hasNext())
        {
            String name = reader.nextName();
            // Null values and other keys are skipped, so only a non-null number is copied.
            if(name.equals("number") && reader.peek() != JsonToken.NULL)
                obj.setNumber(reader.nextString());
            else
                reader.skipValue();
        }
        // Consumes the closing brace, leaving the reader just after this object.
        reader.endObject();
        return obj;
    }
}
