// Stand-in for Realm (no served build of it runs on a JVM): the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /** Sorts in place by the stored value of the field. */
    public void sort(String field, final boolean ascending) {
        if (isEmpty()) {
            return;
        }
        final long column = get(0).row.getTable().getColumnIndex(field);
        if (column == -1L) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist.");
        }
        Collections.sort(this, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                int order = ((Comparable<Object>) a.row.get(column)).compareTo(b.row.get(column));
                return ascending ? order : -order;
            }
        });
    }
}
