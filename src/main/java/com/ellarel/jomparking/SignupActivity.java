/*
 * Collects account details for a phone number already confirmed and submits them through
 * JomParkingHttpRequest.register. doSignup checks that the two password fields match before
 * sending. processFinish then either returns RESULT_OK with the username to the caller or shows an
 * error message taken from the reply's "errors" object.
 */
package com.ellarel.jomparking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_signup)
public class SignupActivity extends BaseRoboActivity {

	@InjectView(R.id.editTextUsername) EditText editTextUsername;
	@InjectView(R.id.editTextEmail) EditText editTextEmail;
	@InjectView(R.id.editTextIC) EditText editTextIC;
	@InjectView(R.id.editTextPassword) EditText editTextPassword;
	@InjectView(R.id.editTextFullName) EditText editTextFullName;
	@InjectView(R.id.editTextPhone) EditText editTextPhone;
	@InjectView(R.id.editTextRePassword) EditText editTextRePassword;
	@Inject	Activity activity;
	@InjectView(R.id.btnSignup)	Button btnSignup;
	ProgressDialog signupProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with a "phone_no" extra, as LoginActivity does; the field
		// is disabled so that the submitted number is the one confirmed earlier.
		String phoneNo = getIntent().getExtras().getString("phone_no");
		editTextPhone.setText(phoneNo);
		editTextPhone.setEnabled(false);
	}

	public void doSignup(View view){
		// Only the password pair is compared; an empty password with an empty confirmation also
		// passes, and the other fields are sent unchecked.
		if(editTextPassword.getText().toString().equals(editTextRePassword.getText().toString())){
			try {

				RequestParams params = new RequestParams();
				params.add("username",editTextUsername.getText().toString());
				params.add("password",editTextPassword.getText().toString());
				params.add("phone_no",editTextPhone.getText().toString());
				params.add("email",editTextEmail.getText().toString());
				params.add("fullname",editTextFullName.getText().toString());
				params.add("ic_no",editTextIC.getText().toString());
				params.add("key","YOUR_API_KEY");

				signupProgressDialog = ProgressDialog.show(this, "", "Singing up..", true);
				new JomParkingHttpRequest(params).register(this);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Password did not match", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void processFinish(JSONObject output) throws JSONException {
		// Dismissed before the success check so that the progress dialog closes for both outcomes.
		signupProgressDialog.dismiss();
		if(output.getBoolean("success")){
			Intent returnIntent = new Intent();
			// LoginActivity reads this "result" extra for request 700 and puts it in its username
			// field.
			returnIntent.putExtra("result",editTextUsername.getText().toString());
			setResult(RESULT_OK,returnIntent);
			finish();
		}else{
			JSONObject obj = output.getJSONObject("errors");
			Object value = null;
			Iterator<String> iter = obj.keys();
			// only the last error value is shown
			while (iter.hasNext()) {
			    String key = iter.next();
			    try {
			        value = obj.get(key);
			    } catch (JSONException e) {
			    }

			}
			// getJSONObject throws if "errors" is absent; if it has no keys, value stays null and
			// String.valueOf shows the text "null".
			Toast.makeText(this, String.valueOf(value), Toast.LENGTH_SHORT).show();
		}


	}

}
