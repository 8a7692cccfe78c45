/*
 * Exercises the profile screen as stub user 3, whose details open() stores before building the
 * activity. The first test picks a picture through a test media provider twice: once without a
 * MIME type, which is refused, and once as PNG under a Japanese locale. It then changes the state,
 * submits, and checks that the stored preferences and the picture kept by the stub server match.
 * The second test runs a table of invalid fields that must each be refused with a toast and no
 * request. It then points the activity at a port where nothing answers and checks the failure
 * toast.
 */
package com.torviro.ebadi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen. Signs in as stub user 3: only these tests change a user on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageActivityTest {

    /**
     * The same preferences the activity reads its user from and writes its update to.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0);
    private ProfilePageActivity activity;

    /**
     * Preferences must be written before the activity is built, because its setup fills the form
     * and the state spinner from them; the stored state telangana shows as Telangana.
     */
    private void open() {
        prefs.edit().putString("userid", "3").putString("username", "Meera").putString("email", "meera@school.example")
                .putString("mobile", "9876500003").putString("profile_state", "telangana").commit();
        activity = Robolectric.buildActivity(ProfilePageActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle(); // the state spinner reports its selection
        assertEquals("Telangana", ((Spinner) activity.findViewById(R.id.sp_select_state)).getSelectedItem());
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsProfilePicksPictureAndStoresUpdate() throws Exception {
        // All three permissions are granted up front, so clicking the picture goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        open();
        assertEquals("Meera", field(R.id.etUsername).getText().toString());
        assertEquals("meera@school.example", field(R.id.etEmail).getText().toString());
        assertEquals("9876500003", field(R.id.etMobile).getText().toString());

        // A media store row (held by a stand-in provider) for a real PNG file.
        File png = new File(activity.getCacheDir(), "meera.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 bitmap compressed to PNG gives a small real image, whose bytes are
            // compared at the end.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] type = {null}; // the first pick has no MIME type
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        // Registered under the media authority, this provider answers any query with one row whose
        // DATA column holds the PNG's path. It reports whatever MIME type the type array holds at
        // that moment.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[] {png.getPath()});
                return cursor;
            }
            public String getType(Uri u) { return type[0]; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The resolver streams the PNG's bytes whenever this row is opened.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(row, () -> {
            try { return new FileInputStream(png); } catch (Exception e) { throw new AssertionError(e); }
        });

        // The click must start an ACTION_PICK on the external images collection, and the test
        // answers it with the row above.
        activity.findViewById(R.id.iv_profile_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        // Without a MIME type the picked row is refused with this toast.
        assertEquals("Picture could not be added", ShadowToast.getTextOfLatestToast());
        type[0] = "image/png";
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN); // its date and time hold slashes and colons
        try {
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        } finally {
            // Restored in finally so that later code never runs under the Japanese locale, even if
            // handling the result throws.
            Locale.setDefault(locale);
        }

        ((Spinner) activity.findViewById(R.id.sp_select_state)).setSelection(1);
        // Index 1 of the state list is stored as andhrapradesh, as checked below; idling lets the
        // spinner report the new selection before submit.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.btn_profile_submit).performClick();
        // The success toast marks the stub server's answer to the update.
        Stub.waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Meera", prefs.getString("username", null));
        assertEquals("andhrapradesh", prefs.getString("profile_state", null));
        String pic = prefs.getString("userProfilePic", "");
        // The stored path is the message, shown if the path does not start with the upload folder.
        assertEquals(pic, 0, pic.indexOf("/images/uploaded_images/"));
        // Fetching the stored path from the stub server must return exactly the bytes of the
        // picked file.
        assertArrayEquals("the stored picture is the picked one", Files.readAllBytes(png.toPath()),
                new URL("http://www.school-portal.example" + pic).openStream().readAllBytes());
    }

    @Test
    public void rejectsInvalidFieldsWithoutSending_andReportsAFailedSave() {
        open();
        String[][] cases = { // name, mobile, email, password (confirmation left empty), message
                {"", "9876500003", "meera@school.example", "", "Please enter First Name"},
                {"Meera", "98765", "meera@school.example", "", "Please enter Valid Mobile Number"},
                {"Meera", "6876500003", "meera@school.example", "", "Please enter Valid Mobile Number"},
                {"Meera", "9876500003", "meera@school", "", "Please enter Valid Email"},
                {"Meera", "9876500003", "meera@school.example", "x", "Password and Confirm Password must be same"},
        };
        // Each case changes one field of an otherwise valid form, so its toast names the check
        // that failed. The cases are a five-digit mobile, a ten-digit mobile starting with 6, the
        // email meera@school, and a password whose empty confirmation does not match.
        for (String[] c : cases) {
            field(R.id.etUsername).setText(c[0]);
            field(R.id.etMobile).setText(c[1]);
            field(R.id.etEmail).setText(c[2]);
            field(R.id.et_profile_Password).setText(c[3]);
            activity.findViewById(R.id.btn_profile_submit).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertNull("no request was started (its progress dialog never showed)", ShadowDialog.getLatestDialog());

        // With the password cleared the form is valid, so this submit sends a request.
        field(R.id.et_profile_Password).setText("");
        activity.IP_ADDRESS = "https://www.school-portal.example:9/api/index/"; // nothing answers there
        activity.findViewById(R.id.btn_profile_submit).performClick();
        // The dialog shows on the click, before any answer, and hides when the failed request ends
        // with the Server Error toast.
        assertTrue(activity.progressDialog.isShowing());
        Stub.waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}
