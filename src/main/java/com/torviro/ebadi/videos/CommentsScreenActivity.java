/*
 * Shows one video and its comments. onCreate copies the video's fields from the launching intent
 * into thumbnail, title, video_id and video_path, fills the header views, and when online calls
 * callComments. callComments posts the token and video_id to getcomments through ApiCallHelper and
 * turns each entry of the comments array into a CommentsDataProvider, shown through
 * CommentsRecyclerAdapter. tv_no_comments appears whenever the final list is empty or the request
 * fails. onClick needs the fields from onCreate, because it saves them before starting the player.
 */
package com.torviro.ebadi.videos;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One video's details from the extras VideosRecyclerAdapter puts, and its comments from the
 * "getcomments" endpoint. The play icon opens VideoFullScreenActivity through the full_video_*
 * keys of LOGIN_CREDENTIALS.
 */
public class CommentsScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Endpoint names such as getcomments are appended to this base.
     */
    String IP_ADDRESS = "https://www.app-host.example/api/index/";
    /**
     * Ends with a slash, so a bare file name like a.jpg is joined on directly.
     */
    String IP_ADDRESS_YOUTUBE = "http://www.app-host.example/images/thumbnails/";
    ImageView video_thumbnail, ivPlay;
    TextView tvVideoHeader, tv_video_description, tv_class, tv_subject, tv_video_likes, tv_video_views, tv_no_comments;
    RecyclerView comments_recyclerView;
    SharedPreferences mSharedPreferences;
    ProgressDialog progressDialog;
    /**
     * Set from the intent in onCreate; callComments sends video_id, and onClick saves all four.
     */
    String thumbnail, title, video_id, video_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_screen_layout);
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS", MODE_PRIVATE);
        video_thumbnail = findViewById(R.id.video_thumbnail);
        ivPlay = findViewById(R.id.ivPlay);
        tvVideoHeader = findViewById(R.id.tvVideoHeader);
        tv_video_description = findViewById(R.id.tv_video_description);
        tv_class = findViewById(R.id.tv_class);
        tv_subject = findViewById(R.id.tv_subject);
        tv_video_likes = findViewById(R.id.tv_video_likes);
        tv_video_views = findViewById(R.id.tv_video_views);
        tv_no_comments = findViewById(R.id.tv_no_comments);
        comments_recyclerView = findViewById(R.id.comments_recyclerView);
        comments_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivPlay.setOnClickListener(this);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and thumbnail is dereferenced by
        // contains below, so the launching intent must carry video_thumbnail.
        thumbnail = intent.getStringExtra("video_thumbnail");
        title = intent.getStringExtra("video_title");
        video_id = intent.getStringExtra("video_id");
        video_path = intent.getStringExtra("video_path");
        System.out.println("comments screen video id = " + video_id + ", path = " + video_path);
        // The same rule as the list: a bare file name lies in the server's thumbnail folder.
        Glide.with(this).load(thumbnail.contains("/") ? thumbnail : IP_ADDRESS_YOUTUBE + thumbnail)
                .centerCrop().into(video_thumbnail);
        tvVideoHeader.setText(title);
        tv_video_description.setText(intent.getStringExtra("description_ebadi"));
        // String concatenation turns a missing extra into the text "null" after the label.
        tv_class.setText("class : " + intent.getStringExtra("classorcategory_ebadi"));
        tv_subject.setText("subject : " + intent.getStringExtra("subject_ebadi"));
        tv_video_likes.setText("likes : " + intent.getStringExtra("video_likes"));
        tv_video_views.setText("views : " + intent.getStringExtra("video_views"));

        // If offline now, the header still shows, but comments are requested only here and nothing
        // retries later.
        if (isNetworkAvailable()) {
            callComments();
        } else {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void callComments() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("token", "c2Nob29sYXBp");
        // If the intent lacked video_id this is null, and ApiCallHelper sends it as an empty
        // field.
        data.put("video_id", video_id);
        ApiCallHelper apiCallHelper = new ApiCallHelper(this, IP_ADDRESS + "getcomments", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                System.out.println("comments responce = " + responce);
                progressDialog.dismiss();
                // Declared before the try so the visibility check after it sees the list even when
                // parsing stops part way.
                ArrayList<CommentsDataProvider> comments_array = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(responce);
                    // When success is false, the loop is skipped, but an adapter with the empty
                    // list is still set below.
                    if (object.getBoolean("success")) {
                        JSONArray jsonArray = object.getJSONArray("comments");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject comment = jsonArray.getJSONObject(i);
                            // Every key is required; a missing one throws before the adapter is
                            // set, so nothing is listed even if earlier entries parsed.
                            comments_array.add(new CommentsDataProvider(comment.getString("profile_pic"),
                                    comment.getString("admin_approval"), comment.getString("first_name"),
                                    comment.getString("comment"), comment.getString("comment_file"),
                                    comment.getString("user_id"), comment.getString("video_id"),
                                    comment.getString("commented_by")));
                        }
                    }
                    comments_recyclerView.setAdapter(new CommentsRecyclerAdapter(comments_array, CommentsScreenActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Decided from the list alone, e.g. an empty array or success false shows the
                // label, while a list cut short by an exception hides it.
                tv_no_comments.setVisibility(comments_array.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                progressDialog.dismiss();
                // Failure and timeout show the empty label, without the reason.
                tv_no_comments.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestTimeout(String message) {
                progressDialog.dismiss();
                tv_no_comments.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Bound only to ivPlay. apply() updates the in-memory preferences at once, so the next screen
     * reads the new values even before they reach disk.
     */
    @Override
    public void onClick(View v) {
        // VideoFullScreenActivity reads the video from these keys, not from extras.
        mSharedPreferences.edit()
                .putString("full_video_thumbnail", thumbnail)
                .putString("full_video_path", video_path)
                .putString("full_video_title", title)
                .putString("full_video_id", video_id)
                .apply();
        startActivity(new Intent(this, VideoFullScreenActivity.class));
    }
}
