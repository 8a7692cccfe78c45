/*
 * Binds a list of video records into rows of video_item_layout, showing each video's thumbnail,
 * title, time, class and subject. The rows here are display only: this adapter sets no click
 * handlers, and it only logs the video path and URL it reads. Where the thumbnail comes from
 * depends on whether the stored image value contains a slash.
 */
package com.torviro.ebadi.videos;

import android.content.Context;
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

public class RecentVideosAdapater extends RecyclerView.Adapter<RecentVideosAdapater.RecyclerViewHolder>{
    String IP_ADDRESS_THUMBNAIL = "http://www.demo-host.example/webdemo/app/public/images/thumbnails/";
    String IP_ADDRESS_VIDEOS = "http://www.app-host.example/data/videos/uploaded_videos/";
    /**
     * Base URL that a thumbnail file name without any slash is appended to.
     */
    String IP_ADDRESS_YOUTUBE = "http://www.app-host.example/images/thumbnails/";

    /**
     * Kept by reference, so rows reflect the caller's list at bind time; it must not be null
     * because the constructor calls size() on it.
     */
    private ArrayList<VideosDataProvider> arrayList ;
    Context context;

    public RecentVideosAdapater(ArrayList<VideosDataProvider> arrayList, android.content.Context context) {
        this.context = context;
        this.arrayList = arrayList;
        System.out.println("arrayList size = "+arrayList.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final VideosDataProvider dataProvider = arrayList.get(position);
        final String video_thumbnail = dataProvider.getImg_res();
        // a bare file name is resolved against the server's thumbnail folder, anything else is used as a full url
        if(!video_thumbnail.contains("/")){
            Glide.with(context).load(IP_ADDRESS_YOUTUBE+video_thumbnail)
                    .centerCrop()
                    .into(holder.video_thumbnail);
        }else{
            Glide.with(context).load(video_thumbnail)
                    .centerCrop()
                    .into(holder.video_thumbnail);
        }
        final String video_path = dataProvider.getVideo_path();
        final String video_url = dataProvider.getVideo_url();
        if(video_url!=null) {
            System.out.println("video urlssssss ==== " + video_url);
        }
        holder.tvVideoHeader.setText(dataProvider.getVideo_title());
        holder.tvVideoTime.setText(dataProvider.getVideo_time());
        // String concatenation turns a null class or subject into the text null, so a missing
        // value shows as class : null rather than failing.
        holder.tv_class.setText("class : "+dataProvider.getClassorcategory());
        holder.tv_subject.setText("subject : "+dataProvider.getSubject());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches each row view once per holder so that binding only assigns values.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView video_thumbnail,ivPlay;
        TextView tvVideoHeader, tvVideoTime, tv_class, tv_subject;
        LinearLayout ll_play;

        public RecyclerViewHolder(final View view) {
            super(view); 
            video_thumbnail = view.findViewById(R.id.video_thumbnail);
            ivPlay = view.findViewById(R.id.ivPlay);
            tvVideoHeader = view.findViewById(R.id.tvVideoHeader);
            tvVideoTime = view.findViewById(R.id.tvVideoTime);
            tv_class = view.findViewById(R.id.tv_class);
            tv_subject = view.findViewById(R.id.tv_subject);
            ll_play = view.findViewById(R.id.ll_play);
        }
    }

}
