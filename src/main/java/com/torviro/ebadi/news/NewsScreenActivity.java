/*
 * Shows a list of news items fetched from the server, inside a screen whose navigation drawer
 * links to the app's other screens. onCreate wires up the drawer, toolbar, swipe-to-refresh and
 * list. It then fills the drawer header from the LOGIN_CREDENTIALS preferences and calls callAPI
 * once if a connection is up. callAPI posts the stored email to the getnews endpoint through
 * ApiCallHelper; a successful reply with at least one item replaces the list's adapter, resets the
 * stored notification count and clears the badge. Every outcome of callAPI stops the progress
 * dialog and the refresh spinner, and onClick sends drawer taps to other activities or signs the
 * user out.
 */
package com.torviro.ebadi.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.GlideRoundImageTransform;
import com.torviro.ebadi.Helper.BadgeUtils;
import com.torviro.ebadi.LoginActivity;
import com.torviro.ebadi.MainScreenActivity;
import com.torviro.ebadi.ProfilePageActivity;
import com.torviro.ebadi.R;
import com.torviro.ebadi.awards.AwardsSchoolScreenActivity;
import com.torviro.ebadi.books.ViewBooksListActivity;
import com.torviro.ebadi.orders.OrdersScreenActivity;
import com.torviro.ebadi.videos.VideosListScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the menu image, the app icon and every drawer row all
 * go through the one onClick switch below.
 */
