/*
 * Drives the account screens through real activities against the ParkingServer that AppTestBase
 * starts for each test. The tests cover phone confirmation, sign-up and log-in, the automatic
 * log-in on the next start, reading the code from an incoming SMS, and a toast for each mistake.
 * confirmPhone and enterCode carry out the confirmation steps these tests share. Server replies
 * arrive asynchronously, so each step that depends on a reply waits with waitFor, which runs the
 * main looper until a condition holds.
 */
package com.ellarel.jomparking;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.android.internal.telephony.GsmAlphabet;
import com.ellarel.jomparking.helper.PrefUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone confirmation, sign-up and log-in, from LoginActivity. */
public class AccountTest extends AppTestBase {

    /**
     * startNext asserts that login has started ConfirmationActivity. The method returns right
     * after the click, so a caller that needs the server's code must wait for serverConfirmCode
     * itself.
     */
    private ConfirmationActivity confirmPhone(LoginActivity login, String phone) throws Exception {
        ConfirmationActivity confirmation = startNext(login, ConfirmationActivity.class);
        type(confirmation, R.id.edittext_phone, phone);
        confirmation.findViewById(R.id.button_confirm_code).performClick();
        return confirmation;
    }

    /**
     * getDialog must already exist, which is only the case after a valid phone number was
     * confirmed; a click on the positive button submits the typed code.
     */
    private static void enterCode(ConfirmationActivity confirmation, String code) {
        confirmation.getDialog().getInputEditText().setText(code);
        confirmation.getDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void newUserConfirmsPhoneSignsUpAndLogsIn() throws Exception {
        LoginActivity login = start(new Intent(app, LoginActivity.class));
        // The number is typed with spaces, and the sign-up screen later shows "0123456789", so the
        // spaces are removed before it reaches SignupActivity.
        ConfirmationActivity confirmation = confirmPhone(login, "012 345 6789");
        waitFor(() -> confirmation.serverConfirmCode != null);
        enterCode(confirmation, confirmation.serverConfirmCode);
        // Only a matching code finishes the confirmation screen; a wrong code leaves it open, as
        // the last test shows.
        assertTrue(confirmation.isFinishing());
        // Robolectric does not deliver activity results by itself, so the confirmation screen's
        // result is passed back to login by hand; login then starts SignupActivity.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(confirmation).getResultCode(), shadowOf(confirmation).getResultIntent());

        SignupActivity signup = startNext(login, SignupActivity.class);
        EditText phone = (EditText) signup.findViewById(R.id.editTextPhone);
        assertEquals("0123456789", phone.getText().toString());
        // The confirmed number is shown but disabled, so the user cannot change it during sign-up.
        assertFalse(phone.isEnabled());
        type(signup, R.id.editTextUsername, "ali");
        type(signup, R.id.editTextEmail, "ali@example.com");
        type(signup, R.id.editTextIC, "900101015555");
        type(signup, R.id.editTextFullName, "Ali Bin Abu");
        type(signup, R.id.editTextPassword, "secret");
        type(signup, R.id.editTextRePassword, "secret");
        signup.findViewById(R.id.btnSignup).performClick();
        // Sign-up finishes only after the server accepts the registration, so the test waits for
        // the reply.
        waitFor(signup::isFinishing);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
        assertEquals(app.getString(R.string.msg_registration_success), toast());
        assertEquals("ali", ((EditText) login.findViewById(R.id.editTextLoginUsername)).getText().toString());

        type(login, R.id.editTextLoginPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        JomparkingActivity main = startNext(login, JomparkingActivity.class);
        assertEquals("Ali Bin Abu", main.world.user.getFullName());
        // Each test starts its own server, so the first registered user gets id 1.
        assertEquals(1, main.world.user.getId());
        assertEquals(0, main.world.wallet.getTokens());

        // The next start logs in with the saved credentials by itself.
        LoginActivity again = start(new Intent(app, LoginActivity.class));
        waitFor(again::isFinishing);
        // On the second start the login screen finishes by itself and opens the main activity
        // directly, with no typing.
        assertEquals(JomparkingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsFillsTheCodeDialog() throws Exception {
        ConfirmationActivity confirmation = confirmPhone(start(new Intent(app, LoginActivity.class)), "0123456789");
        waitFor(() -> confirmation.serverConfirmCode != null);
        // The broadcast has the platform's SMS_RECEIVED form: an array of PDUs under "pdus" and
        // the encoding under "format".
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu("Your JomParking code is " + confirmation.serverConfirmCode)});
        sms.putExtra("format", SmsMessage.FORMAT_3GPP);
        app.sendBroadcast(sms);
        // The app's receiver pulls the code out of the message text; getClientCode is set only
        // once that has happened.
        waitFor(() -> confirmation.getClientCode() != null);
        assertEquals(confirmation.serverConfirmCode, confirmation.getClientCode());
        assertEquals(confirmation.serverConfirmCode, confirmation.getDialog().getInputEditText().getText().toString());
    }

    /** An SMS-DELIVER PDU from +123 with the text in the GSM 7-bit alphabet. */
    private static byte[] deliverPdu(String text) throws Exception {
        // The PDU is a fixed header followed immediately by the message text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0, 0x04, 3, (byte) 0x91, 0x21, (byte) 0xF3, 0, 0, 0x62, 0x21, 0x61, 0x32, 0x53, 0, 0};
        pdu.write(head, 0, head.length);
        // GsmAlphabet packs the text into the GSM 7-bit encoding, as the 3GPP format set on the
        // intent expects.
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void eachMistakeIsToldToTheUser() throws Exception {
        // "0123" is too short, so the error toast appears and no code dialog is opened.
        ConfirmationActivity confirmation = confirmPhone(start(new Intent(app, LoginActivity.class)), "0123");
        assertEquals(app.getString(R.string.err_format_phone), toast());
        assertNull(confirmation.getDialog());

        type(confirmation, R.id.edittext_phone, "0123456789");
        confirmation.findViewById(R.id.button_confirm_code).performClick();
        // A code typed before the server's reply is refused like a wrong one.
        enterCode(confirmation, "0000");
        assertEquals("Incorrect confirmation code. Please try again.", toast());
        waitFor(() -> confirmation.serverConfirmCode != null);
        // This picks a code that cannot match: "1111" when the server happens to send "0000",
        // otherwise "0000".
        String wrong = confirmation.serverConfirmCode.equals("0000") ? "1111" : "0000";
        enterCode(confirmation, wrong);
        assertEquals("Incorrect confirmation code. Please try again.", toast());
        assertFalse(confirmation.isFinishing());

        // SignupActivity is started directly with the phone extra, skipping confirmation.
        Intent withPhone = new Intent(app, SignupActivity.class).putExtra("phone_no", "0123456789");
        SignupActivity signup = start(withPhone);
        type(signup, R.id.editTextPassword, "secret");
        // The password mismatch is caught before any request is sent, so the toast can be checked
        // without waiting.
        type(signup, R.id.editTextRePassword, "other");
        signup.findViewById(R.id.btnSignup).performClick();
        assertEquals("Password did not match", toast());

        // Registering "ali" through the API first makes the app's sign-up below collide with an
        // existing username.
        api("api/register", "username=ali&password=x&phone_no=1&email=e&fullname=f&ic_no=1&key=k");
        type(signup, R.id.editTextUsername, "ali");
        type(signup, R.id.editTextEmail, "ali@example.com");
        type(signup, R.id.editTextIC, "1");
        type(signup, R.id.editTextFullName, "Ali");
        type(signup, R.id.editTextRePassword, "secret");
        signup.findViewById(R.id.btnSignup).performClick();
        // The server's error message comes back as a toast after the reply arrives, so the test
        // waits for it.
        waitFor(() -> "The username has already been taken.".equals(toast()));
        assertFalse(signup.isFinishing());

        // logIn sets the same preference before it uses the login form on LoginActivity.
        PrefUtils.saveToPrefs(app, "IS_FIRST_TIME", "0");
        LoginActivity second = start(new Intent(app, LoginActivity.class));
        type(second, R.id.editTextLoginUsername, "ali");
        type(second, R.id.editTextLoginPassword, "wrong");
        second.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Invalid username or password".equals(toast()));
        assertFalse(second.isFinishing());
    }
}
