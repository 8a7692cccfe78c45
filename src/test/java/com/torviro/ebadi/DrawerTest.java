/*
 * Runs the same drawer checks on three screens. checkDrawer first builds the screen with no stored
 * userid and checks the guest labels and where each drawer row leads. It also checks that the menu
 * button slides the drawer open, that the videos row starts nothing while offline, and that the
 * app icon returns home and finishes the screen. It then stores a user, builds a new screen, and
 * checks the signed-in labels, the profile row, and that signing out clears userid. The guest part
 * has to run before credentials are written.
 */
package com.torviro.ebadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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

/**
 * The drawer of the Awards, Books and News screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Clicks a view and returns the class of the activity it started. getNextStartedActivity takes
     * intents off the queue one at a time, so each call sees the intent from its own click; a
     * click that starts nothing makes this throw on the null intent.
     */
    static String opened(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void checkDrawer(Class<? extends Activity> screen) {
        SharedPreferences credentials = RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0);
        Activity guest = Robolectric.buildActivity(screen).setup().get();
        // The header view with id nav_profile_pic shows Guest here, because no userid has been
        // stored yet.
        assertEquals("Guest", ((TextView) guest.findViewById(R.id.nav_profile_pic)).getText().toString());
        assertEquals("Sign In", ((TextView) guest.findViewById(R.id.nav_signOut)).getText().toString());
        assertEquals(LoginActivity.class.getName(), opened(guest, R.id.ll_profile));
        assertEquals(VideosListScreenActivity.class.getName(), opened(guest, R.id.ll_videos));
        assertEquals(ViewBooksListActivity.class.getName(), opened(guest, R.id.ll_Books));
        assertEquals(OrdersScreenActivity.class.getName(), opened(guest, R.id.ll_Orders));
        assertEquals(AwardsSchoolScreenActivity.class.getName(), opened(guest, R.id.ll_Awards));
        assertEquals(NewsScreenActivity.class.getName(), opened(guest, R.id.ll_News));
        final DrawerLayout drawer = guest.findViewById(R.id.drawerLayout);
        // The wait polls until the start drawer is fully open, or fails after Stub's 20-second
        // limit.
        guest.findViewById(R.id.menu).performClick();
        // Nothing draws here, so the test drives the drawer's slide the way drawing would.
        Stub.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // With the network taken away, the videos row shows the toast instead of starting the list
        // screen; the network stays off for the rest of the method.
        Stub.setNetwork(null);
        guest.findViewById(R.id.ll_videos).performClick();
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertEquals("Please check your Network", ShadowToast.getTextOfLatestToast());

        // The app icon starts the main screen and finishes the current one.
        assertEquals(MainScreenActivity.class.getName(), opened(guest, R.id.iv_ebadi_icon));
        assertTrue(guest.isFinishing());

        // commit writes synchronously, so the screen built next reads the signed-in user during
        // its setup.
        credentials.edit().putString("userid", "1").putString("username", "Asha").commit();
        Activity user = Robolectric.buildActivity(screen).setup().get();
        assertEquals("Asha", ((TextView) user.findViewById(R.id.nav_profile_pic)).getText().toString());
        assertEquals("Sign Out", ((TextView) user.findViewById(R.id.nav_signOut)).getText().toString());
        assertEquals(ProfilePageActivity.class.getName(), opened(user, R.id.ll_profile));
        // For a signed-in user, the sign-out row opens the login screen, finishes this one, and
        // removes userid from the stored credentials.
        assertEquals(LoginActivity.class.getName(), opened(user, R.id.ll_Signout));
        assertTrue(user.isFinishing());
        assertFalse(credentials.contains("userid"));
    }

    @Test
    public void awardsDrawer() {
        checkDrawer(AwardsSchoolScreenActivity.class);
    }

    @Test
    public void booksDrawer() {
        checkDrawer(ViewBooksListActivity.class);
    }

    @Test
    public void newsDrawer() {
        checkDrawer(NewsScreenActivity.class);
    }
}
