/*
 * Shows school awards in two grids: achievement awards, loaded a page at a time as the user
 * scrolls, and excellence awards, loaded in one request. onCreate sets up the navigation drawer
 * from the login values in shared preferences. It then attaches the first grid's adapter and a
 * scroll listener, and starts both requests when a network is up. Near the end of the grid the
 * scroll listener calls the registered OnLoadMoreListener, which calls callAcheivmentAwards again.
 * isLoading, set by the listener and cleared by setLoaded, stops another scroll-triggered request
 * while one is pending. Each page is appended to awards_array and awards_info, which the first
 * adapter holds, and onClick sends drawer items to other screens.
 */
package com.torviro.ebadi.awards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import com.torviro.ebadi.LoginActivity;
import com.torviro.ebadi.MainScreenActivity;
import com.torviro.ebadi.ProfilePageActivity;
import com.torviro.ebadi.R;
import com.torviro.ebadi.books.ViewBooksListActivity;
import com.torviro.ebadi.interfaces.OnLoadMoreListener;
import com.torviro.ebadi.news.NewsScreenActivity;
import com.torviro.ebadi.orders.OrdersScreenActivity;
import com.torviro.ebadi.videos.VideosListScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick handles the icon, the menu image and every
 * drawer row registered with this.
 */
