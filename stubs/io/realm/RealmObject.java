// Stand-in for Realm (no served build of it runs on a JVM): base of the stored models.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected Row row;
    protected Realm realm;

    /** True for an object that Realm handed out, false for one made with new. */
    public boolean isValid() {
        return row != null;
    }
}
