/*
 * Plain holder for the user's profile fields. Each field has a getter and a setter with no checks.
 * The id is an int, and every other field is a string that stays null until it is set.
 */
package com.ellarel.jomparking.pojo;

/**
 * The logged-in user, filled from the login reply.
 */
public class User {
    private int id;
    private String username;
    private String email;
    private String fullName;
    private String phoneNo;
    /**
     * Kept as a string, like phoneNo, so leading zeros and separators are kept.
     */
    private String icNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getIcNumber() {
        return icNumber;
    }

    public void setIcNumber(String icNumber) {
        this.icNumber = icNumber;
    }
}
