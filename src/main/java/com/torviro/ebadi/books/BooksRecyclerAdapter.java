/*
 * Feeds a RecyclerView with book rows from a list of BooksDataProvider. Each bind loads the cover
 * through Glide from the base URL plus the stored image path, then shows the title, the date, the
 * subject and the class. Tapping a row opens ViewBookActivity with extras for the PDF URL, the
 * cover URL, the title and the description. The list is kept by reference, so binding and the item
 * count read whatever the caller's list holds at that moment.
 */
package com.torviro.ebadi.books;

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

public class BooksRecyclerAdapter extends RecyclerView.Adapter<BooksRecyclerAdapter.RecyclerViewHolder> {


    /**
     * Shared with the caller. The RecyclerView only sees later changes to it after a notify call
     * on this adapter.
     */
    private ArrayList<BooksDataProvider> arrayList;
    Context context;
    /**
     * Joined to stored paths by plain string concatenation, so a path "covers/a.jpg" becomes this
     * base followed directly by "covers/a.jpg".
     */
    String IP_ADDRESS="http://www.books-portal.example/";

    /**
     * Finds each row's views once per inflated layout, so rebinding a recycled row does not search
     * the view tree again.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book;
        TextView tv_book_title,tv_book_date,tv_subject,tv_class;
        LinearLayout ll_book;



        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // ll_book is the clickable container for the whole row.
            ll_book = itemView.findViewById(R.id.ll_book);

            iv_book = itemView.findViewById(R.id.iv_book);
            tv_book_title = itemView.findViewById(R.id.tv_book_title);
            tv_book_date = itemView.findViewById(R.id.tv_book_date);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_class = itemView.findViewById(R.id.tv_class);
        }


    }

    /**
     * The raw ArrayList accepts any element type. An element that is not a BooksDataProvider fails
     * its cast at bind time inside the try block, so its row is skipped silently. A null list
     * throws here at size().
     */
    public BooksRecyclerAdapter(ArrayList arrayList, Context context) {
        this.context = context;
        this.arrayList = arrayList;
        System.out.println("arraylist size = "+arrayList.size());
    }
    @Override
    public BooksRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new BooksRecyclerAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BooksRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed. The row then keeps whatever text
        // and listener the reused holder last had.
        try {
            final BooksDataProvider dataProvider = arrayList.get(position);
            final String image = dataProvider.getIv_book();
            System.out.println("image == == = "+image);
            // A null image path is concatenated as the text "null", so Glide is asked for the base
            // URL followed by "null".
            Glide.with(context).load(IP_ADDRESS+image).centerCrop().fitCenter()
                    .into(holder.iv_book);
            System.out.println("my image == == = "+IP_ADDRESS+image);

            // Captured as final so the click listener below can use it at tap time.
            final String pdf_file = dataProvider.getPdf_book();


            holder.tv_book_title.setText(dataProvider.getTv_book_title());
            // Only the part before the first space is shown, so "<day> <time>" becomes "<day>". A
            // value with no space is shown whole, and a null date shows empty.
            String[] date = (dataProvider.getTv_book_date() == null ? "" : dataProvider.getTv_book_date()).split(" ");
            holder.tv_book_date.setText(date[0]);
            holder.tv_subject.setText(dataProvider.getBook_subject());
            // A null class is shown as "class : null".
            holder.tv_class.setText("class : "+dataProvider.getBook_class());

            System.out.println("my subject = "+dataProvider.getBook_subject()+"------ my class = "+dataProvider.getBook_class());

            // A new listener replaces the one the recycled holder had, so a tap always uses the
            // data bound last.
            holder.ll_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewBookActivity.class);


                    // Both URLs are built here, so ViewBookActivity gets complete addresses and
                    // adds no prefix of its own.
                    intent.putExtra("pdf_file", IP_ADDRESS + pdf_file);
                    intent.putExtra("book_cover_pic", IP_ADDRESS + image);
                    intent.putExtra("book_title", dataProvider.getTv_book_title());
                    // This runs at tap time, outside the try above. A null description is sent empty.
                    intent.putExtra("description", dataProvider.getBook_description() == null ? "" : dataProvider.getBook_description().trim());

                    System.out.println("pdf file = = " + pdf_file + ", book_cover_pic = " + IP_ADDRESS + image + ", book_title = " + dataProvider.getTv_book_title() + ", description = " + dataProvider.getBook_description()+"categoryorclass = "+dataProvider.getBook_class()+"  book_subject = ="+dataProvider.getBook_subject());
                    context.startActivity(intent);
                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, so the count changes as soon as the shared list
        // changes.
        return arrayList.size();
    }

}
