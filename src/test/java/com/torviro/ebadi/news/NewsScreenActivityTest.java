/*
 * Tests the news list, the single news screen opened from a row, and the same screen opened from a
 * notification. open builds NewsScreenActivity and waits until the top row is laid out.
 * assertNewest checks the title, location and date that any view shows for the newest item, so the
 * list row and the single screen are held to the same text. Opening the list also resets the
 * stored notification count and broadcasts a zero badge. A screen opened from a notification gets
 * only a news_id and must fetch its item from the server.
 */
package com.torviro.ebadi.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torviro.ebadi.R;
import com.torviro.ebadi.Stub;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news list and one news item. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreenActivityTest {

    private NewsScreenActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(NewsScreenActivity.class).setup().get();
        list = activity.findViewById(R.id.news_recyclerView);
        // The point (1, 1) lies inside the first row, so a non-null child means at least one row
        // has been bound.
        Stub.waitFor(() -> list.findChildViewUnder(1, 1) != null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Checks the newest news item (id 3 of the stub) as shown by the given view. */
    private static void assertNewest(View view) {
        assertEquals("New Library Opens", text(view, R.id.tv_news_title));
        assertEquals("rajasthan, Jaipur", text(view, R.id.tv_news_location));
        assertEquals("2024-06-01", text(view, R.id.tv_news_date));
    }

    @Test
    public void listsNewsAndResetsNotificationCount() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0);
        // A count of 5 is stored first, so reading 0 afterwards shows the screen reset it. The
        // default of -1 tells a missing key apart from 0.
        prefs.edit().putString("email", "asha@school.example").putInt("notification_count", 5).commit();
        open();
        assertEquals(4, list.getAdapter().getItemCount());
        assertNewest(list.findChildViewUnder(1, 1));
        assertEquals(0, prefs.getInt("notification_count", -1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier broadcasts during startup do not
        // affect the test.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void swipeReloadsNews() throws Exception {
        open();
        RecyclerView.Adapter before = list.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The refresh listener is taken from the private mListener field and called directly, as a
        // swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A new adapter marks the reload, and it holds the same four items as before.
        Stub.waitFor(() -> list.getAdapter() != before);
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void offlineOrFailedLoadLeavesTheScreenUsable() {
        NetworkInfo network = Stub.setNetwork(null);
        activity = Robolectric.buildActivity(NewsScreenActivity.class).setup().get();
        // With no network the dialog is not left showing, and the toast names the network.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Please check your Network", ShadowToast.getTextOfLatestToast());

        Stub.setNetwork(network);
        ActivityController<NewsScreenActivity> controller = Robolectric.buildActivity(NewsScreenActivity.class);
        // The address is set before setup() so that the first load already goes to it.
        controller.get().IP_ADDRESS = "https://www.newsportal.example:9/api/index/"; // nothing answers there
        activity = controller.setup().get();
        Stub.waitFor(() -> !activity.progressDialog.isShowing());
        // A failed request ends with a Server Error toast and with the swipe spinner stopped.
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void showsTheTappedNewsRow() {
        open();
        list.findChildViewUnder(1, 1).findViewById(R.id.llNews1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The decor view holds the whole window, so assertNewest finds the same ids on the single
        // screen as on the list row.
        View item = Robolectric.buildActivity(NewsSingleScreenActivity.class, intent).setup().get().getWindow().getDecorView();
        assertNewest(item);
        assertEquals("A new library with two thousand books opened this week.", text(item, R.id.tv_news_content));
    }

    @Test
    public void looksUpNotifiedNewsOnServer() {
        // Only the notification flag and news_id are passed, so the text can appear only after the
        // screen looks up news 2 on the server, hence the wait on the title.
        Intent intent = new Intent().putExtra("notification", true).putExtra("news_id", "2");
        View item = Robolectric.buildActivity(NewsSingleScreenActivity.class, intent).setup().get().getWindow().getDecorView();
        Stub.waitFor(() -> text(item, R.id.tv_news_title).equals("Science Fair Winners"));
        assertEquals("kerala, Kochi", text(item, R.id.tv_news_location));
        assertEquals("2024-05-20", text(item, R.id.tv_news_date));
        assertEquals("Students showed working models at the district science fair.", text(item, R.id.tv_news_content));
    }
}
