/*
 * Plays one video full screen. It takes the thumbnail and path file names from the
 * LOGIN_CREDENTIALS shared preferences, not from the launching intent, so those keys must be
 * written before this activity starts. onCreate builds URLs from the two base constants, shows the
 * thumbnail under a play button and loads the video without starting it. Tapping play swaps the
 * thumbnail for the playing video, and the completion listener restores the thumbnail and play
 * button when playback ends. The half-screen icon leaves through onBackPressed.
 */
package com.torviro.ebadi.videos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.R;

public class VideoFullScreenActivity extends Activity implements View.OnClickListener{
    ImageView iv_video_thumbnail_fullScreen,ivPlayFullScreen,iv_half_icon;
    VideoView vv_full_screen;
    String IP_ADDRESS_THUMBNAIL = "http://www.app-host.example/images/thumbnails/";
    String IP_ADDRESS_VIDEOS = "http://www.app-host.example/data/videos/uploaded_videos/";
    String full_video_thumbnail,full_video_path, full_video_title, full_video_id;
    MediaController mediaController;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_full_screen_layout);
        System.out.println("video full screen called");
        // FLAG_FULLSCREEN hides the status bar so the video can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // app creates shared preference with the name LOGIN_CREDENTIALS and  mode- private mode(access by this app only)
        mSharedPreferences = getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);
        //editor is used for storing data
        mEditor = mSharedPreferences.edit();

        iv_video_thumbnail_fullScreen = findViewById(R.id.iv_video_thumbnail_fullScreen);
        ivPlayFullScreen = findViewById(R.id.ivPlayFullScreen);
        iv_half_icon = findViewById(R.id.iv_half_icon);
        vv_full_screen = findViewById(R.id.vv_full_screen);

        // A missing key yields the empty default, which leaves the matching URL as just its base
        // folder.
        full_video_thumbnail = mSharedPreferences.getString("full_video_thumbnail","");
        full_video_path = mSharedPreferences.getString("full_video_path","");
        full_video_title = mSharedPreferences.getString("full_video_title","");
        full_video_id = mSharedPreferences.getString("full_video_id","");
        // One controller is created here and reused every time it is attached in onClick and
        // onCompletion.
        mediaController = new MediaController(VideoFullScreenActivity.this);

        ivPlayFullScreen.setOnClickListener(this);
        iv_half_icon.setOnClickListener(this);

        System.out.println("full screen video thumbnail = "+ IP_ADDRESS_THUMBNAIL+full_video_thumbnail);
        System.out.println("full screen video path = "+ IP_ADDRESS_VIDEOS+full_video_path);

        Glide.with(VideoFullScreenActivity.this).load(IP_ADDRESS_THUMBNAIL+full_video_thumbnail).into(iv_video_thumbnail_fullScreen);
        // The source is set here, but playback waits for the play button, so the thumbnail stays
        // on top until then.
        vv_full_screen.setVideoPath(IP_ADDRESS_VIDEOS+full_video_path);
        vv_full_screen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reloading the thumbnail and swapping visibility return the screen to the layout
                // it had before play was tapped.
                Glide.with(VideoFullScreenActivity.this).load(IP_ADDRESS_THUMBNAIL+full_video_thumbnail).into(iv_video_thumbnail_fullScreen);
                vv_full_screen.setVisibility(View.GONE);
                iv_video_thumbnail_fullScreen.setVisibility(View.VISIBLE);
                ivPlayFullScreen.setVisibility(View.VISIBLE);
                vv_full_screen.setMediaController(mediaController);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPlayFullScreen:
                ivPlayFullScreen.setVisibility(View.GONE);
                iv_video_thumbnail_fullScreen.setVisibility(View.GONE);
                vv_full_screen.setVisibility(View.VISIBLE);
                // The VideoView is made visible before start so playback is seen, and the
                // controller is attached after start.
                vv_full_screen.start();
                vv_full_screen.setMediaController(mediaController);
                break;
            case R.id.iv_half_icon:
                // Default back handling finishes this activity and returns to the previous screen.
                onBackPressed();
                break;
        }
    }
}
