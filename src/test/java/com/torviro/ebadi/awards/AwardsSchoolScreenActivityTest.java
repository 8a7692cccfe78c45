/*
 * Drives the school awards screen, which shows an excellence grid and a main grid that loads
 * awards page by page as it scrolls. startAwards waits for the first page of 15 awards and for the
 * excellence adapter. clickCard taps a card in either grid and returns the intent that tap
 * started; AwardViewActivityTest builds on both helpers. The tests cover paging to the end, paging
 * after a failed or offline load, opening an excellence award and signing out. Loads show
 * progressDialog, which the tests read to know that a request has ended.
 */
package com.torviro.ebadi.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torviro.ebadi.LoginActivity;
import com.torviro.ebadi.R;
import com.torviro.ebadi.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AwardsSchoolScreenActivityTest {

    /**
     * 15 is the size of the first page. The excellence adapter is waited on as well, because the
     * count alone could be reached while recyclerViewExcellence still has no adapter.
     */
    static AwardsSchoolScreenActivity startAwards() {
        final AwardsSchoolScreenActivity activity = Robolectric.buildActivity(AwardsSchoolScreenActivity.class).setup().get();
        Stub.waitFor(() -> activity.awards_array.size() == 15 && activity.recyclerViewExcellence.getAdapter() != null);
        return activity;
    }

    /**
     * scrollToPosition makes the grid lay out the row so that it gets a holder, because an
     * off-screen position has none. The started intent is read from the application's shadow, so
     * callers need not pass the activity.
     */
    static Intent clickCard(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        Stub.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardview_award).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsBothGridsAndPagesOnScroll() {
        final AwardsSchoolScreenActivity activity = startAwards();
        assertEquals(3, activity.recyclerViewExcellence.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.tv_no_acheivement_awards.getVisibility());
        // The excellence grid keeps its own adapter and layout manager.
        assertSame(activity.recyclerView.getAdapter(), activity.adapter);
        assertSame(activity.recyclerView.getLayoutManager(), activity.gridLayoutManager);

        // The second page asks from offset 15, so it holds awards 16 to 18.
        activity.recyclerView.scrollBy(0, 5000);
        Stub.waitFor(() -> activity.awards_array.size() == 18);
        assertEquals("16", activity.awards_array.get(15).getId());
        assertEquals(18, activity.recyclerView.getAdapter().getItemCount());

        // The page after the last one is empty, and the label stays hidden beside the awards.
        activity.recyclerView.scrollBy(0, 5000);
        // The dialog closing is the only sign that the empty page was handled, since the list size
        // does not change.
        Stub.waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(18, activity.awards_array.size());
        assertEquals(View.GONE, activity.tv_no_acheivement_awards.getVisibility());
    }

    /** Scrolls the grid up and back to its end, so that it asks for the next page again. */
    private static void scrollToEnd(AwardsSchoolScreenActivity activity) {
        activity.recyclerView.scrollBy(0, -5000);
        activity.recyclerView.scrollBy(0, 5000);
    }

    @Test
    public void pagingGoesOnAfterAFailedOrOfflineLoad() {
        final AwardsSchoolScreenActivity activity = startAwards();
        // The first dialog is kept so that the wait below can tell the failed load's dialog from
        // the one left over from startup.
        final ProgressDialog first = activity.progressDialog;
        String address = activity.IP_ADDRESS;
        activity.IP_ADDRESS = "https://www.school-portal.example:9/api/index/"; // nothing answers there
        scrollToEnd(activity);
        // A new dialog that is no longer showing means the request to the unreachable address was
        // made and has ended.
        Stub.waitFor(() -> activity.progressDialog != first && !activity.progressDialog.isShowing());

        // setNetwork returns the previous network info, so the offline scroll can be followed by
        // putting that network back.
        NetworkInfo network = Stub.setNetwork(null);
        scrollToEnd(activity);
        Stub.setNetwork(network);
        activity.IP_ADDRESS = address;
        scrollToEnd(activity);
        // Reaching 18 after the failed and offline attempts shows that neither attempt stopped
        // paging and that the second page was still loaded.
        Stub.waitFor(() -> activity.awards_array.size() == 18);
    }

    @Test
    public void excellenceCardOpensThatAward() throws Exception {
        AwardsSchoolScreenActivity activity = startAwards();
        // Position 1 of the excellence grid is the award with id 102, and its whole JSON travels
        // as awards_info alongside the id.
        Intent intent = clickCard(activity.recyclerViewExcellence, 1);
        assertEquals(AwardViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("id"));
        assertEquals("102", new JSONObject(intent.getStringExtra("awards_info")).getString("id"));
    }

    @Test
    public void signOutForgetsTheUser() {
        // These values are written before the activity starts so that the screen begins with a
        // signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0).edit()
                .putString("userid", "1").putString("username", "Asha").commit();
        AwardsSchoolScreenActivity activity = startAwards();
        activity.findViewById(R.id.ll_Signout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // contains returns false after sign-out, so the userid key is removed rather than set to
        // an empty value.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0).contains("userid"));
    }
}
