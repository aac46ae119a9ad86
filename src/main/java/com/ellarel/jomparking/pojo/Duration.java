package com.ellarel.jomparking.pojo;

/**
 * A parking duration from raw/durations.json; value is in hours.
 */
public class Duration {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
