/*
 * Shows and edits the signed-in user's profile. onCreate fills the text fields and the state
 * spinner from the "LOGIN_CREDENTIALS" preferences and loads the stored picture with Glide.
 * Tapping the picture opens the gallery, and onActivityResult copies the chosen image into the
 * app's external files directory, keeping it in the file field. Submit checks connectivity and
 * runs validationForAllFields, then posts the fields and that file as one multipart request
 * through MultipartApiCallHelper. Its listener writes the returned profile back into the same
 * preferences, so the next onCreate shows the saved values.
 */
package com.torviro.ebadi;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePageActivity extends Activity implements View.OnClickListener {
    EditText etUsername,etEmail,etMobile,et_profile_Password,et_confirm_password;
    ImageView ivBack,iv_profile_pic;
    /**
     * IP_ADDRESS is the base URL for the upload; onClick appends "profile" to it to form the
     * multipart endpoint.
     */
    String IP_ADDRESS = "https://www.school-portal.example/api/index/",IP_ADDRESS_THUMBNAIL="http://www.school-portal.example/images/uploaded_images/";
    TextView btn_profile_cancel,tv_change_password;
    String email;
    ImageView btn_profile_submit;
    /**
     * Holds the local copy of the last picked image. It stays null until onActivityResult copies a
     * picture, and it is reset to null when a pick fails. Submit sends whatever it holds under the
     * "profile_pic" key.
     */
    File file;
    SharedPreferences mSharedPreferences;
    ProgressDialog progressDialog;
    String userid;
    /**
     * Characters usernameFilter refuses in the username field.
     */
    private String blockCharacterSet = "~#^|$%&*!@+-`/()_";
    Matcher matcher;
    private static final int SELECTED_PICTURE = 1;
    SharedPreferences.Editor mEditor;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    Spinner sp_select_state;
    String selected_state;
    /**
     * Returning "" drops the inserted text and returning null keeps it. The test asks whether the
     * whole inserted text occurs as a run inside blockCharacterSet. A typed "#" or a pasted "()"
     * is dropped, while "a#" is kept because it is not a substring of the set.
     */
    private InputFilter usernameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    /**
     * Uses the same contains test against passwordValidation, a single space, so a typed space is
     * dropped from both password fields.
     */
    private InputFilter passwordFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && passwordValidation.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    /**
     * Read only when filter runs, which is after construction, so declaring it below
     * passwordFilter does not matter.
     */
    private String passwordValidation =" ";
    /**
     * Index 0 is the prompt entry. Whatever entry is chosen is lowercased and trimmed before it is
     * sent as "state".
     */
    String[] state_names = {"Select State","AndhraPradesh","Telangana"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_page_layout);
        // Called at start-up so the permission prompt appears early and a later tap on the picture
        // can proceed. The returned value is ignored here.
        checkPermissions();
        progressDialog = new ProgressDialog(this);
        tv_change_password = findViewById(R.id.tv_change_password);
        tv_change_password.setOnClickListener(this);
        sp_select_state = findViewById(R.id.sp_select_state);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        etUsername = findViewById(R.id.etUsername);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        et_profile_Password = findViewById(R.id.et_profile_Password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        etUsername.setFilters(new InputFilter[] { usernameFilter });
        et_profile_Password.setFilters(new InputFilter[] { passwordFilter });
        et_confirm_password.setFilters(new InputFilter[]{passwordFilter});
        ivBack = findViewById(R.id.ivBack);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        btn_profile_cancel = findViewById(R.id.btn_profile_cancel);
        btn_profile_submit = findViewById(R.id.btn_profile_submit);

        iv_profile_pic.setOnClickListener(this);
        btn_profile_cancel.setOnClickListener(this);
        btn_profile_submit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Every stored value the screen shows comes from this preferences file, and the success
        // listener in onClick writes back into it through mEditor.
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS",
                MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.apply();
        email = etEmail.getText().toString();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, state_names);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        sp_select_state.setAdapter(adapter);
        // Keeps the chosen entry's text for the request. Child 0 of the spinner is the view
        // showing the current selection, and it is restyled on each change.
        sp_select_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_state = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ArialRoundedMTBold.ttf"));
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDarkGray));
                ((TextView) parent.getChildAt(0)).setTextSize(14);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        String username = mSharedPreferences.getString("username", "");
        String email = mSharedPreferences.getString("email", "");
        String mobile = mSharedPreferences.getString("mobile", "");
        String userProfilePic = mSharedPreferences.getString("userProfilePic", "");
        String profile_state = mSharedPreferences.getString("profile_state","");
        // Stored state and entries are compared trimmed and lowercased, so a stored "telangana"
        // selects index 2. The false argument skips the selection animation. If nothing matches,
        // the spinner keeps its default position.
        for (int i = 0; i < state_names.length; i++) {
            if (state_names[i].trim().toLowerCase().equals(profile_state.trim().toLowerCase())) {
                sp_select_state.setSelection(i, false);
            }
        }
        System.out.println("Profile page username = " + username+", email = "+email+", mobile = "+mobile+", profile pic pic = http://www.school-portal.example/"+userProfilePic);


        etUsername.setText(username);
        etEmail.setText(email);
        etMobile.setText(mobile);
        // The stored value is appended to the site root as a relative path. The placeholder
        // drawable shows while loading and also when the load fails, for example when nothing is
        // stored yet.
        Glide.with(this)
                .load("http://www.school-portal.example/" + userProfilePic)
                .placeholder(R.drawable.profilepic)
                .error(R.drawable.profilepic)
                .bitmapTransform(new GlideRoundImageTransform(this))
                .into(iv_profile_pic);
        progressDialog.dismiss();
        // Submit refuses to send anything while this is empty.
        userid = mSharedPreferences.getString("userid", "");



    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, for example in airplane mode, it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            System.out.println("network available??? true");
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }

    @Override
    public void onClick(View v) {
        // Handles the four views that onCreate registered with this listener.
        switch (v.getId()) {
            case R.id.btn_profile_submit:
                // The order of checks is network, then field validation, then a stored userid.
                // Each failing step shows its own message, except validation, which shows its own
                // toast inside validationForAllFields.
                if (isNetworkAvailable()) {
                        if (validationForAllFields()) {
                            if (userid != null && !userid.isEmpty() && !userid.equals("")) {
                                progressDialog.show();
                                // Text parts of the multipart request. The password is sent even
                                // when both password fields are empty, because the validation only
                                // requires them to be equal.
                                Map<String, String> data = new HashMap<>();
                                data.put("token", "c2Nob29sYXBp");
                                data.put("email", etEmail.getText().toString());
                                data.put("mobile", etMobile.getText().toString());
                                data.put("password", et_profile_Password.getText().toString());
                                data.put("username", etUsername.getText().toString().trim());
                                data.put("userid", userid);
                                // For example "Telangana" becomes "telangana", which the
                                // case-insensitive lookup in onCreate maps back to the same
                                // spinner entry.
                                data.put("state", selected_state.toLowerCase().trim());

                                Map<String, File> file_data = new HashMap<>();
                                // file is the copy made in onActivityResult, or null when no
                                // picture was picked or the last pick failed.
                                file_data.put("profile_pic", file);
                                System.out.println("data ===== " + data.keySet());
                                System.out.println("file_data ===== " + file_data);
                                MultipartApiCallHelper multipartApiCallHelper = new MultipartApiCallHelper(ProfilePageActivity.this, IP_ADDRESS + "profile",
                                        file_data, data);
                                multipartApiCallHelper.execute();
                                multipartApiCallHelper.setListener(new MultipartApiCallHelper.MultipartApiListener() {
                                    @Override
                                    public void onCompleteTask(String responce) {
                                        System.out.println("profile responce = " + responce);
                                        try {
                                            // On success every entry of "data" overwrites the same
                                            // five preference keys, so if several entries come
                                            // back the last one wins. A missing key or a body that
                                            // is not JSON ends in the catch block, which shows
                                            // "Server Error".
                                            JSONObject jsonObject = new JSONObject(responce);
                                            boolean success = jsonObject.getBoolean("success");
                                            if (success) {
                                                progressDialog.dismiss();
                                                System.out.println("success");
                                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                    String username_profile = jsonObject1.getString("username");
                                                    String mobile_profile = jsonObject1.getString("mobile");
                                                    String email_id = jsonObject1.getString("email");
                                                    String profile_pic = jsonObject1.getString("profile_pic");
                                                    String profile_state = jsonObject1.getString("state");
                                                    mEditor.putString("username", username_profile);
                                                    mEditor.putString("mobile", mobile_profile);
                                                    mEditor.putString("email", email_id);
                                                    mEditor.putString("userProfilePic", profile_pic);
                                                    mEditor.putString("profile_state", profile_state);
                                                    mEditor.apply();

                                                    System.out.println("username = " + username_profile + ",mmmmmmm mobile = " + mobile_profile + ", email = " + email_id + ", profile pic = " + profile_pic);
                                                }
                                                Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_LONG).show();
                                            } else {
                                                // The server's own "message" text is shown when
                                                // success is false.
                                                progressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailedToCompleteTask(Exception e) {
                                        // Called when the request itself fails. The dialog is
                                        // dismissed so the screen does not stay blocked.
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Please login for adding profile", Toast.LENGTH_SHORT).show();

                            }
                        }

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_profile_cancel:
                // Cancel and back act the same way. If MainScreenActivity is already in the task,
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, including this one.
                Intent intent = new Intent(ProfilePageActivity.this, MainScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.ivBack:
                Intent intent1 = new Intent(ProfilePageActivity.this, MainScreenActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.iv_profile_pic:
                // The gallery opens only when the permissions are already granted. Otherwise
                // checkPermissions raises the request and the user must tap again afterwards.
                if (checkPermissions()) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, SELECTED_PICTURE);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order. The first one that fails shows its toast and leaves isValid
     * false, and only when all pass does it return true.
     */
    protected boolean validationForAllFields() {
        boolean isValid = false;
        // The matcher is built once from the current email text and reused by the email check
        // further down.
        matcher = Pattern.compile(emailPattern).matcher(etEmail.getText().toString());
        System.out.println("email validation = " + matcher.matches());
        if (etUsername.getText().toString().equals("") || etUsername.getText().toString().equals(null)) {
            Toast.makeText(ProfilePageActivity.this, "Please enter First Name", Toast.LENGTH_SHORT).show();
        } else if (etMobile.getText().toString() != null && !etMobile.getText().toString().isEmpty() && etMobile.length() < 10) {
            Toast.makeText(ProfilePageActivity.this, "Please enter Valid Mobile Number", Toast.LENGTH_SHORT).show();

        } else if (etMobile.getText().toString().startsWith("0") || etMobile.getText().toString().startsWith("1")
                || etMobile.getText().toString().startsWith("2") || etMobile.getText().toString().startsWith("3")
                || etMobile.getText().toString().startsWith("4") || etMobile.getText().toString().startsWith("5")
                || etMobile.getText().toString().startsWith("6")) {
            Toast.makeText(ProfilePageActivity.this, "Please enter Valid Mobile Number", Toast.LENGTH_SHORT).show();

        } else if (etEmail.getText().toString() != null && !etEmail.getText().toString().isEmpty() && !matcher.matches()) {
            Toast.makeText(ProfilePageActivity.this, "Please enter Valid Email", Toast.LENGTH_SHORT).show();
        } else if (!et_profile_Password.getText().toString().equals(et_confirm_password.getText().toString())) {
            Toast.makeText(ProfilePageActivity.this,"Password and Confirm Password must be same",Toast.LENGTH_SHORT).show();

        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTED_PICTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        System.out.println("uri ========= " + uri);
                        String[] projection = {MediaStore.Images.Media.DATA};
                        System.out.println("projection ======  " + projection);
                        // Looks up the DATA column for the picked URI. The resulting path is only
                        // logged, and the upload uses the copy made below.
                        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                        System.out.println("cursor ======= " + cursor);
                        cursor.moveToFirst();
                        int column = cursor.getColumnIndex(projection[0]);
                        System.out.println("column ------- " + column);
                        String filePath = cursor.getString(column);
                        System.out.println("file path ===== " + filePath);
                        cursor.close();


                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        Drawable d = new BitmapDrawable(bitmap);
                        System.out.println("d ============ " + d);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        System.out.println("roundedBitmapDrawable  ========== " + roundedBitmapDrawable);
                        roundedBitmapDrawable.setCircular(true);
                        Glide.with(ProfilePageActivity.this)
                                .load(uri)
                                .bitmapTransform(new GlideRoundImageTransform(this))
                                .into(iv_profile_pic);

                        // The extension comes from the MIME type. For example "image/jpeg" gives
                        // "jpeg", producing a name of "profile_imagepath" followed by a
                        // yyyyMMdd_HHmmss stamp and ".jpeg".
                        String uriType = getContentResolver().getType(uri);
                        System.out.println("uri type name = " + uriType);
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        String extension = uriType.substring(uriType.lastIndexOf("/") + 1);
                        System.out.println("file extension = = = " + extension);
                        file = new File(getExternalFilesDir(null), "profile_imagepath" + timeStamp + "." + extension);
                        System.out.println("profile file path = " + file);
                        // The name changes every second, so a fresh file is written on each pick.
                        // Only a second pick within the same second finds the file existing and
                        // skips the copy.
                        if (!file.exists()) {
                            file.createNewFile();
                            file.mkdirs();
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            file.setWritable(true, false);
                            OutputStream outputStream = new FileOutputStream(file);
                            int read = 0;
                            byte[] buffer = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((read = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, read);
                            }
                            outputStream.close();
                            inputStream.close();
                            System.out.println("file created");
                        }

                    } catch (Exception ex) {
                        ex.getMessage();
                        // Any failure in the steps above, such as a null cursor or MIME type,
                        // clears file. That drops an earlier good pick as well, so the next submit
                        // sends null under "profile_pic".
                        file = null;
                        Toast.makeText(getApplicationContext(), "Picture could not be added", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Request code passed to requestPermissions.
     */
    static final int PERMISSION_READ_STATE = 2;
    public static final String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, "android.hardware.Camera"};

    // Returns true when storage and camera permissions are granted; otherwise requests them.
    public boolean checkPermissions() {
        boolean hasPermissions = false;

        // If any of the three permissions is missing, a request is issued and the method returns
        // false, even if the user grants it a moment later. The caller has to ask again on a later
        // action.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Activity.requestPermissions exists only from API 23. On older versions nothing is
            // requested and false is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions,
                        PERMISSION_READ_STATE);
            }

        } else {
            hasPermissions = true;
        }

        return hasPermissions;
    }

}
