/*
 * Maps a Parking model object onto one row of the "class_Parking" table and exposes it as a live,
 * managed object. Each getter and setter first checks that the owning realm is still valid, then
 * reads or writes the row through a column index held in a static field. initTable creates the
 * eight-column table. validateTable checks an existing table and fills those static indices, so it
 * must run before any accessor is used. The static JSON and copy helpers build new rows through
 * realm.createObject and fill them through the same setters, and equals and hashCode identify an
 * object by realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingRealmProxy extends com.ellarel.jomparking.models.Parking {

    /**
     * Column positions shared by every instance; they hold the Java default of 0 until
     * validateTable assigns them, so an accessor called earlier reads column 0.
     */
    private static long INDEX_CARID;
    private static long INDEX_DURATIONVALUE;
    private static long INDEX_ENDTIME;
    private static long INDEX_LOTNUMBER;
    private static long INDEX_RECEIPTID;
    private static long INDEX_RECEIPTNO;
    private static long INDEX_STARTTIME;
    private static long INDEX_ZONECODE;
    /**
     * Field name to column index map, null until validateTable builds it, so getColumnIndices
     * returns null before that.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Field names in the same order as the columns added by initTable; wrapped unmodifiable
     * because getFieldNames hands the list out directly.
     */
    private static final List<String> FIELD_NAMES;

    static 
    {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("carId");
        fieldNames.add("durationValue");
        fieldNames.add("zoneCode");
        fieldNames.add("lotNumber");
        fieldNames.add("receiptId");
        fieldNames.add("receiptNo");
        fieldNames.add("startTime");
        fieldNames.add("endTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    @SuppressWarnings("cast")
    public String getCarId() {
        // Checking the realm before touching the row makes access fail up front once the realm is
        // closed, and every accessor below follows the same pattern.
        realm.checkIfValid();
        return row.getString(INDEX_CARID);
    }

    @Override
    public void setCarId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CARID, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getDurationValue() {
        realm.checkIfValid();
        // The column stores a long, so narrowing to int keeps only the low 32 bits; a stored
        // 4294967297 reads back as 1.
        return (int) row.getLong(INDEX_DURATIONVALUE);
    }

    @Override
    public void setDurationValue(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_DURATIONVALUE, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getZoneCode() {
        realm.checkIfValid();
        return row.getString(INDEX_ZONECODE);
    }

    @Override
    public void setZoneCode(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ZONECODE, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLotNumber() {
        realm.checkIfValid();
        return row.getString(INDEX_LOTNUMBER);
    }

    @Override
    public void setLotNumber(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LOTNUMBER, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getReceiptId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_RECEIPTID);
    }

    @Override
    public void setReceiptId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_RECEIPTID, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getReceiptNo() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_RECEIPTNO);
    }

    @Override
    public void setReceiptNo(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_RECEIPTNO, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long getStartTime() {
        realm.checkIfValid();
        // startTime and endTime use the full long width, so no narrowing happens here, unlike the
        // int fields.
        return (long) row.getLong(INDEX_STARTTIME);
    }

    @Override
    public void setStartTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_STARTTIME, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long getEndTime() {
        realm.checkIfValid();
        return (long) row.getLong(INDEX_ENDTIME);
    }

    @Override
    public void setEndTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_ENDTIME, value);
    }


    /**
     * Creates the table with eight columns in a fixed order only when it is absent; an existing
     * table is returned as it is, with no check of its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_Parking"))
        {
            Table table = transaction.getTable("class_Parking");
            table.addColumn(ColumnType.STRING, "carId");
            table.addColumn(ColumnType.INTEGER, "durationValue");
            table.addColumn(ColumnType.STRING, "zoneCode");
            table.addColumn(ColumnType.STRING, "lotNumber");
            table.addColumn(ColumnType.INTEGER, "receiptId");
            table.addColumn(ColumnType.INTEGER, "receiptNo");
            table.addColumn(ColumnType.INTEGER, "startTime");
            table.addColumn(ColumnType.INTEGER, "endTime");
            table.setPrimaryKey("");
            return table;
        } else
        {
            return transaction.getTable("class_Parking");
        }
    }

    /**
     * Rejects a schema that does not match this class, then resolves and caches every column index
     * by name. It throws RealmMigrationNeededException when the table or a field is missing, and
     * IllegalStateException on a wrong column count, name or type.
     */
    public static void validateTable(ImplicitTransaction transaction)
    {
        if(!transaction.hasTable("class_Parking"))
            throw new RealmMigrationNeededException("The Parking class is missing from the schema for this Realm.");
        Table table = transaction.getTable("class_Parking");
        // Exactly eight columns are required, so a table with an extra column fails here even if
        // all eight expected ones are present.
        if(table.getColumnCount() != 8L)
            throw new IllegalStateException("Column count does not match");
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Keyed by column name so that the checks below do not depend on column order; the file
        // may order columns differently from FIELD_NAMES.
        for(long i = 0L; i < 8L; i++)
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));

        if(!columnTypes.containsKey("carId"))
            throw new IllegalStateException("Missing column 'carId'");
        if(columnTypes.get("carId") != ColumnType.STRING)
            throw new IllegalStateException("Invalid type 'String' for column 'carId'");
        if(!columnTypes.containsKey("durationValue"))
            throw new IllegalStateException("Missing column 'durationValue'");
        // The messages name the Java type, but int and long fields both map to the INTEGER column
        // type, so only STRING versus INTEGER is actually told apart.
        if(columnTypes.get("durationValue") != ColumnType.INTEGER)
            throw new IllegalStateException("Invalid type 'int' for column 'durationValue'");
        if(!columnTypes.containsKey("zoneCode"))
            throw new IllegalStateException("Missing column 'zoneCode'");
        if(columnTypes.get("zoneCode") != ColumnType.STRING)
            throw new IllegalStateException("Invalid type 'String' for column 'zoneCode'");
        if(!columnTypes.containsKey("lotNumber"))
            throw new IllegalStateException("Missing column 'lotNumber'");
        if(columnTypes.get("lotNumber") != ColumnType.STRING)
            throw new IllegalStateException("Invalid type 'String' for column 'lotNumber'");
        if(!columnTypes.containsKey("receiptId"))
            throw new IllegalStateException("Missing column 'receiptId'");
        if(columnTypes.get("receiptId") != ColumnType.INTEGER)
            throw new IllegalStateException("Invalid type 'int' for column 'receiptId'");
        if(!columnTypes.containsKey("receiptNo"))
            throw new IllegalStateException("Missing column 'receiptNo'");
        if(columnTypes.get("receiptNo") != ColumnType.INTEGER)
            throw new IllegalStateException("Invalid type 'int' for column 'receiptNo'");
        if(!columnTypes.containsKey("startTime"))
            throw new IllegalStateException("Missing column 'startTime'");
        if(columnTypes.get("startTime") != ColumnType.INTEGER)
            throw new IllegalStateException("Invalid type 'long' for column 'startTime'");
        if(!columnTypes.containsKey("endTime"))
            throw new IllegalStateException("Missing column 'endTime'");
        if(columnTypes.get("endTime") != ColumnType.INTEGER)
            throw new IllegalStateException("Invalid type 'long' for column 'endTime'");

        // Cache the column indices used by the accessors
        columnIndices = new HashMap<String, Long>();
        // Looks each name up again rather than reusing the loop counter, so the cached index is
        // the real position in this table even when it differs from the FIELD_NAMES order.
        for(String fieldName : getFieldNames())
        {
            long index = table.getColumnIndex(fieldName);
            if(index == -1L)
                throw new RealmMigrationNeededException("Field '" + fieldName + "' not found for type Parking");
            columnIndices.put(fieldName, index);
        }
        // These must be assigned after the checks above, because the accessors rely on them
        // pointing at columns of the verified types.
        INDEX_CARID = table.getColumnIndex("carId");
        INDEX_DURATIONVALUE = table.getColumnIndex("durationValue");
        INDEX_ZONECODE = table.getColumnIndex("zoneCode");
        INDEX_LOTNUMBER = table.getColumnIndex("lotNumber");
        INDEX_RECEIPTID = table.getColumnIndex("receiptId");
        INDEX_RECEIPTNO = table.getColumnIndex("receiptNo");
        INDEX_STARTTIME = table.getColumnIndex("startTime");
        INDEX_ENDTIME = table.getColumnIndex("endTime");
    }

    public static List<String> getFieldNames()
    {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices()
    {
        return columnIndices;
    }

    /**
     * Always adds a new row through createObject, then copies over each JSON key that is present
     * and non-null. Missing or null keys leave the new row's column at its default value.
     */
    public static com.ellarel.jomparking.models.Parking createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException
    {
        com.ellarel.jomparking.models.Parking obj = realm.createObject(com.ellarel.jomparking.models.Parking.class);
        // JSONObject.isNull is true both for an absent key and for an explicit JSON null, so
        // either case skips the setter.
        if(!json.isNull("carId"))
            obj.setCarId(json.getString("carId"));
        if(!json.isNull("durationValue"))
            obj.setDurationValue(json.getInt("durationValue"));
        if(!json.isNull("zoneCode"))
            obj.setZoneCode(json.getString("zoneCode"));
        if(!json.isNull("lotNumber"))
            obj.setLotNumber(json.getString("lotNumber"));
        if(!json.isNull("receiptId"))
            obj.setReceiptId(json.getInt("receiptId"));
        if(!json.isNull("receiptNo"))
            obj.setReceiptNo(json.getInt("receiptNo"));
        if(!json.isNull("startTime"))
            obj.setStartTime(json.getLong("startTime"));
        if(!json.isNull("endTime"))
            obj.setEndTime(json.getLong("endTime"));
        return obj;
    }

    /**
     * Reads one JSON object token by token into a new row, consuming everything up to and
     * including the closing brace.
     */
    public static com.ellarel.jomparking.models.Parking createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException
    {
        com.ellarel.jomparking.models.Parking obj = realm.createObject(com.ellarel.jomparking.models.Parking.class);
        reader.beginObject();
        // Loops until the object has no more names; each pass consumes exactly one name and its
        // value so the reader stays aligned.
        do
        {
            if(!reader.hasNext())
                break;
            String name = reader.nextName();
            // Each test is true when the name differs or the value is null and then falls through
            // to the next name. A known field with a null value, and any unknown name, both reach
            // skipValue, which leaves the field unchanged.
            if(!name.equals("carId") || reader.peek() == JsonToken.NULL)
                if(!name.equals("durationValue") || reader.peek() == JsonToken.NULL)
                    if(!name.equals("zoneCode") || reader.peek() == JsonToken.NULL)
                        if(!name.equals("lotNumber") || reader.peek() == JsonToken.NULL)
                            if(!name.equals("receiptId") || reader.peek() == JsonToken.NULL)
                                if(!name.equals("receiptNo") || reader.peek() == JsonToken.NULL)
                                    if(!name.equals("startTime") || reader.peek() == JsonToken.NULL)
                                        if(!name.equals("endTime") || reader.peek() == JsonToken.NULL)
                                            reader.skipValue();
                                        else
                                            obj.setEndTime(reader.nextLong());
                                    else
                                        obj.setStartTime(reader.nextLong());
                                else
                                    obj.setReceiptNo(reader.nextInt());
                            else
                                obj.setReceiptId(reader.nextInt());
                        else
                            obj.setLotNumber(reader.nextString());
                    else
                        obj.setZoneCode(reader.nextString());
                else
                    obj.setDurationValue(reader.nextInt());
            else
                obj.setCarId(reader.nextString());
        } while(true);
        // Consumes the closing brace, leaving the reader positioned after this object so the
        // caller can keep reading.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to this realm; otherwise it is copied
     * into a new managed row.
     */
    public static com.ellarel.jomparking.models.Parking copyOrUpdate(Realm realm, com.ellarel.jomparking.models.Parking object, boolean update, Map<RealmObject, RealmObject> cache)
    {
        // An object with no realm is a plain unmanaged instance, and one from a realm with another
        // id cannot be linked here, so both cases need a copy.
        if(object.realm == null || object.realm.getId() != realm.getId())
            return copy(realm, object, update, cache);
        else
            return object;
    }

    /**
     * Makes a new managed row and copies all eight fields from the given object into it.
     */
    public static com.ellarel.jomparking.models.Parking copy(Realm realm, com.ellarel.jomparking.models.Parking newObject, boolean update, Map<RealmObject, RealmObject> cache)
    {
        com.ellarel.jomparking.models.Parking realmObject = realm.createObject(com.ellarel.jomparking.models.Parking.class);
        // The pair is recorded in the caller's cache before the fields are copied, mapping the
        // source object to its managed counterpart.
        cache.put(newObject, realmObject);
        // Null strings are replaced with an empty string before storing, so a copied object reads
        // back an empty string, not null, for carId, zoneCode and lotNumber.
        realmObject.setCarId(newObject.getCarId() == null ? "" : newObject.getCarId());
        realmObject.setDurationValue(newObject.getDurationValue());
        realmObject.setZoneCode(newObject.getZoneCode() == null ? "" : newObject.getZoneCode());
        realmObject.setLotNumber(newObject.getLotNumber() == null ? "" : newObject.getLotNumber());
        realmObject.setReceiptId(newObject.getReceiptId());
        realmObject.setReceiptNo(newObject.getReceiptNo());
        realmObject.setStartTime(newObject.getStartTime());
        realmObject.setEndTime(newObject.getEndTime());
        return realmObject;
    }

    /**
     * Overwrites every field of an existing managed row with the values of newObject, applying the
     * same null-to-empty-string rule as copy.
     */
    static com.ellarel.jomparking.models.Parking update(Realm realm, com.ellarel.jomparking.models.Parking realmObject, com.ellarel.jomparking.models.Parking newObject, Map<RealmObject, RealmObject> cache)
    {
        realmObject.setCarId(newObject.getCarId() == null ? "" : newObject.getCarId());
        realmObject.setDurationValue(newObject.getDurationValue());
        realmObject.setZoneCode(newObject.getZoneCode() == null ? "" : newObject.getZoneCode());
        realmObject.setLotNumber(newObject.getLotNumber() == null ? "" : newObject.getLotNumber());
        realmObject.setReceiptId(newObject.getReceiptId());
        realmObject.setReceiptNo(newObject.getReceiptNo());
        realmObject.setStartTime(newObject.getStartTime());
        realmObject.setEndTime(newObject.getEndTime());
        return realmObject;
    }

    /**
     * Produces text such as "Parking = [{carId:ABC},{durationValue:2},...]", listing the fields in
     * FIELD_NAMES order.
     */
    @Override
    public String toString()
    {
        // Checked first because the getters below would fail on a row that is no longer valid.
        if(!isValid())
        {
            return "Invalid object";
        } else
        {
            StringBuilder stringBuilder = new StringBuilder("Parking = [");
            stringBuilder.append("{carId:");
            stringBuilder.append(getCarId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{durationValue:");
            stringBuilder.append(getDurationValue());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{zoneCode:");
            stringBuilder.append(getZoneCode());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{lotNumber:");
            stringBuilder.append(getLotNumber());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{receiptId:");
            stringBuilder.append(getReceiptId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{receiptNo:");
            stringBuilder.append(getReceiptNo());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{startTime:");
            stringBuilder.append(getStartTime());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{endTime:");
            stringBuilder.append(getEndTime());
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * Builds the hash from the same three values that equals compares, so two proxies for the same
     * row in the same realm file get equal hashes.
     */
    @Override
    public int hashCode()
    {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();
        int result = 17;
        result = 31 * result + (realmName == null ? 0 : realmName.hashCode());
        result = 31 * result + (tableName == null ? 0 : tableName.hashCode());
        // Folds the high 32 bits into the low ones before narrowing; for row index 5 this gives 5,
        // and for 4294967296 it gives 1.
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * realm path, whatever their field values.
     */
    @Override
    public boolean equals(Object o)
    {
        if(this != o)
        {
            // Compares exact runtime classes, so a plain unmanaged Parking is never equal to a
            // proxy.
            if(o == null || getClass() != o.getClass())
                return false;
            ParkingRealmProxy aParking = (ParkingRealmProxy)o;
            String path = realm.getPath();
            String otherPath = aParking.realm.getPath();
            if(path == null ? otherPath != null : !path.equals(otherPath))
                return false;
            String tableName = row.getTable().getName();
            String otherTableName = aParking.row.getTable().getName();
            if(tableName == null ? otherTableName != null : !tableName.equals(otherTableName))
                return false;
            if(row.getIndex() != aParking.row.getIndex())
                return false;
        }
        return true;
    }

}
