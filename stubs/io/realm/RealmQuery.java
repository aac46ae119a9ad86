// Stand-in for Realm (no served build of it runs on a JVM): a query over one class's rows.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Condition> conditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.table(clazz);
    }

    private RealmQuery<E> add(String field, Condition condition) {
        long column = table.getColumnIndex(field);
        if (column == -1L) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist.");
        }
        columns.add(column);
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String field, final int value) {
        return add(field, new Condition() {
            public boolean matches(Object stored) {
                // A field that is not an integer column fails with ClassCastException only when
                // findAll runs, whereas Realm rejects the wrong type with IllegalArgumentException
                // at the equalTo call.
                return (Long) stored == value;
            }
        });
    }

    public RealmQuery<E> greaterThan(String field, final int value) {
        return add(field, new Condition() {
            public boolean matches(Object stored) {
                return (Long) stored > value;
            }
        });
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getRow(i);
            boolean matches = true;
            for (int c = 0; c < conditions.size() && matches; c++) {
                matches = conditions.get(c).matches(row.get(columns.get(c)));
            }
            if (matches) {
                results.add(realm.proxy(clazz, row));
            }
        }
        return results;
    }
}
