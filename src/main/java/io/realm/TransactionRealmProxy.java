/*
 * Maps the Transaction model onto the Realm table "class_Transaction": each getter and setter
 * reads or writes one column of the proxy's current row. initTable creates the table with its five
 * columns when it is absent. validateTable checks an existing table's schema and stores the column
 * indexes in the static fields that every accessor uses, so it must run before any proxy is read
 * or written. The two JSON factories each create a new managed object and copy the non-null fields
 * in through the setters.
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
 * Accessor-backed view of one Transaction row. The INDEX_ values are set by validateTable.
 */
public class TransactionRealmProxy extends com.ellarel.jomparking.models.Transaction {

    /**
     * Column positions shared by every proxy; they stay 0 until validateTable fills them, so every
     * accessor depends on validation having run first.
     */
    private static long INDEX_ID;
    private static long INDEX_REFNO;
    private static long INDEX_VALUE;
    private static long INDEX_COST;
    private static long INDEX_DATE;

    @Override
    public String getId() {
        // Each accessor checks the realm before it touches the row; getters and setters all follow
        // this pattern.
        realm.checkIfValid();
        return row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, value);
    }

    @Override
    public String getRefNo() {
        realm.checkIfValid();
        return row.getString(INDEX_REFNO);
    }

    @Override
    public void setRefNo(String value) {
        realm.checkIfValid();
        row.setString(INDEX_REFNO, value);
    }

    @Override
    public int getValue() {
        realm.checkIfValid();
        // The column holds a long and the cast keeps only its low 32 bits, so a stored 4294967297
        // (2^32 + 1) reads back as 1.
        return (int) row.getLong(INDEX_VALUE);
    }

    @Override
    public void setValue(int value) {
        realm.checkIfValid();
        // An int widens to long without loss, so any int written here reads back unchanged through
        // getValue.
        row.setLong(INDEX_VALUE, value);
    }

    @Override
    public double getCost() {
        realm.checkIfValid();
        return row.getDouble(INDEX_COST);
    }

    @Override
    public void setCost(double value) {
        realm.checkIfValid();
        row.setDouble(INDEX_COST, value);
    }

    @Override
    public long getDate() {
        realm.checkIfValid();
        return row.getLong(INDEX_DATE);
    }

    @Override
    public void setDate(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_DATE, value);
    }

    public static Table initTable(ImplicitTransaction transaction)
    {
        // Columns are added only when the table is new; an existing table is returned as it is,
        // without checking its columns, which is the job of validateTable.
        if(!transaction.hasTable("class_Transaction"))
        {
            Table table = transaction.getTable("class_Transaction");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.STRING, "refNo");
            table.addColumn(ColumnType.INTEGER, "value");
            table.addColumn(ColumnType.DOUBLE, "cost");
            table.addColumn(ColumnType.INTEGER, "date");
            table.setPrimaryKey("");
            return table;
        } else
        {
            return transaction.getTable("class_Transaction");
        }
    }

    public static void validateTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_Transaction"))
            throw new RealmMigrationNeededException("The Transaction class is missing from the schema for this Realm.");
        Table table = transaction.getTable("class_Transaction");
        // The count must be exactly 5, so a table with an extra column fails here even if the five
        // expected ones are present.
        if(table.getColumnCount() != 5L)
            throw new IllegalStateException("Column count does not match");
        String[] names = {"id", "refNo", "value", "cost", "date"};
        ColumnType[] types = {ColumnType.STRING, ColumnType.STRING, ColumnType.INTEGER, ColumnType.DOUBLE, ColumnType.INTEGER};
        // Columns are matched by name, not by position, so a table whose columns are in another
        // order still passes.
        for(int i = 0; i < names.length; i++)
        {
            long index = table.getColumnIndex(names[i]);
            if(index == -1L)
                throw new IllegalStateException("Missing column '" + names[i] + "'");
            if(table.getColumnType(index) != types[i])
                throw new IllegalStateException("Invalid type for column '" + names[i] + "'");
        }
        // The indexes are looked up again by name, so they are correct whatever order the columns
        // were created in.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_REFNO = table.getColumnIndex("refNo");
        INDEX_VALUE = table.getColumnIndex("value");
        INDEX_COST = table.getColumnIndex("cost");
        INDEX_DATE = table.getColumnIndex("date");
    }

    public static com.ellarel.jomparking.models.Transaction createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException
    {
        // The object is created before any JSON is read; org.json's isNull is true for both a
        // missing key and an explicit null, so those fields keep the row's defaults.
        com.ellarel.jomparking.models.Transaction obj = realm.createObject(com.ellarel.jomparking.models.Transaction.class);
        if(!json.isNull("id"))
            obj.setId(json.getString("id"));
        if(!json.isNull("refNo"))
            obj.setRefNo(json.getString("refNo"));
        if(!json.isNull("value"))
            obj.setValue(json.getInt("value"));
        if(!json.isNull("cost"))
            obj.setCost(json.getDouble("cost"));
        if(!json.isNull("date"))
            obj.setDate(json.getLong("date"));
        return obj;
    }

    public static com.ellarel.jomparking.models.Transaction createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException
    {
        com.ellarel.jomparking.models.Transaction obj = realm.createObject(com.ellarel.jomparking.models.Transaction.class);
        // The reader must sit at the start of a JSON object; beginObject here and endObject below
        // consume its braces.
        reader.beginObject();
        while(reader.hasNext())
        {
            String name = reader.nextName();
            // Null is checked before the key is matched, so a null value for any key is consumed
            // and the field keeps its default; keys that are not recognised have their whole value
            // skipped.
            if(reader.peek() == JsonToken.NULL)
                reader.skipValue();
            else if(name.equals("id"))
                obj.setId(reader.nextString());
            else if(name.equals("refNo"))
                obj.setRefNo(reader.nextString());
            else if(name.equals("value"))
                obj.setValue(reader.nextInt());
            else if(name.equals("cost"))
                obj.setCost(reader.nextDouble());
            else if(name.equals("date"))
                obj.setDate(reader.nextLong());
            else
                reader.skipValue();
        }
        reader.endObject();
        return obj;
    }
}
