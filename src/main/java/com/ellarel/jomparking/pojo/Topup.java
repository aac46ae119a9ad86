package com.ellarel.jomparking.pojo;

/**
 * A top-up offer from raw/topups.json: value tokens for cost.
 */
public class Topup {
    private String name;
    private String description;
    private double cost;
    private int value;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getCost() {
        return cost;
    }

    public int getValue() {
        return value;
    }
}
