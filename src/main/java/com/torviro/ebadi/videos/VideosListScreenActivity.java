/*
 * Shows the video list. On create, if a network is connected, it shows a progress dialog, asks the
 * server's getvideos endpoint for videos through ApiCallHelper, and passes the answer to
 * readVideos. readVideos turns the JSON into VideosDataProvider rows, which are handed to a
 * VideosRecyclerAdapter. Each of the helper's three callbacks closes the dialog. Every outcome
 * except a non-empty parsed list makes the no-videos text visible. When offline, the screen only
 * shows a toast and sends no request.
 */
package com.torviro.ebadi.videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of videos from the "getvideos" endpoint; a row's play opens CommentsScreenActivity.
 */
public class VideosListScreenActivity extends Activity {

    /**
     * Base address for requests; callVideos appends the endpoint name to it directly, so it has to
     * end with a slash.
     */
    String IP_ADDRESS = "https://www.app-host.example/api/index/";
    RecyclerView videos_recyclerView;
    TextView tv_no_videos;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_list_layout);
        videos_recyclerView = findViewById(R.id.videos_recyclerView);
        tv_no_videos = findViewById(R.id.tv_no_videos);
        // The layout manager is set here, before callVideos sets an adapter, because RecyclerView
        // lays out no rows without one.
        videos_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (isNetworkAvailable()) {
            callVideos();
        } else {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline just like a network that is present but not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the "videos" answer into rows; an answer with success false gives no rows.
     */
    public static ArrayList<VideosDataProvider> readVideos(JSONObject object) throws JSONException {
        ArrayList<VideosDataProvider> videos_array = new ArrayList<>();
        // getBoolean throws JSONException if success is missing or cannot be read as a boolean, so
        // such an answer reaches the catch in callVideos instead of returning an empty list.
        if (!object.getBoolean("success")) {
            return videos_array;
        }
        // Every entry must carry all fourteen string fields, because getString throws on a missing
        // key. For example, three entries where the second lacks share_url produce an exception,
        // not two rows. Rows that are read keep the server's order.
        JSONArray jsonArray = object.getJSONArray("videos");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject video = jsonArray.getJSONObject(i);
            videos_array.add(new VideosDataProvider(video.getString("video_thumbnail"), video.getString("video_title"),
                    video.getString("video_time"), video.getString("video_path"), video.getString("video_id"),
                    video.getString("video_url"), video.getString("video_likes"), video.getString("video_views"),
                    video.getString("video_like_status"), video.getString("video_liked_by"),
                    video.getString("classorcategory"), video.getString("subject"), video.getString("description"),
                    video.getString("share_url")));
        }
        System.out.println("videos array size = " + videos_array.size());
        return videos_array;
    }

    public void callVideos() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        // With cancelable off, the back key cannot close the dialog, so only the callbacks below
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        // A fixed value, sent under the token parameter with every list request.
        data.put("token", "c2Nob29sYXBp");
        ApiCallHelper apiCallHelper = new ApiCallHelper(this, IP_ADDRESS + "getvideos", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                System.out.println("videos responce = " + responce);
                progressDialog.dismiss();
                try {
                    ArrayList<VideosDataProvider> videos_array = readVideos(new JSONObject(responce));
                    // A new adapter is set on each good answer, which replaces any rows shown
                    // before.
                    videos_recyclerView.setAdapter(new VideosRecyclerAdapter(videos_array, VideosListScreenActivity.this));
                    tv_no_videos.setVisibility(videos_array.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_no_videos.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                // Failure and timeout end the same way as an unreadable answer: the dialog closes,
                // the no-videos text shows, and the list is left as it was.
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
}
