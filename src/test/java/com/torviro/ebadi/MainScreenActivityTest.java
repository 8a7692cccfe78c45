/*
 * Checks the main screen against the stub server. Its recent-videos list fills from the answer and
 * each section row starts its screen. With the network off it shows a toast, starts no request,
 * and opens nothing.
 */
package com.torviro.ebadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.torviro.ebadi.DrawerTest.opened;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torviro.ebadi.awards.AwardsSchoolScreenActivity;
import com.torviro.ebadi.books.ViewBooksListActivity;
import com.torviro.ebadi.news.NewsScreenActivity;
import com.torviro.ebadi.orders.OrdersScreenActivity;
import com.torviro.ebadi.videos.VideosListScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    @Test
    public void opensEachSectionAndShowsRecentVideos() {
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recent_videos_recyclerView);
        // Waits for both the adapter and a laid-out row, because an adapter alone has no child
        // views yet to read a title from.
        Stub.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The stub answers with three videos, and the first is titled Algebra Basics.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Algebra Basics", ((TextView) list.getChildAt(0).findViewById(R.id.tvVideoHeader)).getText().toString());

        assertEquals(VideosListScreenActivity.class.getName(), opened(activity, R.id.ll_videos));
        assertEquals(ViewBooksListActivity.class.getName(), opened(activity, R.id.ll_Books));
        assertEquals(OrdersScreenActivity.class.getName(), opened(activity, R.id.ll_Orders));
        assertEquals(AwardsSchoolScreenActivity.class.getName(), opened(activity, R.id.ll_Awards));
        assertEquals(NewsScreenActivity.class.getName(), opened(activity, R.id.ll_News));
        // The profile row reads the stored userid when it is clicked. With none it opens login;
        // once userid is stored, the same screen opens the profile page without being rebuilt.
        assertEquals(LoginActivity.class.getName(), opened(activity, R.id.ll_profile));
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0).edit().putString("userid", "1").commit();
        assertEquals(ProfilePageActivity.class.getName(), opened(activity, R.id.ll_profile));
    }

    @Test
    public void networkOffShowsToastAndCallsNothing() {
        Stub.setNetwork(null);
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        assertEquals("Please check your Network", ShadowToast.getTextOfLatestToast());
        // The test takes a null dialog as proof that no videos request was started.
        assertNull(activity.progressDialog);
        // While offline, section rows start nothing.
        activity.findViewById(R.id.ll_News).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
