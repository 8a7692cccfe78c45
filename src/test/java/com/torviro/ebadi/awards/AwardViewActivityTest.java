/*
 * Checks the award detail screen, reached the way a user reaches it. openBestSchoolCard starts the
 * awards list, taps a card in its main grid and builds AwardViewActivity from the intent that tap
 * started. One test pages through a two-image award with the arrow buttons and then leaves by the
 * back icon, which must start the awards list and finish the detail screen. The other test checks
 * that a one-image award hides both arrows.
 */
package com.torviro.ebadi.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviro.ebadi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AwardViewActivityTest {

    /**
     * The position is an adapter position in recyclerView, the main grid, not in
     * recyclerViewExcellence. setup() takes the activity through create, start and resume, so its
     * views are filled when it is returned.
     */
    static AwardViewActivity openBestSchoolCard(int position) {
        AwardsSchoolScreenActivity awards = AwardsSchoolScreenActivityTest.startAwards();
        Intent intent = AwardsSchoolScreenActivityTest.clickCard(awards.recyclerView, position);
        return Robolectric.buildActivity(AwardViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAwardAndPagesThroughItsImages() {
        // Award 2 has two images.
        AwardViewActivity activity = openBestSchoolCard(1);
        // A count of 2 is the number of pages in the image pager, and both arrows show only when
        // there is more than one page, as the one-image test confirms.
        assertEquals(2, activity.vp_award_image.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.btn_next.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_previous.getVisibility());
        assertEquals("Riverside Public School", ((TextView) activity.findViewById(R.id.tv_schoolname)).getText().toString());
        assertTrue(activity.tv_location.getText().length() > 0);
        assertTrue(activity.tv_award_description.getText().length() > 0);

        // Next moves from page 0 to 1 and previous moves back to 0, so each tap moves exactly one
        // page.
        activity.btn_next.performClick();
        assertEquals(1, activity.vp_award_image.getCurrentItem());
        activity.btn_previous.performClick();
        assertEquals(0, activity.vp_award_image.getCurrentItem());

        // Back both starts the awards list again and finishes this screen, and both are asserted.
        activity.back_icon.performClick();
        assertEquals(AwardsSchoolScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneImageShowsNoArrows() {
        AwardViewActivity activity = openBestSchoolCard(0);
        assertEquals(1, activity.vp_award_image.getAdapter().getCount());
        assertEquals(View.GONE, activity.btn_next.getVisibility());
        assertEquals(View.GONE, activity.btn_previous.getVisibility());
    }
}
