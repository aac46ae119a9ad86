/*
 * Receives SMS broadcasts for a ConfirmationActivity and fills its open confirmation dialog. For
 * each message part, the first standalone four-digit number is stored with setClientCode and typed
 * into the dialog's input field.
 */
package com.ellarel.jomparking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts the 4-digit code of an incoming SMS into the confirmation dialog.
 */
public class SmsListener extends BroadcastReceiver {

    /**
     * Word boundaries keep longer numbers out: "code 12345" has no match, while "code 1234."
     * matches 1234.
     */
    private static final Pattern CODE = Pattern.compile("\\b\\d{4}\\b");

    private final ConfirmationActivity activity;

    public SmsListener(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE.matcher(message.getMessageBody());
            MaterialDialog dialog = activity.getDialog();
            // Parts that arrive while there is no dialog or input field are skipped. A later
            // matching part overwrites an earlier one.
            if (matcher.find() && dialog != null && dialog.getInputEditText() != null) {
                activity.setClientCode(matcher.group());
                dialog.getInputEditText().setText(matcher.group());
            }
        }
    }
}
