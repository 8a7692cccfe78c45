/*
 * Pager adapter that inflates one page per award on demand, loads its image with Glide from the
 * base address plus award_pic, and removes the page when the pager discards it. The inflated page
 * view is itself the key object that instantiateItem returns, which is why isViewFromObject
 * compares by identity.
 */
package com.torviro.ebadi.awards;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.R;

import java.util.List;

/**
 * One pager page per award entry, showing that entry's image.
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * award_pic is appended directly, so it must be a path relative to this base.
     */
    String IP_ADDRESS = "http://www.school-portal.example/";

    Context context;
    List<AwardsDataProvider> arrayList;

    public ViewPagerAdapter(Context context, List<AwardsDataProvider> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // The list is read live; after it changes, the pager must be told through
        // notifyDataSetChanged.
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the page is added to the container explicitly below before it
        // is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_list_item, container, false);
        ImageView img = view.findViewById(R.id.img);
        System.out.println("pager image = " + IP_ADDRESS + arrayList.get(position).getAward_pic());
        // fitCenter scales the whole image into the view without cropping it.
        Glide.with(context).load(IP_ADDRESS + arrayList.get(position).getAward_pic()).fitCenter().into(img);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
