// Stand-in for Realm (no served build of it runs on a JVM): the column types the proxies use.
package io.realm.internal;

public enum ColumnType {
    STRING(""), INTEGER(0L), DOUBLE(0d);

    final Object defaultValue;

    ColumnType(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
