/*
 * Feeds a RecyclerView with news rows from a list of NewsDataProvider. Each row shows the title,
 * "state, location" and the date up to its first space. Tapping a row opens
 * NewsSingleScreenActivity with every field as an extra. Binding has no try block, so an exception
 * in onBindViewHolder propagates to the RecyclerView instead of being swallowed.
 */
package com.torviro.ebadi.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviro.ebadi.R;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.RecyclerViewHolder> {

    private ArrayList<NewsDataProvider> arrayList;
    Context context;
    String IP_ADDRESS = "http://www.books-portal.example/images/uploaded_images/";

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_news_title, tv_news_location, tv_news_date;
        LinearLayout llNews1;

        /**
         * Looks up the row's views once per inflated layout, and every rebind of a recycled row
         * reuses them.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_location = itemView.findViewById(R.id.tv_news_location);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            llNews1 = itemView.findViewById(R.id.llNews1);
        }


    }

    /**
     * The list is kept by reference, not copied. A null list throws here at size().
     */
    public NewsRecyclerAdapter(ArrayList<NewsDataProvider> arrayList, Context context) {
        this.context = context;
        this.arrayList = arrayList;
        System.out.println("ebadi.ebadiproject.news arraylist size = " + arrayList.size());
    }


    @Override
    public NewsRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsRecyclerAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsRecyclerAdapter.RecyclerViewHolder holder, int position) {
        final NewsDataProvider dataProvider = arrayList.get(position);

        // Captured as finals so the click listener can send them at tap time.
        final String news_content = dataProvider.getNews_content();
        final String news_picture = dataProvider.getNews_picture();
        final String news_title = dataProvider.getNews_title();
        final String news_location = dataProvider.getNews_location();
        final String news_date = dataProvider.getNews_date();

        System.out.println("NewsRecyclerAdapter data = > content == " + news_content + ", pic " + news_picture + ", title = " + news_title + ",loc " + news_location + "date = " + news_date);
        // news_date must not be null, or this split throws. "<day> <time>" leaves "<day>" in
        // date[0], and a date with no space is kept whole.
        String[] date = news_date.split(" ");
        holder.tv_news_title.setText(dataProvider.getNews_title());
        // A null state or location is shown as the text "null", as in "null, <location>".
        holder.tv_news_location.setText(dataProvider.getNews_state() + ", " + dataProvider.getNews_location());
        holder.tv_news_date.setText(date[0]);

        // Set again on every bind, replacing the recycled holder's listener, so a tap uses this
        // position's data.
        holder.llNews1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsSingleScreenActivity.class);
                intent.putExtra("news_content", news_content);
                intent.putExtra("news_title", news_title);
                intent.putExtra("news_location", news_location);
                intent.putExtra("news_date", news_date);
                // The picture is passed as stored, with no base URL added here.
                intent.putExtra("news_picture", news_picture);
                // The state is read from the item when the row is tapped, while the other extras
                // were captured at bind time.
                intent.putExtra("news_state", dataProvider.getNews_state());
                System.out.println("news_content = " + news_content + "news_picture = " + news_picture);
                context.startActivity(intent);
            }


        });
    }


    @Override
    public int getItemCount() {
        // Follows the shared list's current size.
        return arrayList.size();
    }

}
