/*
 * Holds one zone code, readable through getCode; there is no setter.
 */
package com.ellarel.jomparking.pojo;

public class Zone {
    private String code;

    public String getCode() {
        return code;
    }
}
