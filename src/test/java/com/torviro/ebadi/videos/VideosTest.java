/*
 * Follows a user from the home screen to a video. openFirstVideo taps the videos entry on
 * MainScreenActivity, builds the videos list from the intent that tap started, and taps play on
 * its first row. It then builds CommentsScreenActivity from that intent and returns once its
 * comments list has an adapter. row scrolls a list to a position and returns the bound row view.
 * The tests check the video's details and comments, how a comment's file opens by its type, and
 * that play stores the video's id under full_video_id and opens the full-screen player for that
 * video.
 */
package com.torviro.ebadi.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torviro.ebadi.MainScreenActivity;
import com.torviro.ebadi.R;
import com.torviro.ebadi.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The videos list, one video with its comments, and the full-screen player, each opened by its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling first lays out the row so that it gets a holder, and the adapter is waited on
        // too because the list may fill only after setup() returns.
        Stub.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static CommentsScreenActivity openFirstVideo() {
        MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        home.findViewById(R.id.ll_videos).performClick();
        VideosListScreenActivity videos = Robolectric.buildActivity(VideosListScreenActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        row(videos.videos_recyclerView, 0).findViewById(R.id.ll_play).performClick();
        // The count can be checked after the tap because row has already waited for the adapter.
        assertEquals(3, videos.videos_recyclerView.getAdapter().getItemCount());
        Intent intent = shadowOf(videos).getNextStartedActivity();
        CommentsScreenActivity activity = Robolectric.buildActivity(CommentsScreenActivity.class, intent).setup().get();
        Stub.waitFor(() -> activity.comments_recyclerView.getAdapter() != null);
        return activity;
    }

    @Test
    public void videoRowOpensItsDetailsAndComments() {
        CommentsScreenActivity activity = openFirstVideo();
        assertEquals("Algebra Basics", activity.tvVideoHeader.getText().toString());
        // The labels carry their prefixes inside the text itself, so the whole string is compared.
        assertEquals("class : 6", activity.tv_class.getText().toString());
        assertEquals("subject : Maths", activity.tv_subject.getText().toString());
        assertEquals("likes : 12", activity.tv_video_likes.getText().toString());
        assertEquals(3, activity.comments_recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.tv_no_comments.getVisibility());
    }

    @Test
    public void commentFileOpensByItsKind() {
        CommentsScreenActivity activity = openFirstVideo();
        RecyclerView comments = activity.comments_recyclerView;

        // Comment 0 has a PDF, so its eye icon opens a chooser around a PDF view intent. Comment 1
        // opens a dialog holding an image view. Comment 2 has no file, so its icon is gone.
        row(comments, 0).findViewById(R.id.iv_eye).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        assertEquals("http://www.app-host.example/images/comments/notes.pdf", pdf.getDataString());

        row(comments, 1).findViewById(R.id.iv_eye).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.img) != null);

        assertEquals(View.GONE, row(comments, 2).findViewById(R.id.iv_eye).getVisibility());
        // The holder that showed the comment without a file, reused for one with a file.
        RecyclerView.ViewHolder reused = comments.findViewHolderForAdapterPosition(2);
        comments.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.iv_eye).getVisibility());
    }

    @Test
    public void playOpensTheFullScreenPlayerOfThatVideo() {
        CommentsScreenActivity comments = openFirstVideo();
        comments.ivPlay.performClick();
        SharedPreferences credentials = RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0);
        // Tapping play stores the video id 1 under full_video_id in LOGIN_CREDENTIALS as well as
        // starting the player.
        assertEquals("1", credentials.getString("full_video_id", ""));

        Intent intent = shadowOf(comments).getNextStartedActivity();
        VideoFullScreenActivity player = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        // The VideoView's shadow gives back the path the player set, which is built from the host
        // and the uploaded file name.
        assertEquals("http://www.app-host.example/data/videos/uploaded_videos/algebra.mp4",
                shadowOf(player.vv_full_screen).getVideoPath());
        // Play shows the video view and hides the thumbnail, and the half icon finishes the player
        // to leave full screen.
        player.ivPlayFullScreen.performClick();
        assertEquals(View.VISIBLE, player.vv_full_screen.getVisibility());
        assertEquals(View.GONE, player.iv_video_thumbnail_fullScreen.getVisibility());
        player.iv_half_icon.performClick();
        assertTrue(player.isFinishing());
    }
}
