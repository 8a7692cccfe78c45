/*
 * Binds a list of video records into rows of video_item_layout and makes the play area of each row
 * open CommentsScreenActivity for that video. Binding fills the thumbnail, title, time, class and
 * subject the same way as the recent videos list. It then installs a click listener that copies
 * the record's fields into intent extras. The receiving screen gets every value only through those
 * extras, so their key names are the interface between the two screens.
 */
package com.torviro.ebadi.videos;

import android.content.Context;
import android.content.Intent;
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

public class VideosRecyclerAdapter extends RecyclerView.Adapter<VideosRecyclerAdapter.RecyclerViewHolder> {
    String IP_ADDRESS_THUMBNAIL = "http://www.demo-host.example/webdemo/app/public/images/thumbnails/";
    String IP_ADDRESS_VIDEOS = "http://www.app-host.example/data/videos/uploaded_videos/";
    /**
     * Base URL that a thumbnail file name without any slash is appended to; values containing a
     * slash bypass it.
     */
    String IP_ADDRESS_YOUTUBE = "http://www.app-host.example/images/thumbnails/";

    /**
     * Stored by reference and must not be null, since the constructor calls size() on it.
     */
    private ArrayList<VideosDataProvider> arrayList ;
    Context context;
    public VideosRecyclerAdapter(ArrayList<VideosDataProvider> arrayList, android.content.Context context) {
        this.context = context;
        this.arrayList = arrayList;
        System.out.println("arrayList size = "+arrayList.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final VideosDataProvider dataProvider = arrayList.get(position);
        final String video_thumbnail = dataProvider.getImg_res();
        System.out.println("video thumbnail = "+video_thumbnail);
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
        System.out.println("Video Recycler Data"+" video heading = " + dataProvider.getVideo_title()+"--- video time = "+ dataProvider.getVideo_time() +"class = " +dataProvider.getClassorcategory()+"---subject = "+dataProvider.getSubject());
        holder.tv_class.setText("class : "+dataProvider.getClassorcategory());
        holder.tv_subject.setText("subject : "+dataProvider.getSubject());

        // Each bind replaces any earlier listener on a recycled holder, and the new one captures
        // this row's record, so a tap opens the video the holder was bound to last.
        holder.ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is read back by its key, so renaming a key here without changing the
                // reader loses that value.
                Intent mIntent = new Intent(context, CommentsScreenActivity.class);
                mIntent.putExtra("video_thumbnail",dataProvider.getImg_res());
                mIntent.putExtra("video_title",dataProvider.getVideo_title());
                mIntent.putExtra("video_id",dataProvider.getVideo_id());
                // The raw stored path is sent, not the IP_ADDRESS_VIDEOS URL that the log line
                // below builds; video_url is sent as read and may be null.
                mIntent.putExtra("video_path",video_path);
                mIntent.putExtra("video_url",video_url);
                mIntent.putExtra("video_likes",dataProvider.getVideo_likes());
                mIntent.putExtra("video_views",dataProvider.getVideo_views());
                mIntent.putExtra("video_like_status",dataProvider.getVideo_like_status());
                mIntent.putExtra("video_liked_by",dataProvider.getVideo_liked_by());
                // share_url is null for records built with the thirteen-argument constructor, and
                // the extra then carries null.
                mIntent.putExtra("share_url",dataProvider.getShare_url());
                // Unlike the others, these three keys carry an _ebadi suffix, so the reader must
                // use the suffixed names.
                mIntent.putExtra("description_ebadi", dataProvider.getDescription());
                mIntent.putExtra("classorcategory_ebadi", dataProvider.getClassorcategory());
                mIntent.putExtra("subject_ebadi", dataProvider.getSubject());
                System.out.println("last =>desc "+  dataProvider.getDescription()+", class = "+dataProvider.getClassorcategory()+", subject = "+dataProvider.getSubject());
                System.out.println("put extra video path = "+ IP_ADDRESS_VIDEOS+ video_path);
                System.out.println("put extra video url = "+video_url);
                System.out.println("put extra video liked by = "+dataProvider.getVideo_liked_by());
                System.out.println("put extra video like status = "+dataProvider.getVideo_like_status());
                System.out.println("adapter clicked ");
                // The activity starts through the adapter's stored context, the same one passed to
                // Glide.
                context.startActivity(mIntent);
            }
        });




    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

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

    /**
     * Static, so a single listener is shared by every instance of this adapter.
     */
    public static OnItemClickListener mItemClickListener;
    /**
     * Callback type for reporting a tapped row's view together with its adapter position.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }

}
