/*
 * Signs a user in. onClick checks the two fields and the connection, then callLogin posts email,
 * password and token to the login endpoint through ApiCallHelper. On success the first user object
 * is copied into LOGIN_CREDENTIALS and MainScreenActivity replaces this screen; otherwise a toast
 * is shown. The progress dialog built in onCreate is shown for the request, and each of the three
 * listener calls dismisses it on the main thread.
 */
package com.torviro.ebadi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in with email and password. The answer is stored in LOGIN_CREDENTIALS under the keys the
 * other screens read, then the home screen opens.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Endpoint names such as login are appended to this base.
     */
    String IP_ADDRESS = "https://www.school-portal.example/api/index/";
    EditText et_login_email, et_login_password;
    Button btn_login;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS", MODE_PRIVATE);
        // One editor serves the activity's whole life and is committed with apply() only after a
        // successful login.
        mEditor = mSharedPreferences.edit();
        et_login_email = findViewById(R.id.et_login_email);
        et_login_password = findViewById(R.id.et_login_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        // Not cancelable, so it stays up until a listener call dismisses it.
        progressDialog.setCancelable(false);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed, but the password is sent exactly as typed, spaces included.
        String email = et_login_email.getText().toString().trim();
        String password = et_login_password.getText().toString();
        // Empty fields or no network only show a toast; no request is made and the dialog is never
        // shown.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter Email and Password", Toast.LENGTH_SHORT).show();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        } else {
            callLogin(email, password);
        }
    }

    public void callLogin(String email, String password) {
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        // The same token field is sent by the home, orders and comments requests too.
        data.put("token", "c2Nob29sYXBp");
        data.put("email", email);
        data.put("password", password);
        // Only the keys are logged, so the typed values stay out of the output.
        System.out.println("login data = " + data.keySet());
        ApiCallHelper apiCallHelper = new ApiCallHelper(this, IP_ADDRESS + "login", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                System.out.println("login responce = " + responce);
                progressDialog.dismiss();
                try {
                    // Malformed JSON or any missing key throws into the catch, which prints the
                    // trace only: the dialog is already gone and no toast appears.
                    JSONObject object = new JSONObject(responce);
                    if (object.getBoolean("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Only the first entry of data is read; an empty array throws.
                        JSONObject user = jsonArray.getJSONObject(0);
                        mEditor.putString("userid", user.getString("userid"));
                        mEditor.putString("username", user.getString("username"));
                        mEditor.putString("email", user.getString("email"));
                        mEditor.putString("mobile", user.getString("mobile"));
                        // Stored keys differ from the server's here: profile_pic is saved as
                        // userProfilePic and state as profile_state, the names other screens read.
                        mEditor.putString("userProfilePic", user.getString("profile_pic"));
                        mEditor.putString("profile_state", user.getString("state"));
                        mEditor.apply();
                        Intent intent = new Intent(LoginActivity.this, MainScreenActivity.class);
                        // finish() takes the login screen off the back stack, so Back from the
                        // home screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // When success is false, the server's message is shown unchanged.
                        Toast.makeText(LoginActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                progressDialog.dismiss();
                // Failure and timeout show the same toast, without the reason.
                Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestTimeout(String message) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
