/*
 * Binds a list of comment records into rows of comments_layout, each showing the commenter's round
 * profile picture, first name and comment text. onCreateViewHolder inflates a row,
 * RecyclerViewHolder caches its views once, and onBindViewHolder fills them from the record at
 * that position. Profile pictures come from a base URL joined with the stored file name, with a
 * bundled drawable used when the name is null or empty or the download fails. Rows with an
 * attached file also get an eye icon that opens the file as a pdf in another app or as an image in
 * a dialog.
 */
package com.torviro.ebadi.videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.GlideRoundImageTransform;
import com.torviro.ebadi.R;

import java.util.ArrayList;

public class CommentsRecyclerAdapter extends RecyclerView.Adapter<CommentsRecyclerAdapter.RecyclerViewHolder>{
    /**
     * Base URL that a profile picture file name is appended to, so a name like abc.jpg is loaded
     * from this base followed by abc.jpg.
     */
    String IP_ADDRESS_PROFILE_PIC = "http://www.app-host.example/images/uploaded_images/";
    /**
     * Base URL for attached comment files; the stored file path is appended to it for both the pdf
     * viewer and the image dialog.
     */
    String IP_ADDRESS_THUMBNAIL = "http://www.app-host.example/";


    /**
     * Stored by reference, not copied, so the rows reflect whatever this same list holds when the
     * RecyclerView asks for them.
     */
    ArrayList<CommentsDataProvider> arrayList;
    Context context;

    public CommentsRecyclerAdapter(ArrayList<CommentsDataProvider> arrayList, Context context) {
        this.context = context;
        this.arrayList = arrayList;
        // The list must not be null, since size() is called on it right away.
        System.out.println("comments arraylist size = "+arrayList.size());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout parameters resolve.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final CommentsDataProvider dataProvider = arrayList.get(position);
        String profile_pic = dataProvider.getProfile_pic();
        // Binding expects the admin approval value to be a decimal integer string, as
        // Integer.parseInt throws NumberFormatException otherwise.
        System.out.println("abaca = "+Integer.parseInt(dataProvider.getAdmin_approval()));
        System.out.println("my position = "+position);
        // Together these two calls leave the row VISIBLE, whatever state a recycled holder had
        // before.
        holder.itemView.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.VISIBLE);
        // A null or empty name loads the bundled profilepic drawable through Glide, so it gets the
        // same center crop and round transform as downloaded pictures.
        if(profile_pic== null || profile_pic.isEmpty()) {
            Glide.with(context).load(R.drawable.profilepic)
                    .placeholder(R.drawable.profilepic)
                    .centerCrop()
                    .bitmapTransform(new GlideRoundImageTransform(context))
                    .into(holder.comments_profilePic);
        }else if(profile_pic != null && !profile_pic.isEmpty()){
                // The placeholder shows the default picture while loading, and error keeps it if
                // the download fails.
                Glide.with(context).load(IP_ADDRESS_PROFILE_PIC+profile_pic)
                        .centerCrop()
                        .error(R.drawable.profilepic)
                        .placeholder(R.drawable.profilepic)
                        .bitmapTransform(new GlideRoundImageTransform(context))
                        .into(holder.comments_profilePic);
        }

        holder.tv_profile_name.setText(dataProvider.getFirst_name());
        holder.tv_comment.setText(dataProvider.getComment());
        // The eye icon shows, with its click handler, only for rows that have an attached file.
        if(dataProvider.getComment_file() != null && !dataProvider.getComment_file().isEmpty()){
            holder.iv_eye.setVisibility(View.VISIBLE);
            // pdf attachments open in an external viewer, anything else is shown as an image in a dialog
            holder.iv_eye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment_file = dataProvider.getComment_file();
                    // The file is read again at click time, so the toast appears only if it is
                    // null or empty when the icon is tapped.
                    if(comment_file != null && !comment_file.isEmpty()) {
                        System.out.println(("comments fileeeeeeeeee = " + IP_ADDRESS_THUMBNAIL + comment_file));
                        // The test is case sensitive and needs no dot: a.pdf opens in the viewer,
                        // while a.PDF falls through to the image dialog.
                        if (comment_file.endsWith("pdf")) {
                            System.out.println(("comments fileemmmm = " + IP_ADDRESS_THUMBNAIL + comment_file));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(IP_ADDRESS_THUMBNAIL + comment_file), "application/pdf");
                            // The chooser lets the user pick which installed app handles the
                            // application/pdf URL.
                            context.startActivity(Intent.createChooser(intent, "Open File"));
                        } else {
                            Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The findViewById call below works because setContentView has already
                            // inflated pager_list_item into the dialog.
                            dialog.setContentView(R.layout.pager_list_item);
                            dialog.show();
                            ImageView imgDisplay;
                            imgDisplay = dialog.findViewById(R.id.img);
                            Glide.with(context)
                                    .load(IP_ADDRESS_THUMBNAIL + comment_file)
                                    .fitCenter()
                                    .into(imgDisplay);
                        }
                    }else{
                        Toast.makeText(context, "No image/ pdf here", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            System.out.println("thumb = " + IP_ADDRESS_PROFILE_PIC + profile_pic);
            System.out.println("recycler adapter data =>  profile pic =  " + dataProvider.getProfile_pic() + " profile name = " + dataProvider.getFirst_name() + " comment = " + dataProvider.getComment()
                    + " userid" + dataProvider.getUser_id() + "videoid = " + dataProvider.getVideo_id() + "commented by = " + dataProvider.getCommented_by());
        }else{
            // Holders are recycled, so without hiding the icon here a holder last bound to a row
            // with a file would keep showing its icon and old listener.
            holder.iv_eye.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values on
     * cached references.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView comments_profilePic,iv_eye;
        TextView tv_profile_name,  tv_comment;
        RelativeLayout comment_single;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            comments_profilePic = itemView.findViewById(R.id.comments_profilePic);
            tv_profile_name = itemView.findViewById(R.id.tv_profile_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_eye = itemView.findViewById(R.id.iv_eye);
            comment_single = itemView.findViewById(R.id.comment_single);
        }
    }
}
