/*
 * Backs a RecyclerView list of awards. Each row shows an image that Glide loads from the award's
 * picture path joined to a fixed site root, and it shows the school name when one is present. Row
 * data comes from the AwardsDataProvider list, while a separate map keyed by adapter position
 * supplies the raw JSON that a click forwards to AwardViewActivity. The list and the map are
 * matched only by position.
 */
package com.torviro.ebadi.awards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class AwardsRecyclerAdapter extends RecyclerView.Adapter<AwardsRecyclerAdapter.RecyclerViewHolder> {

    String IP_ADDRESS_THUMBNAIL = "http://www.school-portal.example/images/uploaded_images/";

    Context context;
    /**
     * Its size is the item count, and each bind looks up its row by position in it.
     */
    private ArrayList<AwardsDataProvider> arrayList ;
    /**
     * Keyed by adapter position, and the JSON text of the clicked row's entry becomes the
     * "awards_info" extra that AwardViewActivity parses.
     */
    Map<Integer,JSONObject> awards_info;


    public AwardsRecyclerAdapter(ArrayList<AwardsDataProvider> arrayList, Context context, Map<Integer,JSONObject> awards_list) {

        this.context = context;
        this.arrayList = arrayList;
        System.out.println("arrayList size = " + arrayList.size());
        this.awards_info = awards_list;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.award_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        AwardsDataProvider dataProvider = arrayList.get(position);

        final String award_thumbnail = dataProvider.getAward_pic();
        final String award_id = dataProvider.getId();
        final String school_name = dataProvider.getSchool_name();
        final String location = dataProvider.getLocation();
        final String award_description = dataProvider.getAward_description();
        final String created_at = dataProvider.getCreated_at();
        final String updated_at = dataProvider.getUpdated_at();

        System.out.println("awards my thumbnail = "+"http://www.school-portal.example/" +award_thumbnail);
        // The picture path is appended to the fixed site root string, so the stored path must be
        // relative to that root.
        Glide.with(context).load("http://www.school-portal.example/" + award_thumbnail).fitCenter().centerCrop().into(holder.imageView);

        // With a null or empty name the view is hidden.
        if (school_name != null && !school_name.isEmpty()) {
            holder.tv_schoolname.setVisibility(View.VISIBLE);
            holder.tv_schoolname.setText(school_name);

        } else {
            holder.tv_schoolname.setVisibility(View.GONE);
        }

        // The position is copied into a final local so the anonymous listener can capture it, and
        // it keeps the position as of this bind.
        final int i = position;
        holder.cardview_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("onclick:   " + i + "   " + awards_info.get(i) + "   " + awards_info.size());
                Intent intent = new Intent(context, AwardViewActivity.class);
                intent.putExtra("id", award_id);
                // The map must hold an entry for position i, because toString() is called on what
                // get returns.
                intent.putExtra("awards_info", awards_info.get(i).toString());
                intent.putExtra("award_thumbnail", award_thumbnail);
                intent.putExtra("school_name", school_name);
                intent.putExtra("location", location);
                intent.putExtra("award_description", award_description);
                intent.putExtra("created_at", created_at);
                intent.putExtra("updated_at", updated_at);
                intent.putExtra("arraylist", arrayList);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);


            }
        });


    }

    @Override
    public int getItemCount() {
        // Gives one row per provider entry, and the size of the map plays no part in it.
        return arrayList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every bind.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_schoolname;
        LinearLayout ll_holder_award;
        ImageView imageView;
        CardView cardview_award;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tv_schoolname = itemView.findViewById(R.id.tv_schoolname);

            ll_holder_award = itemView.findViewById(R.id.ll_holder_award);
            imageView = itemView.findViewById(R.id.award_image);
            cardview_award = itemView.findViewById(R.id.cardview_award);

        }
    }
}
