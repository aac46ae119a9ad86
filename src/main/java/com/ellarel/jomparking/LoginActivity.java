/*
 * Entry screen that chooses between phone confirmation, automatic login and manual login, and
 * chains the sign-up flow. On a first run (no IS_FIRST_TIME preference, or "1") it starts
 * ConfirmationActivity with request 800. An OK result from that starts SignupActivity with request
 * 700, and an OK result from sign-up fills the username and marks the first run as done.
 * Otherwise, stored credentials are submitted through signIn at once if both are present.
 * processFinish handles the login reply: on success it fills the injected World with a User and
 * Wallet, saves the credentials and moves on; on failure it shows the form again.
 */
package com.ellarel.jomparking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellarel.jomparking.helper.PrefUtils;
import com.ellarel.jomparking.httprequest.JomParkingHttpRequest;
import com.ellarel.jomparking.pojo.User;
import com.ellarel.jomparking.pojo.Wallet;
import com.ellarel.jomparking.pojo.World;
import com.loopj.android.http.RequestParams;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseRoboActivity {

	TextView txtSignup;
	
	@InjectView(R.id.btnLogin) Button btnLogin;
	@InjectView(R.id.editTextLoginPassword) EditText editTextPassword;
	@InjectView(R.id.editTextLoginUsername) EditText editTextUsername;
	@Inject World world;

	String loggedInUserName;
	String loggedInUserPassword;
	LinearLayout loginContainer;

	public void doSignin(View view){
		signIn(
				editTextUsername.getText().toString(),
				editTextPassword.getText().toString()
				);
	}

	private void signIn(String username, String password) {
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("password", password);
		try {
			// processFinish dismisses this dialog, so it has to be created before the login
			// request is issued.
			loginProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.msg_logging_in), true);
			new JomParkingHttpRequest(params).login(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		txtSignup = (TextView) findViewById(R.id.txtSignup);
		String isFirstTime = PrefUtils.getFromPrefs(this, "IS_FIRST_TIME", null);

		txtSignup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ConfirmationActivity.class);
				startActivityForResult(intent, 800); 
			}
		});

		loginContainer = (LinearLayout) findViewById(R.id.login_container);
		//validate phone no if it is first time login
		if(isFirstTime == null || isFirstTime.equals("1")){
			Intent intent = new Intent(this, ConfirmationActivity.class);
			startActivityForResult(intent, 800);
		}else{
			//check if present details exist, if yes login automatically
			loggedInUserName = PrefUtils.getFromPrefs(this, "uname", null);
			loggedInUserPassword = PrefUtils.getFromPrefs(this, "pwd", null);
			desiredLang = PrefUtils.getFromPrefs(this, "lang", "en");
			if(loggedInUserName != null && loggedInUserPassword != null){
				signIn(loggedInUserName, loggedInUserPassword);
				loginContainer.setVisibility(View.GONE);
				btnLogin.setText(getResources().getString(R.string.common_logging_in));
				// processFinish saves the credentials by reading these fields rather than the
				// signIn arguments, so the fields need to hold the stored values.
				editTextUsername.setText(loggedInUserName);
				editTextPassword.setText(loggedInUserPassword);
			}else{
				loginContainer.setVisibility(View.VISIBLE);
				btnLogin.setText(getResources().getString(R.string.common_log_in));
			}
		}
	}
	//launch phone confirmation, which leads on to sign up
	public void startSignupActivity(View view){
		Intent intent = new Intent(this, ConfirmationActivity.class);
		startActivityForResult(intent, 800); 
	}

	ProgressDialog loginProgressDialog;
	@Override
	public void processFinish(JSONObject result) throws JSONException {
		loginProgressDialog.dismiss();
		if(result.getBoolean("success")){
			// getString returns the "user" value as text, which is parsed into its own JSONObject;
			// each get below throws JSONException if its key is missing, which ends processFinish
			// before the World is updated.
			JSONObject userJson = new JSONObject(result.getString("user"));
			User user = new User();
			Wallet wallet = new Wallet();

			user.setUsername(userJson.getString("username"));
			user.setEmail(userJson.getString("email"));
			user.setFullName(userJson.getString("full_name"));
			user.setPhoneNo(userJson.getString("phone_no"));
			user.setIcNumber(userJson.getString("ic_number"));
			user.setId(userJson.getInt("id"));

			wallet.setTokens(userJson.getInt("token_balance"));
			world.user = user;
			world.wallet = wallet;

			PrefUtils.saveToPrefs(this, "uname", editTextUsername.getText().toString());
			PrefUtils.saveToPrefs(this, "pwd", editTextPassword.getText().toString());
			PrefUtils.saveToPrefs(this, "IS_FIRST_TIME", "0");

			Intent intent = new Intent(this, JomparkingActivity.class);
			startActivity(intent);
			// finish() removes the login screen from the back stack, so Back on the next screen
			// does not return here.
			finish();

		}else{
			Toast.makeText(this, "Invalid username or password", Toast.LENGTH_SHORT).show();
			loginContainer.setVisibility(View.VISIBLE);
			btnLogin.setText(getResources().getString(R.string.common_log_in));
		}

	}

	String phoneNumber;
	String desiredLang;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 700 belongs to SignupActivity; its "result" extra carries the registered
		// username, which is placed in the login field while the password is left for the user to
		// type.
		if (requestCode == 700) {
			if (resultCode == RESULT_OK) { 
				Toast.makeText(this, getResources().getString(R.string.msg_registration_success), Toast.LENGTH_LONG).show();
				String result = data.getStringExtra("result");
				editTextUsername.setText(result);
				PrefUtils.saveToPrefs(this, "IS_FIRST_TIME", "0");
			}
		}else if(requestCode == 800){
			Log.i("request", "" +resultCode);
			if (resultCode == RESULT_OK) { 
				// getExtras() is non-null here because ConfirmationActivity returns RESULT_OK only
				// with an intent that carries its bundle.
				Bundle res = data.getExtras();
				String phoneNo = res.getString("phone_no");
				Intent myIntent = new Intent(LoginActivity.this,
						SignupActivity.class);
				myIntent.putExtra("phone_no", phoneNo); 
				startActivityForResult(myIntent, 700);
			}
		}

	}


}
