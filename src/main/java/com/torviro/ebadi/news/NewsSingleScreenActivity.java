/*
 * Shows one news item in full. Its content comes from intent extras sent by the list, or, when the
 * notification extra is true, from a get-single-news request keyed by news_id. onCreate and
 * onNewIntent share the same notification branch, and both sources fill the same image and three
 * text fields, keeping only the part of the date before its first space. Back, by the button or by
 * the ivBack image, opens the news list with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.torviro.ebadi.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSingleScreenActivity extends Activity implements View.OnClickListener {

    public TextView tv_news_title, tv_news_content, tv_news_location, tv_news_date;
    public ImageView iv_news_picture, ivBack;
    /**
     * Picks the source of the content: true fetches from the server by news_id; false reads the
     * extras directly.
     */
    boolean notification;
    /**
     * Base for the image; the news_image file name from the extras or the response is appended to
     * it.
     */
    String IP_ADDRESS_NEWS_THUMBNAIL = "https://www.newsportal.example/images/uploaded_images/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_single_screen);
        Window window = NewsSingleScreenActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorNews));
        }
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        iv_news_picture = findViewById(R.id.iv_news_picture);
        tv_news_title = findViewById(R.id.tv_news_title);
        tv_news_location = findViewById(R.id.tv_news_location);
        tv_news_date = findViewById(R.id.tv_news_date);
        tv_news_content = findViewById(R.id.tv_news_content);
        // Only the notification branch is inside the try, so an error while it is being set up is
        // logged and the screen stays empty.
        try {
            System.out.println("notifaction in oncreate " + getIntent().getBooleanExtra("notification", false));
            notification = getIntent().getBooleanExtra("notification", false);
            if (notification) {
                String post_id = getIntent().getStringExtra("news_id");
                System.out.println("post id " + post_id);
                callNotificationServer(post_id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // For a launch from the list, news_date must be present: splitting a null would throw, and
        // this part is outside the try.
        if (!notification) {
            if (getIntent() != null) {
                String news_picture = getIntent().getStringExtra("news_picture");
                String news_content = getIntent().getStringExtra("news_content");
                String news_title = getIntent().getStringExtra("news_title");
                String news_location = getIntent().getStringExtra("news_location");
                String news_date = getIntent().getStringExtra("news_date");
                // Only element 0 is used, so a value such as "a b" is shown as "a"; a value with
                // no space is shown whole.
                String news_date_split[] = news_date.split(" ");
                String news_state = getIntent().getStringExtra("news_state");

                System.out.println("news_picture = " + IP_ADDRESS_NEWS_THUMBNAIL + news_picture + "    news_content = " + news_content + "   news_title = " + news_title + "    news_location = " + news_location + "    news_date = " + news_date);

                // override(500, 200) asks the image library for a 500 by 200 pixel image before it
                // goes into the view.
                Glide.with(NewsSingleScreenActivity.this)
                        .load(IP_ADDRESS_NEWS_THUMBNAIL + news_picture).override(500, 200).into(iv_news_picture);
                tv_news_title.setText(news_title);
                // The location line reads state, then a comma, then location.
                tv_news_location.setText(news_state + ", " + news_location);
                tv_news_date.setText(news_date_split[0]);
                tv_news_content.setText(news_content);

            }
        }
    }

    /**
     * The new intent is only read here, not stored with setIntent. A new intent whose notification
     * extra is false leaves the current content unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("inside ");
        try {
            System.out.println("notifaction in onIntent " + intent.getBooleanExtra("notification", false));
            notification = intent.getBooleanExtra("notification", false);
            if (notification) {
                String post_id = intent.getStringExtra("news_id");
                System.out.println("post id 1 " + post_id);
                callNotificationServer(post_id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one item by news_id and fills the views in the callback. The request carries the
     * same fixed token form field as the list request.
     */
    private void callNotificationServer(String post_id) {
        final Map<String, String> data = new HashMap<>();
        data.put("token", "c2Nob29sYXBp");
        data.put("news_id", post_id);
        ApiCallHelper apiCallHelper = new ApiCallHelper(NewsSingleScreenActivity.this, "https://www.newsportal.example/api/index/get-single-news", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String response) {

                System.out.println("response ======>" + data + "  " + response);
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // Only the first element of newsData is shown. An empty array throws into the
                    // catch, leaving the views blank. The date here is created_at, not updated_at.
                    if (success) {
                        JSONArray news = jsonObject.getJSONArray("newsData");
                        JSONObject newsobj = news.getJSONObject(0);
                        String id = newsobj.getString("id");
                        String title = newsobj.getString("title");
                        String news_content = newsobj.getString("news");
                        String picture = newsobj.getString("news_image");
                        String location = newsobj.getString("location");
                        String state = newsobj.getString("state");
                        String date = newsobj.getString("created_at");
                        String updated_at = newsobj.getString("updated_at");
                        String news_by = newsobj.getString("news_by");
                        String status = newsobj.getString("status");


                        Glide.with(NewsSingleScreenActivity.this)
                                .load(IP_ADDRESS_NEWS_THUMBNAIL + picture).override(500, 200).into(iv_news_picture);
                        tv_news_title.setText(title);
                        tv_news_location.setText(state + ", " + location);
                        tv_news_date.setText(date.split(" ")[0]);
                        tv_news_content.setText(news_content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailedToCompleteTask(Exception result) {
                result.printStackTrace();

            }

            @Override
            public void onRequestTimeout(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                // Opens the list without finishing this screen; CLEAR_TOP removes this screen if
                // the list is already below it in the task.
                Intent intent = new Intent(this, NewsScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, then the list is opened with CLEAR_TOP.
        super.onBackPressed();
        Intent intent = new Intent(this, NewsScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
