/*
 * Lists the signed-in user's orders. onCreate checks the connection and calls callOrders, which
 * posts the token and the userid saved by LoginActivity to getorders through ApiCallHelper. On
 * success each order object is inflated into a row and appended to ll_orders, and the empty label
 * is hidden. A failure or a timeout shows tv_no_orders, and the progress dialog is dismissed on
 * every listener path.
 */
package com.torviro.ebadi.orders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviro.ebadi.ApiCallHelper;
import com.torviro.ebadi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's orders from the "getorders" endpoint, one row each; the answer's message
 * stands in the label when there are none.
 */
public class OrdersScreenActivity extends Activity {

    /**
     * Endpoint names such as getorders are appended to this base.
     */
    String IP_ADDRESS = "https://www.school-portal.example/api/index/";
    LinearLayout ll_orders;
    TextView tv_no_orders;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_layout);
        ll_orders = findViewById(R.id.ll_orders);
        tv_no_orders = findViewById(R.id.tv_no_orders);
        // Orders are requested only here; if offline now, nothing retries later.
        if (isNetworkAvailable()) {
            callOrders();
        } else {
            Toast.makeText(this, "Please check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void callOrders() {
        // A fresh dialog per call, not cancelable; every listener branch dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("token", "c2Nob29sYXBp");
        // Before any login getString returns the empty default, and the request is still sent with
        // that id.
        data.put("userid", getSharedPreferences("LOGIN_CREDENTIALS", MODE_PRIVATE).getString("userid", ""));
        System.out.println("orders data = " + data);
        ApiCallHelper apiCallHelper = new ApiCallHelper(this, IP_ADDRESS + "getorders", data);
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                System.out.println("orders responce = " + responce);
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responce);
                    // getBoolean throws when success is missing, which skips to the catch and
                    // leaves the label as it was.
                    if (object.getBoolean("success")) {
                        JSONArray orders = object.getJSONArray("orders");
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject order = orders.getJSONObject(i);
                            // Inflating against ll_orders with attachToRoot false gives the row
                            // its parent's layout params; addView below attaches it. The text
                            // reads like "Maths x 2", and created_at keeps only the text before
                            // its first space, or the whole value if it has none.
                            View row = getLayoutInflater().inflate(R.layout.order_item_layout, ll_orders, false);
                            ((TextView) row.findViewById(R.id.tv_order_book)).setText(
                                    order.getString("book") + " x " + order.getString("quantity"));
                            ((TextView) row.findViewById(R.id.tv_order_status)).setText(
                                    order.getString("status") + ", " + order.getString("created_at").split(" ")[0]);
                            ll_orders.addView(row);
                        }
                        tv_no_orders.setVisibility(View.GONE);
                    } else {
                        tv_no_orders.setText(object.getString("message"));
                        tv_no_orders.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parse error only prints the trace; rows added before the failing entry
                    // stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                progressDialog.dismiss();
                // Failure and timeout show tv_no_orders with its current text, without the reason.
                tv_no_orders.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestTimeout(String message) {
                progressDialog.dismiss();
                tv_no_orders.setVisibility(View.VISIBLE);
            }
        });
    }
}
