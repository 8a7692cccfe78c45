/*
 * Shows one award in detail: onCreate parses a JSON string passed as the "awards_info" extra and
 * splits its comma-separated award_image field into one AwardsDataProvider per image. That list
 * goes to a ViewPagerAdapter that backs the image pager. The school name, location and description
 * text come from the same JSON object, and each page entry carries the same copies of those
 * fields. Next and previous buttons step through the pager and are shown only when there is more
 * than one image, while the back icon returns to AwardsSchoolScreenActivity.
 */
package com.torviro.ebadi.awards;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviro.ebadi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardViewActivity extends Activity {

    ViewPager vp_award_image;
    ImageView back_icon;
    ImageButton btn_next, btn_previous;
    ImageView iv_ebadi_icon;

    /**
     * Filled once in onCreate with one entry per image name, then handed to the pager adapter.
     */
    List<AwardsDataProvider> arrayList = new ArrayList<>();
    JSONObject jsonObject;
    TextView tv_schoolname,tv_location,tv_award_description;
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.award_view_layout_detail);

        //------------------------------------------------------------------------Back button---------------------------------------------------------
        back_icon = findViewById(R.id.menu);
        // The layout's menu icon is reused as a back arrow, and the logo icon is hidden on this
        // screen.
        back_icon.setImageResource(R.drawable.ic_back);
        iv_ebadi_icon = findViewById(R.id.iv_ebadi_icon);
        iv_ebadi_icon.setVisibility(View.GONE);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP clears the activities above an existing AwardsSchoolScreenActivity
                // instead of stacking a new one, and finish() also closes this screen.
                Intent intent = new Intent(AwardViewActivity.this, AwardsSchoolScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //------------------------------------------------next and previous button--------------------------------------------------------------------
        btn_next = findViewById(R.id.btn_next);
        btn_previous = findViewById(R.id.btn_previous);

        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // vp_award_image is read only when the button is clicked, and by then onCreate has
                // assigned it further down.
                vp_award_image.setCurrentItem(getItem(+1), true);
            }
            private int getItem(int i) {
                return vp_award_image.getCurrentItem() + i;
            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This getItem subtracts its argument, so passing +1 moves back one page, for
                // example from page 2 to page 1.
                vp_award_image.setCurrentItem(getItem(+1), true);
            }
            private int getItem(int i) {
                return vp_award_image.getCurrentItem() - i;
            }
        });

        //------------------------------------------------color changing in status bar----------------------------------------------------------
        Window window = getWindow();
        // The flag lets the window paint the status bar background, and setStatusBarColor exists
        // only from Lollipop, hence the version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAwards));
        }

        vp_award_image = findViewById(R.id.vp_award_image);

        tv_schoolname = findViewById(R.id.tv_schoolname);
        tv_location = findViewById(R.id.tv_location);
        tv_award_description = findViewById(R.id.tv_award_description);

        // Without extras nothing is parsed, and the text views and the pager stay empty.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            try {

                // Each getString throws JSONException when its key is missing, which jumps to the
                // catch block and skips filling the views and setting the adapter.
                jsonObject = new JSONObject(bundle.getString("awards_info"));
                String award_image = jsonObject.getString("award_image");
                String id = jsonObject.getString("id");
                String school_name = jsonObject.getString("school_name");
                String location = jsonObject.getString("location");
                String award_description = jsonObject.getString("award_description");
                String created_at = jsonObject.getString("created_at");
                String updated_at = jsonObject.getString("updated_at");
                System.out.println("my award = "+award_image);

                // For example "a.jpg,b.jpg" gives two entries and makes both buttons visible,
                // while a value with no comma gives one entry and hides them.
                String[] award_images = award_image.split(",");
                for(int i = 0; i < award_images.length; i++) {
                    System.out.println("hi image = " +award_images[i]);
                    arrayList.add(new AwardsDataProvider(award_images[i],id,school_name,location,award_description,created_at,updated_at));
                    // The result depends only on the array length, so every pass of the loop sets
                    // the same visibility.
                    if (award_images.length > 1) {
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_next.setVisibility(View.VISIBLE);
                    } else {
                        btn_previous.setVisibility(View.GONE);
                        btn_next.setVisibility(View.GONE);
                    }
                }
                tv_schoolname.setText(school_name);
                tv_location.setText(location);
                tv_award_description.setText(award_description);

                // The adapter is set only after the list holds every image, so the pager gets all
                // of its pages at once.
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this,arrayList);
                System.out.println("awards array = " +arrayList);
                vp_award_image.setAdapter(viewPagerAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
