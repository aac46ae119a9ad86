/*
 * Verifies a phone number before sign-up. confirm() strips whitespace, checks the length, sends
 * the number through JomParkingHttpRequest.verify and opens a numeric input dialog straight away.
 * processFinish stores the "code" field of the JSON it receives, and the dialog compares the typed
 * input with that stored value. On a match the activity returns RESULT_OK with the phone number to
 * its caller. An SMS receiver is created in onCreate, registered in onResume and unregistered in
 * onPause.
 */
package com.ellarel.jomparking;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_confirmation)
public class ConfirmationActivity extends BaseRoboActivity {
	
	TextView alreadyHaveAccount;
	Activity act;

	SmsListener smsListener;
	IntentFilter smsFilter;
	/**
	 * Stays null until processFinish runs; while it is null, equalsIgnoreCase returns false, so
	 * any code typed before the reply arrives is rejected.
	 */
	public String serverConfirmCode;
	public String phoneNo;
	@InjectView(R.id.button_confirm_code) Button btnConfirm;
	@InjectView(R.id.edittext_country_code) EditText editTextCountryCode;
	@InjectView(R.id.edittext_phone) EditText editTextPhone;
	private String clientCode;
	private MaterialDialog codeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		act = this;
		alreadyHaveAccount = (TextView) findViewById(R.id.txt_already_have_account);
		alreadyHaveAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initSmsReceiver();
	}
	

	public void confirm(View v){
		RequestParams params = new RequestParams();
		phoneNo = editTextPhone.getText().toString();
		// Whitespace is removed before the length test, so "012 345 6789" becomes "0123456789" (10
		// characters) and passes the 8 to 12 range.
		phoneNo = phoneNo.replaceAll("\\s+","");
		Log.i("phone", phoneNo + " |" +phoneNo.length());
		if(phoneNo.length() >=8 && phoneNo.length() <= 12){
			params.add("phone_number", phoneNo);
			try {
				new JomParkingHttpRequest(params).verify(this);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			
			// The dialog opens right after the request is issued, not in processFinish, so the
			// user can type before serverConfirmCode is set.
			codeDialog = new MaterialDialog.Builder(this)
			.title("Confirmation Code")
			.content("Please insert 4 digit code that has been sent to you")
			.inputType(InputType.TYPE_CLASS_NUMBER)
			.input("4 Digit Code", "", new MaterialDialog.InputCallback() 
			{
		    @Override
		    public void onInput(MaterialDialog dialog, CharSequence input) {
		    	if(input.toString().equalsIgnoreCase(serverConfirmCode)){
		    		// LoginActivity reads "phone_no" from this result under request 800 and passes
		    		// it on to SignupActivity.
		    		Bundle conData = new Bundle();
	                conData.putBoolean("status", true);
	                conData.putString("phone_no", phoneNo);
	                Intent intent = new Intent();
	                intent.putExtras(conData);
	                setResult(RESULT_OK, intent);
	                Toast.makeText(getApplicationContext(),"Your phone has been validated. Please complete your account details.", Toast.LENGTH_LONG).show();
		    		finish();
		    	}else{
		    		Toast.makeText(getApplication(),"Incorrect confirmation code. Please try again.", Toast.LENGTH_SHORT).show();
		    	}
		      
		    }
			}).show();
		}else{
			Toast.makeText(this, getResources().getString(R.string.err_format_phone), Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void processFinish(JSONObject output) throws JSONException {
		serverConfirmCode = output.getString("code");
		
	}

	
	private void initSmsReceiver() {
		smsListener = new SmsListener(this);
		smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(smsListener, smsFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered; catching the exception
		// keeps onPause from failing in that case.
		try { unregisterReceiver(smsListener); } catch (Exception e) {}
		if(codeDialog != null){
		}
	}
		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_jomparking, menu);
		return true;
	}
	
	public void finishActivity(View v){
		finish();
	}


	public String getClientCode() {
		return clientCode;
	}


	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}


	public MaterialDialog getDialog() {
		return this.codeDialog;
	}

}
