/*
 * Shows the list of books fetched from the server, lets the user narrow it by standard and subject
 * through two spinners, and offers a navigation drawer to the other screens. onCreate shows a
 * non-cancelable progress dialog and, when online, sends three requests through ApiCallHelper: the
 * book list, the class list and the subject list; each of their completion callbacks dismisses the
 * dialog. The spinner listeners only record the chosen labels in selected_standard and
 * selected_subject, and the search button compares them with the placeholder labels to pick one of
 * four request methods. All four post to the same getbook endpoint and rebuild the RecyclerView
 * adapter from the parsed JSON, while the fields object, userid, progressDialog and swipeView are
 * shared and overwritten by every request and callback.
 */
package com.torviro.ebadi.books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.GlideRoundImageTransform;
import com.torviro.ebadi.LoginActivity;
import com.torviro.ebadi.MainScreenActivity;
import com.torviro.ebadi.ProfilePageActivity;
import com.torviro.ebadi.R;
import com.torviro.ebadi.awards.AwardsSchoolScreenActivity;
import com.torviro.ebadi.news.NewsScreenActivity;
import com.torviro.ebadi.orders.OrdersScreenActivity;
import com.torviro.ebadi.videos.VideosListScreenActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewBooksListActivity extends Activity implements View.OnClickListener {

    /**
     * Base of every request URL in this screen; the endpoint name (getbook, getClass or
     * getsubject) is appended to it when each ApiCallHelper is built.
     */
    String IP_ADDRESS = "https://www.schoolbooks.example/api/index/";
    String IP_ADDRESS_THUMBNAIL = "http://www.schoolbooks.example/images/uploaded_images/";

    RecyclerView rview;
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Reads the LOGIN_CREDENTIALS preferences for userid, username, userProfilePic, email and
     * mobile_email; the editor below is used only by sign-out, which clears the whole file.
     */
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    /**
     * selected_standard and selected_subject start as the same placeholder labels that the
     * spinners get at position 0, and onClick compares against them case-insensitively to mean no
     * filter chosen. userid is reassigned by the request methods: callAPI stores the "userid"
     * preference in it, while the three filtered methods store the "email" preference, so the
     * profile click reads whichever the last request left behind.
     */
    String selected_standard = "Standard",selected_subject = "Subject",userid;
    String userId;

    TextView nav_profile_pic;
    TextView nav_signOut;

    ImageView nav_profile_image;
    LinearLayout ll_profile;
    LinearLayout ll_videos,ll_Books,ll_Orders,ll_Awards,ll_News,ll_Signout;
    ProgressDialog progressDialog;
    Spinner select_standard,select_subject;
    SwipeRefreshLayout swipeView;
    /**
     * Parsed response shared by every callback; each onCompleteTask overwrites it before reading
     * "success".
     */
    JSONObject object;
    /**
     * Filled once by the class and subject callbacks, then given the placeholder at index 0 before
     * being handed to the spinner adapters.
     */
    ArrayList classArray;
    ArrayList subjectArray;
    TextView tv_no_books;
    /**
     * Loop temporaries holding the most recently parsed class or subject name.
     */
    String class_name;
    String subject_name;

    ImageButton btnSearch;

    ImageView iv_ebadi_icon;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private Toolbar mToolbar;
    ImageView menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_navigation);

        // The logo acts as a home button; see the iv_ebadi_icon case in onClick.
        iv_ebadi_icon = findViewById(R.id.iv_ebadi_icon);
        iv_ebadi_icon.setOnClickListener(this);

        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS",MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        classArray = new ArrayList();
        subjectArray = new ArrayList();
        nav_profile_image = findViewById(R.id.nav_profile_image);

        nav_profile_pic = findViewById(R.id.nav_profile_pic);
        nav_signOut = findViewById(R.id.nav_signOut);

        // The dialog is shown before any request starts and cannot be cancelled by the user, so it
        // stays up until a callback dismisses it or the offline branch below does.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        userId = mSharedPreferences.getString("userid","");
        tv_no_books = findViewById(R.id.tv_no_books);

        // The three requests are all started here, and the first completion callback to run
        // dismisses the dialog. Only callAPI fills the list; the other two only fill the spinners.
        if (isNetworkAvailable()) {
            callAPI();
            callAPIClass();
            callAPISubject();
        }else {
            progressDialog.dismiss();
            Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }

        String user_name = mSharedPreferences.getString("username","");
        String profile_pic = mSharedPreferences.getString("userProfilePic","");
        System.out.println("books activity username = "+user_name+"profile_pic = "+profile_pic);
        System.out.println("books activity username = "+user_name+"profile_pic = "+profile_pic);

        // An empty or missing stored username falls back to the label "Guest" in the drawer
        // header.
        if(user_name !=null && !user_name.isEmpty() && !user_name.equals("")) {
            System.out.println("use ====="+user_name);
            nav_profile_pic.setText(user_name);

        }
        else {
            System.out.println("use ssss====="+user_name);
            nav_profile_pic.setText("Guest");
        }

        // The stored profile picture is a path appended to the site's host. The same default
        // drawable serves as placeholder and error image, so an empty or broken path still shows
        // the default picture, cropped round by GlideRoundImageTransform.
        Glide.with(ViewBooksListActivity.this)
                .load("http://www.schoolbooks.example"+profile_pic)
                .placeholder(R.drawable.profilepic)
                .error(R.drawable.profilepic)
                .bitmapTransform(new GlideRoundImageTransform(ViewBooksListActivity.this))
                .into(nav_profile_image);

        userid = mSharedPreferences.getString("userid","");

        System.out.println("userid books list = "+userid);

        // A non-empty stored userid means a logged-in user, so the drawer shows Sign Out instead
        // of Sign In. The same ll_Signout item runs the same code in either case.
        if(userid !=null && !userid.equals("") && !userid.isEmpty()){
            nav_signOut.setText("Sign Out");
        }
        else {
            nav_signOut.setText("Sign In");
        }

        Window window = this.getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBooks));
        }
        mDrawerLayout = findViewById(R.id.drawerLayout);

        // The toggle switches the status bar colour with the drawer: colorPrimary while the drawer
        // is open, and back to the books colour when it closes, matching the colour set above.
        mToggle = new ActionBarDrawerToggle(this,mDrawerLayout,R.string.open,R.string.close)
        {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                Window window = ViewBooksListActivity.this.getWindow();
                // let the window draw the status bar background
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBooks));
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Window window = ViewBooksListActivity.this.getWindow();
                // let the window draw the status bar background
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                }
            }
        };

        mToolbar = findViewById(R.id.nav_action);

        mDrawerLayout.addDrawerListener(mToggle);
        // syncState aligns the toggle indicator with the drawer's current open or closed state
        // after the listener is attached.
        mToggle.syncState();


        swipeView = findViewById(R.id.swipe);

        rview = findViewById(R.id.books_recyclerView);
        select_standard = findViewById(R.id.select_standard);
        select_subject = findViewById(R.id.select_subject);
        btnSearch = findViewById(R.id.btnSearch);
        ll_profile = findViewById(R.id.ll_profile);
        ll_videos = findViewById(R.id.ll_videos);
        ll_Books = findViewById(R.id.ll_Books);
        ll_Orders = findViewById(R.id.ll_Orders);
        ll_Awards = findViewById(R.id.ll_Awards);
        ll_News = findViewById(R.id.ll_News);
        ll_Signout = findViewById(R.id.ll_Signout);
        rview.setVisibility(View.VISIBLE);

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(this);

        btnSearch.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_videos.setOnClickListener(this);
        ll_Books.setOnClickListener(this);
        ll_Orders.setOnClickListener(this);
        ll_Awards.setOnClickListener(this);
        ll_News.setOnClickListener(this);
        ll_Signout.setOnClickListener(this);

        // Choosing an item only records its label; no request is sent until the search button is
        // pressed. The selected view (child 0) is restyled on each selection with the asset font,
        // dark gray and size 12. When an adapter is set, position 0 (the placeholder) becomes
        // selected, so the field returns to the placeholder label.
        select_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selected_standard = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ArialRounded_MT.ttf"));
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorDarkGray));
                ((TextView) parent.getChildAt(0)).setTextSize(12);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same as the standard spinner, for the subject label that onClick and the filtered
        // requests read.
        select_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selected_subject = parent.getItemAtPosition(position).toString();
                ((TextView) parent.getChildAt(0)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ArialRounded_MT.ttf"));
                ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorDarkGray));
                ((TextView) parent.getChildAt(0)).setTextSize(12);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Pull-to-refresh always reloads the unfiltered list. Resetting both spinners to position
        // 0 puts the placeholders back, so the selected labels return to "Standard" and "Subject"
        // through the listeners above. The progress dialog is dismissed first so it cannot sit on
        // top of the refresh indicator.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                Log.d("Swipe", "Refreshing Number");
                progressDialog.dismiss();
                if (isNetworkAvailable()) {
                    // views may only be touched on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            select_standard.setSelection(0);
                            select_subject.setSelection(0);
                            callAPI();
                            tv_no_books.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                    // Offline no callback will run, so the indicator must be stopped here or it
                    // keeps spinning.
                    swipeView.setRefreshing(false);
                }
            }
        });
        try {
            // Reaches into Spinner's private mPopup field by reflection so the dropdown height can
            // be capped. If the field is missing or is not a ListPopupWindow (for example a
            // spinner in dialog mode), the exception is caught and printed, and the dropdowns keep
            // their default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindowSubject = (ListPopupWindow) popup.get(select_subject);

            android.widget.ListPopupWindow popupWindowStandard = (ListPopupWindow) popup.get(select_standard);

            // Set popupWindow height to 300px
            popupWindowStandard.setHeight(300);
            popupWindowSubject.setHeight(300);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to handle a menu item; anything it does not
        // consume goes to the default handling.
        return (mToggle.onOptionsItemSelected(item)) ? true: super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; a null
     * active network (airplane mode, no connection) gives false. Every request method checks this
     * again before sending.
     */
    public boolean isNetworkAvailable() {
        boolean network_available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();

        if (network != null && network.isConnected()) {
            System.out.println("network available??? true");

            network_available = true;

        }
        return network_available;

    }

    /**
     * Loads the unfiltered book list by sending only the token and the stored userid, with no
     * class or subject. It runs from onCreate, from pull-to-refresh, and from search when neither
     * spinner has a choice.
     */
    public void callAPI() {
        if (isNetworkAvailable()) {

            Map<String, String> data = new HashMap<>();

            userid = mSharedPreferences.getString("userid","");
            // Fixed token value sent with every request in this screen.
            data.put("token","c2Nob29sYXBp");
            data.put("userid",userid);

            System.out.println("my data ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getbook", data);
            apiCallHelper.execute();
            // Timeout and failure only have to stop the dialog and the refresh indicator; the list
            // keeps whatever it showed before.
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("books responce ========  === " + responce);

                    // A null response shows the no-books message. Parsing it below then fails into
                    // the catch, so the message stays and the dialog is still dismissed after the
                    // try.
                    if(responce == null){
                        tv_no_books.setVisibility(View.VISIBLE);
                    }
                    try {
                        object = new JSONObject(responce);
                        // getBoolean throws if "success" is missing, and getJSONArray throws if
                        // "books" is missing; either way control goes to the catch and nothing on
                        // screen changes apart from the dismissals.
                        if (object.getBoolean("success")) {

                            ArrayList<BooksDataProvider> books_array = new ArrayList<BooksDataProvider>();

                            JSONArray jsonArray = object.getJSONArray("books");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // getString throws on any missing key, which abandons the whole
                                // response rather than skipping one book. Only "categoryorclass"
                                // uses optString, so a book without it gets an empty class string
                                // instead.
                                String book_cover_page = jsonObject.getString("bookcover");
                                String book_title = jsonObject.getString("covertitle");
                                String book_date = jsonObject.getString("updated_at");
                                String book_pdf = jsonObject.getString("book_file");
                                String book_subject = jsonObject.getString("subject");
                                String book_description = jsonObject.getString("description");
                                String book_class = jsonObject.optString("categoryorclass");



                                System.out.println("book_cover_page = " + book_cover_page + ", book_title = " + book_title + ", book_date = " + book_date + ", book_file = " + book_pdf);

                                // The constructor takes its arguments in the order cover, title,
                                // date, file, description, class, subject, which differs from the
                                // order the keys are read above. Keep this order if fields are
                                // added.
                                BooksDataProvider booksDataProvider = new BooksDataProvider(book_cover_page,book_title,book_date,book_pdf,book_description,book_class,book_subject);
                                books_array.add(booksDataProvider);

                            }
                            System.out.println("array size ========== == " + books_array.size());


                            // books_array is never null here, so this reduces to a size check;
                            // with zero books the previous adapter is left attached, but the view
                            // is hidden below.
                            if (books_array != null && books_array.size()>0) {

                                adapter = new BooksRecyclerAdapter(books_array, ViewBooksListActivity.this);
                                rview.setVisibility(View.VISIBLE);
                                layoutManager = new LinearLayoutManager(ViewBooksListActivity.this);
                                // Reverse layout draws item 0 at the bottom, so a response [A, B,
                                // C] shows C, B, A from top to bottom. The filtered searches use a
                                // plain vertical layout and keep the server's order.
                                layoutManager.setReverseLayout(true);
                                layoutManager.setStackFromEnd(true);
                                rview.setLayoutManager(layoutManager);
                                rview.setAdapter(adapter);

                            }

                            // Exactly one of the list and the no-books message is visible after a
                            // successful parse.
                            if (books_array.size() == 0) {
                                rview.setVisibility(View.GONE);
                                tv_no_books.setVisibility(View.VISIBLE);
                            }else {
                                tv_no_books.setVisibility(View.GONE);
                                rview.setVisibility(View.VISIBLE);
                            }




                        } else {
                            tv_no_books.setVisibility(View.VISIBLE);
                        }




                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Placed after the try so the dialog and the refresh indicator are cleared on
                    // both successful and failed parses.
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }


            });
        }
        else{
            // Only the refresh indicator is stopped here; the onCreate offline branch handles the
            // dialog itself.
            swipeView.setRefreshing(false);
        }
    }

    /**
     * Fills the subject spinner. The mobile_email value is read and printed but not sent; the
     * request carries only the token.
     */
    public void callAPISubject() {
        if (isNetworkAvailable()) {

            String username = mSharedPreferences.getString("mobile_email","");
            System.out.println("orders screen userid = "+username);

            Map<String, String> data = new HashMap<>();
            data.put("token","c2Nob29sYXBp");

            System.out.println("subject ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getsubject", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {
                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("subject responce ======== === " + responce);
                    try {

                        object = new JSONObject(responce);
                        if (object.getBoolean("success")) {

                            // Each entry's "subject" string is appended as it is. Unlike the class
                            // list, blank names are not filtered out.
                            JSONArray jsonArray = object.getJSONArray("subject");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                subject_name = jsonObject.getString("subject");

                                subjectArray.add(subject_name);

                                System.out.println("spinner subject items = "+subjectArray);

                                if (subjectArray.size() > 0) {

                                }else {

                                    System.out.println("Spinner subject items = "+subjectArray.size());
                                }

                            }

                            // The placeholder is inserted only after the loop, so it always sits
                            // at position 0. For example, [Math, Science] becomes [Subject, Math,
                            // Science], which is what pull-to-refresh's setSelection(0) and
                            // onClick's placeholder check rely on.
                            subjectArray.add(0,"Subject");
                            // simple_list_item_1 draws the closed spinner, and drop_down_layout
                            // draws each row of the open list.
                            ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(ViewBooksListActivity.this, android.R.layout.simple_list_item_1,subjectArray);
                            subjectAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            select_subject.setAdapter(subjectAdapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: "+e);
                    }

                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {
                }


            });
        }

        else{
            swipeView.setRefreshing(false);
        }
    }

    /**
     * Fills the standard spinner from the getClass endpoint, sending only the token; like the
     * subject request, its failure callbacks do nothing.
     */
    public void callAPIClass() {
        if (isNetworkAvailable()) {

            String username = mSharedPreferences.getString("mobile_email","");
            System.out.println("orders screen userid = "+username);


            Map<String, String> data = new HashMap<>();
            data.put("token","c2Nob29sYXBp");

            System.out.println("my data ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getClass", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {
                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("ebadi.ebadiproject.books responce ========  === " + responce);
                    try {

                        object = new JSONObject(responce);
                        if (object.getBoolean("success")) {

                            JSONArray jsonArray = object.getJSONArray("class");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                class_name = jsonObject.getString("class");

                                // Names that are empty or only whitespace are dropped, so an entry
                                // "  " never becomes a spinner choice.
                                if(!class_name.trim().isEmpty()) {
                                    classArray.add(class_name);
                                }

                                System.out.println("spinner list items = "+classArray);

                                if (classArray.size() > 0) {

                                }else {

                                    System.out.println("Spinner items = "+classArray.size());
                                }

                            }

                            // As with subjects, the placeholder goes to index 0 after the loop;
                            // e.g. classes [A, B] become [Standard, A, B].
                            classArray.add(0, "Standard");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ViewBooksListActivity.this, android.R.layout.simple_list_item_1, classArray);
                            dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            select_standard.setAdapter(dataAdapter);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: "+e);
                    }

                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {
                }


            });
        }

        else{
            swipeView.setRefreshing(false);
        }
    }

    /**
     * Books for the chosen standard only. It sends token, email and class, but no userid, and it
     * overwrites the userid field with the stored email.
     */
    public void callAPIForStandard() {
        if (isNetworkAvailable()) {

            userid = mSharedPreferences.getString("email","");
            Map<String, String> data = new HashMap<>();
            data.put("token","c2Nob29sYXBp");
            data.put("email",userid);
            data.put("class",selected_standard);
            System.out.println("my data ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getbook", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {

                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("standard books responce ========  === " + responce);

                    // Parsing follows callAPI except that "categoryorclass" is read with
                    // getString, so a book missing that key sends the whole response to the catch.
                    try {


                            object = new JSONObject(responce);
                        if (object.getBoolean("success")) {

                            ArrayList<BooksDataProvider> books_array = new ArrayList<BooksDataProvider>();

                            JSONArray jsonArray = object.getJSONArray("books");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String book_cover_page = jsonObject.getString("bookcover");
                                String book_title = jsonObject.getString("covertitle");
                                String book_date = jsonObject.getString("updated_at");
                                String book_pdf = jsonObject.getString("book_file");

                                String book_subject = jsonObject.getString("subject");
                                String book_description = jsonObject.getString("description");
                                String book_class = jsonObject.getString("categoryorclass");



                                System.out.println("book_cover_page = " + book_cover_page + ", book_title = " + book_title + ", book_date = " + book_date + ", book_file = " + book_pdf);

                                BooksDataProvider booksDataProvider = new BooksDataProvider(book_cover_page,book_title,book_date,book_pdf,book_description,book_class,book_subject);

                                books_array.add(booksDataProvider);

                            }
                            System.out.println("array size ========== == " + books_array.size());


                            if (books_array != null && books_array.size()>0) {

                                adapter = new BooksRecyclerAdapter(books_array, ViewBooksListActivity.this);
                                rview.setVisibility(View.VISIBLE);
                                // A plain top-to-bottom vertical layout, unlike the reversed one
                                // callAPI uses.
                                layoutManager = new LinearLayoutManager(ViewBooksListActivity.this, LinearLayoutManager.VERTICAL,false);
                                rview.setLayoutManager(layoutManager);
                                rview.setAdapter(adapter);

                            }

                            if (books_array.size() == 0){
                                rview.setVisibility(View.GONE);
                                tv_no_books.setVisibility(View.VISIBLE);
                            }
                            else {
                                tv_no_books.setVisibility(View.GONE);
                                rview.setVisibility(View.VISIBLE);
                            }




                        } else {
                            rview.setVisibility(View.GONE);
                            tv_no_books.setVisibility(View.VISIBLE);
                        }




                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: "+e);

                    }
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                // Failure leaves the dialog and refresh indicator alone; this path is started
                // without showing the dialog.
                @Override
                public void onFailedToCompleteTask(Exception e) {

                }


            });
        }
        else{
            swipeView.setRefreshing(false);
        }
    }

    /**
     * Books for the chosen subject only, sending token, email and subject. It mirrors
     * callAPIForStandard, including the reassignment of userid to the stored email.
     */
    public void callAPIForSubject() {
        if (isNetworkAvailable()) {

            userid = mSharedPreferences.getString("email","");
            Map<String, String> data = new HashMap<>();
            data.put("token","c2Nob29sYXBp");
            data.put("email",userid);
            data.put("subject",selected_subject);
            System.out.println("my data ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getbook", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {
                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("subject books responce ========  === " + responce);

                    try {


                         // Any missing key in any book, including "categoryorclass", aborts the
                         // parse into the catch.
                         object = new JSONObject(responce);
                        if (object.getBoolean("success")) {

                            ArrayList<BooksDataProvider> books_array = new ArrayList<BooksDataProvider>();

                            JSONArray jsonArray = object.getJSONArray("books");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String book_cover_page = jsonObject.getString("bookcover");
                                String book_title = jsonObject.getString("covertitle");
                                String book_date = jsonObject.getString("updated_at");
                                String book_pdf = jsonObject.getString("book_file");

                                String book_description = jsonObject.getString("description");
                                String book_class = jsonObject.getString("categoryorclass");
                                String book_subject = jsonObject.getString("subject");



                                System.out.println("book_cover_page = " + book_cover_page + ", book_title = " + book_title + ", book_date = " + book_date + ", book_file = " + book_pdf);

                                BooksDataProvider booksDataProvider = new BooksDataProvider(book_cover_page,book_title,book_date,book_pdf,book_description,book_class,book_subject);

                                books_array.add(booksDataProvider);

                            }
                            System.out.println("array size ========== == " + books_array.size());


                            if (books_array != null && books_array.size()>0) {

                                adapter = new BooksRecyclerAdapter(books_array, ViewBooksListActivity.this);
                                // Same plain vertical order as the standard search.
                                layoutManager = new LinearLayoutManager(ViewBooksListActivity.this, LinearLayoutManager.VERTICAL, false);
                                rview.setVisibility(View.VISIBLE);
                                rview.setLayoutManager(layoutManager);
                                rview.setAdapter(adapter);

                            }

                            if (books_array.size() == 0) {
                                rview.setVisibility(View.GONE);
                                tv_no_books.setVisibility(View.VISIBLE);
                            }
                            else {
                                tv_no_books.setVisibility(View.GONE);
                                rview.setVisibility(View.VISIBLE);
                            }




                        } else {
                            rview.setVisibility(View.GONE);
                            tv_no_books.setVisibility(View.VISIBLE);
                        }




                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: "+e);

                    }
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {

                }


            });
        }
        else{
            swipeView.setRefreshing(false);
        }
    }

    /**
     * Books matching both spinners. The email goes into the userid field while the stored userid
     * is sent under its own key from the local book_userid, so the request carries token, email,
     * subject, class and userid.
     */
    public void callAPIForBoth() {
        if (isNetworkAvailable()) {

            userid = mSharedPreferences.getString("email","");
            String book_userid = mSharedPreferences.getString("userid","");
            Map<String, String> data = new HashMap<>();
            data.put("token","c2Nob29sYXBp");
            data.put("email",userid);
            data.put("subject",selected_subject);
            data.put("class",selected_standard);
            data.put("userid",book_userid);

            System.out.println("my asha ebadi tivhshhjdfhj data ======== "+ data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(ViewBooksListActivity.this, IP_ADDRESS + "getbook", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onRequestTimeout(String message) {
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("both books responce ========  === " + responce);

                    try {
                         // Parsing and display follow the other filtered searches: getString on
                         // every key, and a plain vertical layout.
                         object = new JSONObject(responce);
                        if (object.getBoolean("success")) {

                            ArrayList<BooksDataProvider> books_array = new ArrayList<BooksDataProvider>();

                            JSONArray jsonArray = object.getJSONArray("books");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String book_cover_page = jsonObject.getString("bookcover");
                                String book_title = jsonObject.getString("covertitle");
                                String book_date = jsonObject.getString("updated_at");
                                String book_pdf = jsonObject.getString("book_file");

                                String book_description = jsonObject.getString("description");
                                String book_class = jsonObject.getString("categoryorclass");
                                String book_subject = jsonObject.getString("subject");



                                System.out.println("book_cover_page = " + book_cover_page + ", book_title = " + book_title + ", book_date = " + book_date + ", book_file = " + book_pdf);

                                BooksDataProvider booksDataProvider = new BooksDataProvider(book_cover_page,book_title,book_date,book_pdf,book_description,book_class,book_subject);

                                books_array.add(booksDataProvider);

                            }
                            System.out.println("array both size ========== == " + books_array.size());


                            if (books_array != null && books_array.size()>0) {

                                adapter = new BooksRecyclerAdapter(books_array, ViewBooksListActivity.this);
                                rview.setVisibility(View.VISIBLE);
                                layoutManager = new LinearLayoutManager(ViewBooksListActivity.this, LinearLayoutManager.VERTICAL,false);
                                rview.setLayoutManager(layoutManager);
                                rview.setAdapter(adapter);

                            }

                            if (books_array.size() == 0){
                                rview.setVisibility(View.GONE);
                                tv_no_books.setVisibility(View.VISIBLE);
                            }else {
                                tv_no_books.setVisibility(View.GONE);
                                rview.setVisibility(View.VISIBLE);
                            }


                        } else {
                            rview.setVisibility(View.GONE);
                            tv_no_books.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: "+e);

                    }
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }


            });
        }
        else{
            swipeView.setRefreshing(false);
        }
    }


    /**
     * One handler serves the search button, the logo, the menu icon and every drawer item,
     * switching on the clicked view's id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnSearch:
            try {

                // The four branches cover every combination of placeholder and chosen label, so
                // exactly one request runs. Example: a chosen standard with the subject still
                // reading "Subject" leads to callAPIForStandard. With neither chosen, a hint is
                // shown and the unfiltered list is reloaded anyway.
                if(selected_standard.equalsIgnoreCase("standard") && selected_subject.equalsIgnoreCase("subject")){
                    Toast.makeText(getApplicationContext(),"Select Standard and Subject",Toast.LENGTH_LONG).show();
                    callAPI();
                    System.out.println("callAPI");
                } else if(!selected_standard.equalsIgnoreCase("standard") && selected_subject.equalsIgnoreCase("subject")){
                    callAPIForStandard();
                    System.out.println("callAPIForStandard");
                } else if(selected_standard.equalsIgnoreCase("standard") && !selected_subject.equalsIgnoreCase("subject")){
                    callAPIForSubject();
                    System.out.println("callAPIForSubject");
                }
                else if(!selected_standard.equalsIgnoreCase("standard") && !selected_subject.equalsIgnoreCase("subject")){
                    // The dialog is shown only for the combined search, the one filtered path
                    // whose callbacks also dismiss it on timeout and failure.
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    callAPIForBoth();
                    System.out.println("callAPIForBoth");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

            // Goes back to the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this one, so
            // Back does not return here.
            case R.id.iv_ebadi_icon:
            Intent intent_main = new Intent(this, MainScreenActivity.class);
            intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_main);
            finish();
            break;
            case R.id.menu:
                // Opens the drawer from its start side, the same drawer the toggle tracks.
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.ll_profile:
                // A non-empty userid means a logged-in user and opens the profile; otherwise the
                // login screen opens. Either way the drawer is closed afterwards.
                if(userid !=null && !userid.isEmpty()) {
                    Intent intent_profile = new Intent(this, ProfilePageActivity.class);
                    intent_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_profile);

                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                else{
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    intent_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_login);

                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.ll_videos:
                // Each drawer destination checks the network first and shows a toast instead of
                // navigating when offline.
                if (isNetworkAvailable()) {
                Intent intent_videos = new Intent(this,VideosListScreenActivity.class);
                intent_videos.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_videos);
                mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_Books:
                if (isNetworkAvailable()) {
                    // Starts this same screen again with FLAG_ACTIVITY_CLEAR_TOP. Under the
                    // standard launch mode that finishes the current instance and creates a fresh
                    // one, which repeats all of onCreate's requests.
                    Intent intent_books = new Intent(this,ViewBooksListActivity.class);
                    intent_books.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_books);
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_Orders:
                if (isNetworkAvailable()) {
                    Intent intent_orders = new Intent(this,OrdersScreenActivity.class);
                    intent_orders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_orders);
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_Awards:
                if (isNetworkAvailable()) {
                    Intent intent_awards = new Intent(this,AwardsSchoolScreenActivity.class);
                    intent_awards.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_awards);
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_News:
                if (isNetworkAvailable()) {
                    Intent intent_news = new Intent(this,NewsScreenActivity.class);
                    intent_news.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_news);
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    Toast.makeText(ViewBooksListActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_Signout:
                // CLEAR_TASK together with NEW_TASK makes the login screen the root of a new task,
                // so Back cannot return to any earlier screen. The preferences are cleared with
                // apply, which writes in the background, before the login screen starts.
                Intent intentSignOut = new Intent(this,LoginActivity.class);
                intentSignOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                mEditor.clear().apply();
                finish();
                startActivity(intentSignOut);
                break;
        }

    }
}
