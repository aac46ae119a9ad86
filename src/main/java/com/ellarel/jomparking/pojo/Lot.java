/*
 * Holds one lot number, readable through getNumber; there is no setter.
 */
package com.ellarel.jomparking.pojo;

public class Lot {
    private String number;

    public String getNumber() {
        return number;
    }
}