public class AwardsSchoolScreenActivity extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private Toolbar mToolbar;
    SharedPreferences mSharedPreferences;
    String userid;
    ImageView nav_profile_image,menu;
    TextView nav_signOut,nav_profile_pic;
    LinearLayout ll_profile,ll_videos,ll_Books,ll_Orders,ll_Awards,ll_News,ll_Signout;
    /**
     * Base address; callAcheivmentAwards and callExcellenceAwards append their endpoint names to
     * it.
     */
    String IP_ADDRESS = "https://www.school-portal.example/api/index/";
    String IP_ADDRESS_THUMBNAIL = "http://www.school-portal.example/images/uploaded_images/";
    /**
     * Maps each achievement row's position in awards_array to the raw JSON object it came from;
     * the same map instance is handed to the first adapter.
     */
    public Map<Integer,JSONObject> awards_info =  new HashMap<Integer, JSONObject>();
    /**
     * Maps each excellence row's position to its JSON object; keys restart at 0 for every
     * excellence response, so a later response overwrites entries at the same keys.
     */
    Map<Integer,JSONObject> excellence_info = new HashMap<Integer,JSONObject>();
    RecyclerView.Adapter adapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Sent as the "token" parameter with both award requests.
     */
    String token = "c2Nob29sYXBp";

    RecyclerView recyclerView,recyclerViewExcellence;
    ProgressDialog progressDialog;
    /**
     * Holds the most recently parsed response; both request callbacks overwrite it.
     */
    JSONObject object;
    TextView tv_no_acheivement_awards,tv_no_excellence_awards;
    /**
     * Next key for awards_info. It rises by one each time a row is added to awards_array, so it
     * always equals that list's size.
     */
    int k = 0;
    /**
     * Backing list of the achievement grid; its size is also the offset sent for the next page.
     */
    ArrayList<AwardsDataProvider> awards_array = new ArrayList<>();
    /**
     * Refreshed on every scroll event from the grid's layout manager.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Distance from the end that triggers the next page. With 15 items the listener fires once the
     * last visible position is 13 or more, since 15 <= 13 + 2.
     */
    private int visibleThreshold = 2;
    ImageView iv_ebadi_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awards_navigation);
        iv_ebadi_icon = findViewById(R.id.iv_ebadi_icon);
        iv_ebadi_icon.setOnClickListener(this);
        tv_no_acheivement_awards = findViewById(R.id.tv_no_acheivement_awards);
        tv_no_excellence_awards = findViewById(R.id.tv_no_excellence_awards);
        nav_signOut = findViewById(R.id.nav_signOut);
        nav_profile_image = findViewById(R.id.nav_profile_image);
        nav_profile_pic = findViewById(R.id.nav_profile_pic);

        // Colours the status bar with the awards colour. setStatusBarColor exists only from
        // Lollipop on, hence the version check.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.colorAwards));
        }

        mDrawerLayout = findViewById(R.id.drawerLayout);
        //add listener
        mToggle = new ActionBarDrawerToggle(this,mDrawerLayout,R.string.open,R.string.close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Window window = AwardsSchoolScreenActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(AwardsSchoolScreenActivity.this.getResources().getColor(R.color.colorAwards));
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Window window = AwardsSchoolScreenActivity.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(ContextCompat.getColor(
                            getApplicationContext(), R.color.colorPrimary));
                }
            }
        };
        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewExcellence = findViewById(R.id.recyclerViewExcellence);
        mToolbar = findViewById(R.id.nav_action);

        // The toolbar must be the support action bar before the toggle is synced. syncState makes
        // the indicator match the drawer's current state.
        setSupportActionBar(mToolbar);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        // The same preferences file that the sign-out item clears completely.
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS",MODE_PRIVATE);
        String user_name = mSharedPreferences.getString("username","");
        String profile_pic = mSharedPreferences.getString("userProfilePic","");
        System.out.println("books activity username = " + user_name + "profile_pic = " + profile_pic);
        // A missing or empty stored username shows "Guest" in the drawer header.
        if (user_name != null && !user_name.isEmpty() && !user_name.equals("") ){
            System.out.println("use ====="+ user_name);
            nav_profile_pic.setText(user_name);
        }else {
            System.out.println("use ssss====="+ user_name);
            nav_profile_pic.setText("Guest");
        }
        // The stored picture path is appended to the site host. The profilepic drawable shows
        // while loading and when the load fails, and the image is drawn through the round
        // transform.
        Glide.with(this)
                .load("http://www.school-portal.example"+profile_pic)
                .placeholder(R.drawable.profilepic)
                .error(R.drawable.profilepic)
                .bitmapTransform(new GlideRoundImageTransform(this))
                .into(nav_profile_image);


        // userid is read once here. It sets the sign-in or sign-out label and later decides where
        // the profile item leads.
        userid = mSharedPreferences.getString("userid","");
        System.out.println("userid = "+ userid);
        if (userid != null && !userid.equals("") && !userid.isEmpty()){
            nav_signOut.setText("Sign Out");
        }else{
            nav_signOut.setText("Sign In");
        }

        // No up arrow is shown; the drawer is opened through the menu image instead.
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

        // The adapter receives the same list and map instances that callAcheivmentAwards appends
        // to, so notifyDataSetChanged is enough to show new rows.
        adapter = new AwardsRecyclerAdapter(awards_array,this,awards_info);
        recyclerView.setAdapter(adapter);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(AwardsSchoolScreenActivity.this,2);
        recyclerView.setLayoutManager(gridLayoutManager);


        // With nested scrolling off, the grid does not take part in nested scroll gestures with
        // its parent.
        recyclerView.setNestedScrollingEnabled(false);

        //Adding an scroll change listener to recyclerview
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recomputed on every scroll. For example, 15 items with position 13 visible gives
                // 15 <= 15, so a page is requested.
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // This stays true until setLoaded() runs, when the request has ended (or at
                    // once when offline), so no further page is requested until then.
                    isLoading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
        // Both lists load only when a network is up. Otherwise a toast is shown and both grids
        // stay empty until the screen is opened again.
        if (isNetworkAvailable()) {
            callAcheivmentAwards();
            callExcellenceAwards();
        }else{
            Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
        }
        // Each load-more event fetches the next achievement page; the excellence list is never
        // paged.
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //load data
                callAcheivmentAwards();
            }
        });
    }
    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }
    /**
     * Re-arms the scroll trigger; call it only once the new rows have been added or the request
     * has ended without them.
     */
    public void setLoaded() {
        isLoading = false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button selection before the default handling
        // runs.
        if(mToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; a null
     * NetworkInfo counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {

            System.out.println("network available??? true");
            isAvailable = true;
        }
        return isAvailable;
    }
    @Override
    public void onClick(View v) {
        // Most drawer items check the network first and close the drawer after starting their
        // screen. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the top
        // instead of stacking another.
        switch (v.getId()){
            case R.id.ll_profile:
                // Without a stored userid the profile item opens the login screen instead of the
                // profile page.
                if(userid == null || userid.isEmpty()){
                    Intent intent_profile = new Intent(AwardsSchoolScreenActivity.this,
                            LoginActivity.class);
                    intent_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_profile);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else {
                    Intent intent_profile = new Intent(AwardsSchoolScreenActivity.this, ProfilePageActivity.class);
                    intent_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_profile);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.ll_videos:
                if (isNetworkAvailable()) {
                    Intent intent_videos = new Intent(AwardsSchoolScreenActivity.this, VideosListScreenActivity.class);
                    intent_videos.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_videos);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else{
                    Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Books:
                if (isNetworkAvailable()) {
                    Intent intent_books = new Intent(AwardsSchoolScreenActivity.this, ViewBooksListActivity.class);
                    intent_books.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_books);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else{
                    Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_Orders:
                if (isNetworkAvailable()) {
                    Intent intent_orders = new Intent(AwardsSchoolScreenActivity.this, OrdersScreenActivity.class);
                    intent_orders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_orders);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else{
                    Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts this same class with CLEAR_TOP. For a standard launch mode that finishes the
            // current instance and creates a new one, so both lists reload from scratch.
            case R.id.ll_Awards:
                if (isNetworkAvailable()) {
                    Intent intent_awards = new Intent(AwardsSchoolScreenActivity.this, AwardsSchoolScreenActivity.class);
                    intent_awards.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_awards);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else{
                    Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_News:
                if (isNetworkAvailable()) {
                    Intent intent_news = new Intent(AwardsSchoolScreenActivity.this, NewsScreenActivity.class);
                    intent_news.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_news);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }else{
                    Toast.makeText(AwardsSchoolScreenActivity.this,"Please check your Network",Toast.LENGTH_SHORT).show();
                }
                break;
            // Sign-out clears every value in LOGIN_CREDENTIALS and finishes this screen before
            // starting the login screen. apply writes the cleared file in the background.
            case R.id.ll_Signout:
                Intent intentSignOut = new Intent(AwardsSchoolScreenActivity.this,LoginActivity.class);
                intentSignOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mSharedPreferences.edit().clear().apply();
                finish();
                startActivity(intentSignOut);

                break;
            case R.id.menu:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            // The icon returns to the main screen and finishes this one.
            case R.id.iv_ebadi_icon:
                Intent intent_main = new Intent(AwardsSchoolScreenActivity.this, MainScreenActivity.class);
                intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_main);
                finish();
                break;
        }
    }
    /**
     * Requests the next page of at most 15 achievement awards, starting at the current row count,
     * and appends the rows to the shared list and map. Every outcome ends with setLoaded, whether
     * success, JSON error, failure, timeout or no network.
     */
    public void callAcheivmentAwards(){
        if (isNetworkAvailable()) {

            progressDialog = new ProgressDialog(AwardsSchoolScreenActivity.this);
            progressDialog.setMessage("Please wait..");
            // Not cancelable, so the user cannot dismiss it while the request runs. onCompleteTask
            // dismisses it after both the success and the JSON-error paths, and so do the failure
            // and timeout callbacks.
            progressDialog.setCancelable(false);
            progressDialog.show();
            mSharedPreferences.getString("email", "");
            final Map<String, String> data = new HashMap<>();
            data.put("token", token);
            // The offset is the number of rows already held. After a first page of 15 rows it
            // sends offset 15 with limit 15, asking for the next 15.
            int data_size = awards_array != null ? awards_array.size() : 0;
            data.put("offset",data_size+"");
            data.put("limit","15");

            System.out.println("awards data = "+data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(AwardsSchoolScreenActivity.this, IP_ADDRESS + "get-best-schools", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("acheivements responce = " + responce);
                    // The request parameters are no longer needed once a response has arrived.
                    data.clear();
                    try {
                        object = new JSONObject(responce);
                        // When success is false, the list and labels are left as they were; only
                        // the dialog is dismissed and the scroll trigger re-armed.
                        if (object.getBoolean("success")) {

                            JSONArray jsonArray = object.getJSONArray("bestSchools");
                            // The empty label shows only when no award is held.
                            if (jsonArray.length() == 0 && awards_array.isEmpty()) {
                                tv_no_acheivement_awards.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_acheivement_awards.setVisibility(View.GONE);
                            }

                            // Each element of bestSchools becomes one grid row.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a field is missing. That
                                // ends the loop: rows added before it stay, and the notify step
                                // below is skipped.
                                String award_image = jsonObject.getString("award_image");
                                String id = jsonObject.getString("id");
                                String school_name = jsonObject.getString("school_name");
                                String location = jsonObject.getString("location");
                                String award_description = jsonObject.getString("award_description");
                                String created_at = jsonObject.getString("created_at");
                                String updated_at = jsonObject.getString("updated_at");

                                System.out.println("my award = " + award_image);
                                // award_image can hold several comma-separated names, but only the
                                // first is shown. split always returns at least one element, so
                                // award_images[0] exists even when there is no comma or the string is empty.
                                String[] award_images = award_image.split(",");

                                // The loop body runs exactly once, with j at 0.
                                for (int j = 0; j < 1; j++) {
                                    System.out.println("hi image = " + award_images[0]);

                                        AwardsDataProvider awards_dataProvider = new AwardsDataProvider(award_images[0], id, school_name,
                                                location, award_description,
                                                created_at, updated_at);
                                        // The key matches the index the row receives in
                                        // awards_array. With 15 rows already held, the new JSON
                                        // goes under key 15 and the row lands at index 15.
                                        awards_info.put(k, jsonObject);
                                        awards_array.add(awards_dataProvider);

                                    System.out.println("awards_info index = " + j + "  " + k + " , jsonobject = "+jsonObject);
                                    System.out.println("awards_info size "+awards_info.size());
                                    k++;
                                }


                            }
                            System.out.println("awards array size ====> "+awards_array.size());
                            // The adapter is created in onCreate before any request starts, so
                            // this branch redraws the whole grid with the appended rows.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                setLoaded();
                                System.out.println("awards array size ====> "+awards_array.size());
                                System.out.println("notifyDataSetChanged");
                            } else if (awards_array.size() == 0) {

                                    tv_no_acheivement_awards.setVisibility(View.VISIBLE);
                                }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                    setLoaded();
                }

                @Override
                public void onFailedToCompleteTask(Exception e) {
                    progressDialog.dismiss();
                    setLoaded();
                }

                @Override
                public void onRequestTimeout(String res) {
                    progressDialog.dismiss();
                    setLoaded();
                }
            });
        } else {
            // Offline there is no dialog to dismiss, so the scroll trigger is only re-armed.
            setLoaded();
        }
    }
    /**
     * Fetches all excellence awards in one request, with no offset or limit, and fills
     * recyclerViewExcellence.
     */
    public void callExcellenceAwards(){
        // Offline this does nothing at all; the offline toast comes from the caller.
        if (isNetworkAvailable()) {
            mSharedPreferences.getString("email", "");
            final Map<String, String> data = new HashMap<>();
            data.put("token", token);
            System.out.println("callExcellenceAwards data = "+data);

            ApiCallHelper apiCallHelper = new ApiCallHelper(AwardsSchoolScreenActivity.this, IP_ADDRESS + "getExcelleneceAwards", data);
            apiCallHelper.execute();
            apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
                @Override
                public void onCompleteTask(String responce) {
                    System.out.println("callExcellenceAwards responce = " + responce);

                    try {
                        object = new JSONObject(responce);

                            if (object.getBoolean("success")) {
                                // This local list hides the field of the same name. Excellence
                                // rows go into a new list for each response and never mix with the
                                // achievement rows.
                                ArrayList<AwardsDataProvider> awards_array = new ArrayList<>();
                                JSONArray jsonArray = object.getJSONArray("awards");

                                // The empty label follows the length of this response alone, since
                                // each response replaces the whole excellence list.
                                if (jsonArray.length() == 0) {
                                    tv_no_excellence_awards.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_excellence_awards.setVisibility(View.GONE);

                                }

                                // This local counter hides the field k and starts at 0, so
                                // excellence_info keys match positions in the new list.
                                int k =  0;
                                System.out.println("json Array length = "+jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String award_image = jsonObject.getString("award_image");
                                    String id = jsonObject.getString("id");
                                    String school_name = jsonObject.getString("school_name");
                                    String location = jsonObject.getString("location");
                                    String award_description = jsonObject.getString("award_description");
                                    String created_at = jsonObject.getString("created_at");
                                    String updated_at = jsonObject.getString("updated_at");

                                    System.out.println("my excell award = " + award_image);
                                    String[] award_images = award_image.split(",");

                                    for (int j = 0; j < 1; j++) {
                                        // j is always 0 here, so only the first comma-separated
                                        // image name is used, as in the achievement list.
                                        System.out.println("hi excell image = " + award_images[j]);

                                        awards_array.add(new AwardsDataProvider(award_images[j], id, school_name,
                                                location, award_description,
                                                created_at, updated_at));
                                        excellence_info.put(k,jsonObject);

                                        System.out.println("excellence_info index = " + j + "  " +k + " , jsonobject = "+jsonObject);
                                        k++;
                                    }
                                }

                                System.out.println("excell awards array size ====> "+awards_array.size());

                                // A new adapter and layout manager are built for each non-empty
                                // response, replacing any earlier ones on the excellence grid.
                                if (awards_array != null && awards_array.size() > 0) {

                                    RecyclerView.Adapter adapter = new AwardsRecyclerAdapter(awards_array, AwardsSchoolScreenActivity.this,excellence_info);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(AwardsSchoolScreenActivity.this, 2);
                                    recyclerViewExcellence.setLayoutManager(gridLayoutManager);
                                    recyclerViewExcellence.setAdapter(adapter);
                                }
                                // When no rows were added, the empty label is shown; the grid
                                // keeps whatever adapter it had before.
                                if (awards_array.size() == 0) {
                                    tv_no_excellence_awards.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // When the server answers without success, the empty label is
                                // shown along with a "Server Error" toast.
                                tv_no_excellence_awards.setVisibility(View.VISIBLE);
                                Toast.makeText(AwardsSchoolScreenActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                   // This request shows no dialog of its own. It dismisses the one held in the
                   // progressDialog field, which the latest callAcheivmentAwards call created.
                   progressDialog.dismiss();

                }
                // On failure or timeout the excellence grid and its label are left unchanged.
                @Override
                public void onFailedToCompleteTask(Exception e) {

                }

                @Override
                public void onRequestTimeout(String res) {

                }
            });
        }
    }

}
