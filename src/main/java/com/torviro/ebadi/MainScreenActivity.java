/*
 * Home screen. onCreate binds the six section rows to onClick and, when online, calls
 * callRecentVideos. That posts the token to getvideos through ApiCallHelper, parses the answer
 * with VideosListScreenActivity.readVideos and shows it through RecentVideosAdapater. tv_no_videos
 * becomes visible for an empty list, a parse error, a failure or a timeout. onClick maps a tapped
 * row to an activity, and the profile row goes to LoginActivity or ProfilePageActivity depending
 * on the userid saved in LOGIN_CREDENTIALS.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviro.ebadi.awards.AwardsSchoolScreenActivity;
import com.torviro.ebadi.books.ViewBooksListActivity;
import com.torviro.ebadi.news.NewsScreenActivity;
import com.torviro.ebadi.orders.OrdersScreenActivity;
import com.torviro.ebadi.videos.RecentVideosAdapater;
import com.torviro.ebadi.videos.VideosDataProvider;
import com.torviro.ebadi.videos.VideosListScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home screen and the app's launcher: one row per section, and the recent videos below them.
 */
public class MainScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Endpoint names are appended to this base; getvideos is the only one used here.
     */
    String IP_ADDRESS_VIDEOS = "https://www.app-host.example/api/index/";
    LinearLayout ll_videos, ll_Books, ll_Orders, ll_Awards, ll_News, ll_profile;
    RecyclerView recent_videos_recyclerView;
    TextView tv_no_videos;
    SharedPreferences mSharedPreferences;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS", MODE_PRIVATE);
        ll_videos = findViewById(R.id.ll_videos);
        ll_Books = findViewById(R.id.ll_Books);
        ll_Orders = findViewById(R.id.ll_Orders);
        ll_Awards = findViewById(R.id.ll_Awards);
        ll_News = findViewById(R.id.ll_News);
        ll_profile = findViewById(R.id.ll_profile);
        recent_videos_recyclerView = findViewById(R.id.recent_videos_recyclerView);
        tv_no_videos = findViewById(R.id.tv_no_videos);
        // A RecyclerView lays out nothing without a layout manager, so it is set before the
        // request can deliver an adapter.
        recent_videos_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ll_videos.setOnClickListener(this);
        ll_Books.setOnClickListener(this);
        ll_Orders.setOnClickListener(this);
        ll_Awards.setOnClickListener(this);
        ll_News.setOnClickListener(this);
        ll_profile.setOnClickListener(this);

        // Recent videos are requested only here; if offline now, the section rows still work but
        // the list is not loaded later.
        if (isNetworkAvailable()) {
            callRecentVideos();
        } else {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void callRecentVideos() {
        // A fresh dialog per call, not cancelable; every listener branch dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("token", "c2Nob29sYXBp");
        ApiCallHelper apiCallHelper = new ApiCallHelper(this, IP_ADDRESS_VIDEOS + "getvideos", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                System.out.println("recent videos responce = " + responce);
                progressDialog.dismiss();
                try {
                    // readVideos gets the whole answer object; any exception from it or from the
                    // JSON parse lands in the catch, which shows the empty label.
                    ArrayList<VideosDataProvider> videos_array = VideosListScreenActivity.readVideos(new JSONObject(responce));
                    recent_videos_recyclerView.setAdapter(new RecentVideosAdapater(videos_array, MainScreenActivity.this));
                    // An empty but valid list still gets an adapter, and the label tells the user
                    // there is nothing.
                    tv_no_videos.setVisibility(videos_array.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_no_videos.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                progressDialog.dismiss();
                tv_no_videos.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestTimeout(String message) {
                progressDialog.dismiss();
                tv_no_videos.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        // Each row id picks a target; default covers ll_profile, the only other view bound to this
        // listener.
        switch (v.getId()) {
            case R.id.ll_videos:
                screen = VideosListScreenActivity.class;
                break;
            case R.id.ll_Books:
                screen = ViewBooksListActivity.class;
                break;
            case R.id.ll_Orders:
                screen = OrdersScreenActivity.class;
                break;
            case R.id.ll_Awards:
                screen = AwardsSchoolScreenActivity.class;
                break;
            case R.id.ll_News:
                screen = NewsScreenActivity.class;
                break;
            default:
                // The profile needs a signed-in user; the check is made at each tap.
                String userid = mSharedPreferences.getString("userid", "");
                // With no stored userid, getString returns the empty default and the tap opens
                // LoginActivity.
                screen = userid.isEmpty() ? LoginActivity.class : ProfilePageActivity.class;
                break;
        }
        // Profile and login open even offline; the five section screens need the network and
        // otherwise leave the user here with a toast.
        if (screen == ProfilePageActivity.class || screen == LoginActivity.class || isNetworkAvailable()) {
            Intent intent = new Intent(this, screen);
            // If the target is already in the task, CLEAR_TOP closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }
}
