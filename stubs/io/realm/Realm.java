// Stand-in for Realm (no served build of it runs on a JVM): an in-memory store per Realm path that
// lasts for the process. createObject hands out the project's io.realm.<Model>RealmProxy classes,
// after their initTable and validateTable have run.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Realm {
    private static final Map<String, Realm> REALMS = new HashMap<String, Realm>();

    private final String path;
    private final long id;
    final ImplicitTransaction transaction = new ImplicitTransaction();
    private final Set<Class<?>> validated = new HashSet<Class<?>>();
    private boolean inTransaction;

    private Realm(String path, long id) {
        this.path = path;
        this.id = id;
    }

    public static synchronized Realm getInstance(Context context) {
        String path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        Realm realm = REALMS.get(path);
        if (realm == null) {
            realm = new Realm(path, REALMS.size() + 1);
            REALMS.put(path, realm);
        }
        return realm;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    /** Nothing closes this in-memory store, so an instance stays valid for the whole process. */
    public void checkIfValid() {
    }

    /** The in-memory store outlives its instances, so closing one releases nothing. */
    public void close() {
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No transaction is open");
        }
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("Objects can only be created inside a transaction");
        }
        return proxy(clazz, table(clazz).addEmptyRow());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /** The class's table, set up and checked by its proxy the first time it is used. */
    Table table(Class<?> clazz) {
        String name = "class_" + clazz.getSimpleName();
        if (validated.add(clazz)) {
            try {
                Class<?> proxy = proxyClass(clazz);
                proxy.getMethod("initTable", ImplicitTransaction.class).invoke(null, transaction);
                proxy.getMethod("validateTable", ImplicitTransaction.class).invoke(null, transaction);
            } catch (ReflectiveOperationException e) {
                validated.remove(clazz);
                throw new RealmException("Could not set up the table of " + clazz, e);
            }
        }
        return transaction.getTable(name);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E proxy(Class<E> clazz, Row row) {
        try {
            E object = (E) proxyClass(clazz).newInstance();
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not find the generated proxy class for " + clazz, e);
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }
}
