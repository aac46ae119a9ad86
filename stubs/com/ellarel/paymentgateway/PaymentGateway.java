// Stand-in for the payment gateway library (its maker's library is not to be had): it takes the
// payment's details and answers the calling fragment's onActivityResult with the request code and
// an Intent whose "status" is false, unpaid. Only a test's own call to answerPaid makes it answer paid.
package com.ellarel.paymentgateway;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PaymentGateway {
    private static boolean paid;

    private final Fragment fragment;
    private final int requestCode;
    private String appId;
    private String appSecret;
    private String refNo;
    private String amount;
    private String prodDesc;
    private String remark;
    private String userName;
    private String userEmail;
    private String userContact;
    private String os;
    private int versionCode;

    public PaymentGateway(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    public void execute() {
        Intent result = new Intent();
        result.putExtra("status", paid);
        fragment.onActivityResult(requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    public void setPGAppId(String appId) {
        this.appId = appId;
    }

    public String getPGAppId() {
        return appId;
    }

    public void setPGAPPSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
