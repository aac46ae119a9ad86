// Stand-in for Realm (no served build of it runs on a JVM): a view of one row of a Table.
package io.realm.internal;

public class Row {
    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public Object get(long column) {
        return table.rows.get((int) index)[(int) column];
    }

    private void set(long column, Object value) {
        table.rows.get((int) index)[(int) column] = value;
    }

    public String getString(long column) {
        return (String) get(column);
    }

    public void setString(long column, String value) {
        set(column, value);
    }

    /**
     * A column of another type throws ClassCastException here, where Realm's Row gives
     * IllegalArgumentException.
     */
    public long getLong(long column) {
        return (Long) get(column);
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public double getDouble(long column) {
        return (Double) get(column);
    }

    public void setDouble(long column, double value) {
        set(column, value);
    }
}