public class NewsScreenActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView news_recyclerView;
    /**
     * Starts as an adapter over the empty arrayList; callAPI installs a new adapter over each
     * fresh result instead of updating this one.
     */
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;

    private ActionBarDrawerToggle mToggle;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    TextView nav_profile_pic,nav_signOut, tv_no_news;
    LinearLayout ll_Orders, ll_Awards, ll_Books, ll_profile, ll_videos, ll_Signout, ll_News;

    ImageView menu, iv_ebadi_icon, nav_profile_image, news_notification;
    String[] news_titles, news_locations, news_dates;

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;

    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeView;

    /**
     * Base for API calls; callAPI appends the endpoint name getnews to it.
     */
    String IP_ADDRESS = "https://www.newsportal.example/api/index/";
    String IP_ADDRESS_THUMBNAIL = "https://www.newsportal.example/images/uploaded_images/";
    /**
     * Read from preferences in onCreate. An empty value means nobody is signed in: the drawer
     * label then reads Sign In, and the profile row opens the login screen.
     */
    String userid;
    /**
     * Empty backing list for the first adapter, so the screen shows no rows until a successful
     * response arrives.
     */
    ArrayList<NewsDataProvider> arrayList = new ArrayList<>();
    JSONObject object;
    int i = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_navigation);
        iv_ebadi_icon = findViewById(R.id.iv_ebadi_icon);
        iv_ebadi_icon.setOnClickListener(this);
        tv_no_news = findViewById(R.id.tv_no_news);
        // The dialog cannot be cancelled by the user. callAPI's callbacks dismiss it, and so does
        // a missing network.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();


        nav_profile_image = findViewById(R.id.nav_profile_image);
        nav_profile_pic=findViewById(R.id.nav_profile_pic);
        Window window = NewsScreenActivity.this.getWindow();
        // The flag lets the window paint the system bar background, and the colour is set only on
        // Lollipop and later, where Window.setStatusBarColor exists.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorNews));
        }

        mDrawerLayout = findViewById(R.id.drawerLayout);
        // Status bar colour follows the drawer state
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close) {

            // Puts the news colour back once the drawer closes, undoing the colour set in
            // onDrawerOpened.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Window window = NewsScreenActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorNews));
                }
            }

            // Uses the primary colour while the drawer is showing.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Window window = NewsScreenActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                }
            }
        };
        nav_signOut=findViewById(R.id.nav_signOut);
        mToolbar = findViewById(R.id.nav_action);
        setSupportActionBar(mToolbar);

        // The colour overrides above only fire once the toggle is registered as a drawer listener;
        // syncState then makes the toggle's indicator match the drawer's current open or closed
        // state.
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();


        swipeView = findViewById(R.id.swipe);
        // Pull-to-refresh runs callAPI on a new thread, while the first load in onCreate calls it
        // directly. The spinner is stopped by callAPI's outcomes, or right here when there is no
        // connection.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                Log.d("Swipe", "Refreshing Number");
                if (isNetworkAvailable()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            callAPI();
                        }
                    }).start();
                } else {
                    Toast.makeText(NewsScreenActivity.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                    swipeView.setRefreshing(false);
                }
            }
        });

        // The home-as-up button is hidden; the drawer is opened by tapping the menu image, which
        // onClick handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ll_profile = findViewById(R.id.ll_profile);
        ll_videos = findViewById(R.id.ll_videos);
        ll_Books = findViewById(R.id.ll_Books);
        ll_Orders = findViewById(R.id.ll_Orders);
        ll_Awards = findViewById(R.id.ll_Awards);
        ll_News = findViewById(R.id.ll_News);
        ll_Signout = findViewById(R.id.ll_Signout);
        menu = findViewById(R.id.menu);

        menu.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_videos.setOnClickListener(this);
        ll_Books.setOnClickListener(this);
        ll_Orders.setOnClickListener(this);
        ll_Awards.setOnClickListener(this);
        ll_News.setOnClickListener(this);
        ll_Signout.setOnClickListener(this);

        news_recyclerView = findViewById(R.id.news_recyclerView);

        news_titles = getResources().getStringArray(R.array.news_titles);
        news_locations = getResources().getStringArray(R.array.news_locations);
        news_dates = getResources().getStringArray(R.array.news_dates);

        // The list is attached with an empty adapter right away, so it exists before any response
        // and is simply replaced later.
        adapter = new NewsRecyclerAdapter(arrayList, NewsScreenActivity.this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        news_recyclerView.setLayoutManager(layoutManager);
        news_recyclerView.setAdapter(adapter);

        // The same preferences hold username, userProfilePic, userid and email, and the sign-out
        // row wipes all of them.
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);
        String user_name = mSharedPreferences.getString("username","");
        String profile_pic = mSharedPreferences.getString("userProfilePic","");
        System.out.println("books activity username = " + user_name + "profile_pic = " + profile_pic);
        // An absent username comes back as the empty default, so the header falls back to Guest.
        if (user_name!=null&&!user_name.isEmpty() && !user_name.equals("")) {
            System.out.println("use ====="+user_name);
            nav_profile_pic.setText(user_name);
        }else {
            System.out.println("use ssss====="+user_name);

            nav_profile_pic.setText("Guest");
        }
        // The stored picture path is appended to the site root. If it is empty or the load fails,
        // the profilepic drawable stays in place, passed through GlideRoundImageTransform.
        Glide.with(NewsScreenActivity.this)
                .load("https://www.newsportal.example" + profile_pic).placeholder(R.drawable.profilepic).error(R.drawable.profilepic)
                .bitmapTransform(new GlideRoundImageTransform(NewsScreenActivity.this)).into(nav_profile_image);

         userid = mSharedPreferences.getString("userid","");
        System.out.println("userskskks = "+userid);

        // The label depends only on whether userid is stored; the row always runs the same
        // sign-out code in onClick.
        if (userid!=null && !userid.equals("") && !userid.isEmpty()){
            nav_signOut.setText("Sign Out");
        }else {
            nav_signOut.setText("Sign In");
        }

        // onClick's sign-out uses this editor, so it has to exist before any drawer tap.
        mEditor = mSharedPreferences.edit();

        news_notification = findViewById(R.id.news_notification);
        // The notification icon is hidden on this screen.
        news_notification.setVisibility(View.GONE);

        // First load. callAPI checks the network again itself, so a drop between the two checks
        // stops the spinner and dismisses the dialog.
        if (isNetworkAvailable()) {
            callAPI();
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network at all it returns false.
     */
    public boolean isNetworkAvailable() {
        boolean networkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            System.out.println("network available??? true");
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }
        return networkAvailable;
    }


    /**
     * Sends the request only when online; when offline it just stops the dialog and the spinner.
     * The local userid actually holds the stored email and hides the userid field inside this
     * method.
     */
    public void callAPI() {
        if (isNetworkAvailable()) {
            String userid = mSharedPreferences.getString("email", "");
            Map<String, String> data = new HashMap<>();
            data.put("token", "c2Nob29sYXBp");
            data.put("email", userid);
            System.out.println("my data ======== " + data);
            // The request goes to IP_ADDRESS plus getnews, and its form data is the map built
            // above.
            ApiCallHelper apiCallHelper = new ApiCallHelper(NewsScreenActivity.this, IP_ADDRESS + "getnews", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("NewsScreenActivity responce = " + responce);
                    try {

                        // The parsed reply is kept in the object field. An unparsable body, or a
                        // missing success key, throws into the catch below, which only logs, so
                        // the list keeps whatever it showed before.
                        object = new JSONObject(responce);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            ArrayList<NewsDataProvider> news_array = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("news");
                            // Each entry must have all six keys read below. A single missing key
                            // throws, which drops the whole response, because the adapter is only
                            // swapped after the loop ends.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String news_content = jsonObject.getString("news");
                                String news_image = jsonObject.getString("news_image");
                                String news_title = jsonObject.getString("title");
                                String news_location = jsonObject.getString("location");
                                // The date shown in the list is updated_at, not a creation date.
                                String news_date = jsonObject.getString("updated_at");
                                String news_state = jsonObject.getString("state");

                                System.out.println("news_image = " + news_image + " news_title = " + news_title + " news_location = " + news_location + " news_date = " + news_date);
                                // The constructor takes the fields in the order title, location,
                                // date, image, content, state, which differs from the order they
                                // are read in.
                                NewsDataProvider newsDataProvider = new NewsDataProvider(news_title, news_location, news_date, news_image, news_content, news_state);
                                news_array.add(newsDataProvider);
                            }
                            System.out.println("array size ========== == " + news_array.size());
                            // A success with an empty news array changes nothing: the old rows
                            // stay, and tv_no_news keeps its visibility.
                            if (news_array != null && news_array.size() > 0) {

                                // A new adapter and layout manager are attached on every
                                // successful load, so scroll position starts again from the top.
                                adapter = new NewsRecyclerAdapter(news_array, NewsScreenActivity.this);
                                layoutManager = new LinearLayoutManager(NewsScreenActivity.this, LinearLayoutManager.VERTICAL, false);
                                news_recyclerView.setLayoutManager(layoutManager);
                                news_recyclerView.setAdapter(adapter);
                                tv_no_news.setVisibility(View.GONE);
                                mEditor = mSharedPreferences.edit();
                                // A non-empty list sets the stored notification_count to 0 and
                                // then calls BadgeUtils.clearBadge.
                                mEditor.putInt("notification_count", 0).apply();
                                BadgeUtils.clearBadge(NewsScreenActivity.this);
                            }

                        } else {
                            // success false only shows the no-news text; rows from an earlier load
                            // are not removed.
                            tv_no_news.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("exception :::::::::::::: " + e);
                    }
                    // Placed after the try/catch, so the dialog and the spinner also stop when
                    // parsing fails.
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                }

                @Override
                public void onFailedToCompleteTask(Exception result) {
                    // Failure and timeout are handled the same way: the dialog and the spinner
                    // stop, and the same Server Error toast is shown.
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                    Toast.makeText(NewsScreenActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequestTimeout(String error) {
                    progressDialog.dismiss();
                    swipeView.setRefreshing(false);
                    Toast.makeText(NewsScreenActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
            swipeView.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at a menu item; anything it does not handle goes
        // to the default handling.
        return mToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_profile:
                if (userid!=null && !userid.isEmpty()){
                    Intent intent = new Intent(this, ProfilePageActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP means that if the target is already in the task, the
                    // activities above it are removed rather than stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }

                break;
            case R.id.ll_videos:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(this, VideosListScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Books:
                // When offline, the Books row does nothing, with no toast.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(this, ViewBooksListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.ll_Orders:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(this, OrdersScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Awards:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(this, AwardsSchoolScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_News:
                if (isNetworkAvailable()) {
                    // Opens this same screen through CLEAR_TOP; like the other rows, it requires a
                    // connection.
                    Intent intent = new Intent(this, NewsScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Signout:
                // Sign-out clears every key in LOGIN_CREDENTIALS, including userid and email,
                // finishes this screen and then opens the login screen.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mEditor.clear().apply();
                finish();
                startActivity(intent);
                break;
            case R.id.menu:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_ebadi_icon:
                // The app icon returns to the main screen and finishes this one, so back will not
                // return here.
                Intent intent_main = new Intent(this, MainScreenActivity.class);
                intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_main);
                finish();
                break;
        }
    }
}
