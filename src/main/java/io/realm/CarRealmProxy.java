/*
 * Maps Car onto Realm's class_Car table, which has three string columns: reference, plateNo and
 * id. initTable creates the table when it is missing. validateTable checks an existing table and
 * caches each column's position in the static INDEX_ fields. The overridden getters and setters
 * read and write the current row through those positions. The two JSON methods create a new Car
 * row and copy in the known non-null fields. validateTable must run before any accessor, or every
 * index is still 0.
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
 * Accessor-backed view of one Car row. The INDEX_ values are set by validateTable.
 */
public class CarRealmProxy extends com.ellarel.jomparking.models.Car {

    /**
     * Column positions in class_Car. They are static and shared by all proxies, since every Car
     * row has the same layout.
     */
    private static long INDEX_REFERENCE;
    private static long INDEX_PLATENO;
    private static long INDEX_ID;

    @Override
    public String getReference() {
        // Throws if the Realm is closed or used from another thread, before the row is touched.
        // Each accessor below does the same.
        realm.checkIfValid();
        return row.getString(INDEX_REFERENCE);
    }

    @Override
    public void setReference(String value) {
        realm.checkIfValid();
        row.setString(INDEX_REFERENCE, value);
    }

    @Override
    public String getPlateNo() {
        realm.checkIfValid();
        return row.getString(INDEX_PLATENO);
    }

    @Override
    public void setPlateNo(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PLATENO, value);
    }

    @Override
    public String getId() {
        realm.checkIfValid();
        return row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    public static Table initTable(ImplicitTransaction transaction)
    {
        // An existing table is returned unchanged, and its columns are checked only by
        // validateTable.
        if(!transaction.hasTable("class_Car"))
        {
            Table table = transaction.getTable("class_Car");
            table.addColumn(ColumnType.STRING, "reference");
            table.addColumn(ColumnType.STRING, "plateNo");
            table.addColumn(ColumnType.STRING, "id");
            table.setPrimaryKey("");
            return table;
        } else
        {
            return transaction.getTable("class_Car");
        }
    }

    public static void validateTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_Car"))
            throw new RealmMigrationNeededException("The Car class is missing from the schema for this Realm.");
        Table table = transaction.getTable("class_Car");
        // Exactly three columns are required, so an extra column fails here even when all three
        // names exist.
        if(table.getColumnCount() != 3L)
            throw new IllegalStateException("Column count does not match");
        // Each name must exist and be a string column, and the message names the first one that
        // fails.
        for(String fieldName : new String[] {"reference", "plateNo", "id"})
        {
            long index = table.getColumnIndex(fieldName);
            if(index == -1L)
                throw new IllegalStateException("Missing column '" + fieldName + "'");
            if(table.getColumnType(index) != ColumnType.STRING)
                throw new IllegalStateException("Invalid type 'String' for column '" + fieldName + "'");
        }
        // Positions are cached only after every check has passed, so a failed validation leaves
        // the previous values in place.
        INDEX_REFERENCE = table.getColumnIndex("reference");
        INDEX_PLATENO = table.getColumnIndex("plateNo");
        INDEX_ID = table.getColumnIndex("id");
    }

    public static com.ellarel.jomparking.models.Car createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException
    {
        // Needs an open write transaction, as createObject does. A key that is absent or null
        // leaves its column at the default.
        com.ellarel.jomparking.models.Car obj = realm.createObject(com.ellarel.jomparking.models.Car.class);
        if(!json.isNull("reference"))
            obj.setReference(json.getString("reference"));
        if(!json.isNull("plateNo"))
            obj.setPlateNo(json.getString("plateNo"));
        if(!json.isNull("id"))
            obj.setId(json.getString("id"));
        return obj;
    }

    public static com.ellarel.jomparking.models.Car createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException
    {
        com.ellarel.jomparking.models.Car obj = realm.createObject(com.ellarel.jomparking.models.Car.class);
        reader.beginObject();
        while(reader.hasNext())
        {
            String name = reader.nextName();
            // A null value is skipped whatever its name, and unknown names are skipped too, so
            // only non-null reference, plateNo and id values are copied.
            if(reader.peek() == JsonToken.NULL)
                reader.skipValue();
            else if(name.equals("reference"))
                obj.setReference(reader.nextString());
            else if(name.equals("plateNo"))
                obj.setPlateNo(reader.nextString());
            else if(name.equals("id"))
                obj.setId(reader.nextString());
            else
                reader.skipValue();
        }
        // endObject consumes the closing brace, leaving the reader just after this object.
        reader.endObject();
        return obj;
    }
}
