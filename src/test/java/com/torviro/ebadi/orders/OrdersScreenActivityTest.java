/*
 * Checks that the orders screen lists the orders of the user whose userid is stored under
 * LOGIN_CREDENTIALS, and shows a label when there are none. ordersOf stores the userid before the
 * activity starts and returns once its progressDialog is no longer showing, that is, once the load
 * has ended.
 */
package com.torviro.ebadi.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torviro.ebadi.R;
import com.torviro.ebadi.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersScreenActivityTest {

    /**
     * The userid is committed before setup(), so the screen loads that user's orders. Each call
     * overwrites whatever userid was stored before.
     */
    static OrdersScreenActivity ordersOf(String userid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_CREDENTIALS", 0).edit().putString("userid", userid).commit();
        final OrdersScreenActivity activity = Robolectric.buildActivity(OrdersScreenActivity.class).setup().get();
        Stub.waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void showsTheSignedInUsersOrders() {
        OrdersScreenActivity activity = ordersOf("1");
        assertEquals(2, activity.ll_orders.getChildCount());
        View first = activity.ll_orders.getChildAt(0);
        assertEquals("Maths for Class 6 x 2", ((TextView) first.findViewById(R.id.tv_order_book)).getText().toString());
        // Only the first 11 characters, "Delivered" plus a comma and a space, are compared, so
        // whatever follows the comma may vary.
        assertEquals("Delivered, ", ((TextView) first.findViewById(R.id.tv_order_status)).getText().toString().substring(0, 11));
        assertEquals(View.GONE, activity.tv_no_orders.getVisibility());
    }

    @Test
    public void userWithoutOrdersSeesTheAnswersMessage() {
        OrdersScreenActivity activity = ordersOf("3");
        assertEquals(0, activity.ll_orders.getChildCount());
        assertEquals(View.VISIBLE, activity.tv_no_orders.getVisibility());
        assertEquals("No orders found", activity.tv_no_orders.getText().toString());
    }
}
