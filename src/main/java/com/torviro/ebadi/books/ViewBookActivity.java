/*
 * Shows one book's detail screen from Intent extras. onCreate colours the status bar, then shows
 * the cover URL, title and description set by the books adapter. onClick handles two views. The
 * PDF button hands the "pdf_file" extra to an external viewer through a chooser. The back image
 * returns to ViewBooksListActivity. The PDF URL is read from the intent at tap time and is not
 * stored in onCreate.
 */
package com.torviro.ebadi.books;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torviro.ebadi.R;

public class ViewBookActivity extends Activity implements View.OnClickListener {

    ImageView ivBack,iv_book_coverpic;
    Button btnPDF;
    TextView tv_book_title,tv_book_description;
    String book_coverpic,book_title,book_description;
    Bundle bundle;
    String IP_ADDRESS="http://192.168.2.60/";
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_book_detail_layout);

        Window window = getWindow();

        // Without this flag the window does not draw the status bar background, and the colour set
        // below would not appear.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {

            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBooks));
        }

        // Glide is given the application context below, so the cover load is not tied to this
        // activity's lifecycle.
        context = getApplicationContext();
        btnPDF = findViewById(R.id.btnPDF);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnPDF.setOnClickListener(this);

        iv_book_coverpic = findViewById(R.id.iv_book_coverpic);
        tv_book_title = findViewById(R.id.tv_book_title);
        tv_book_description = findViewById(R.id.tv_book_description);



        bundle = getIntent().getExtras();

        // With no extras the views keep their layout defaults. The PDF button is still wired, but
        // its extra lookup then returns null.
        if(bundle != null) {
            book_coverpic = bundle.getString("book_cover_pic");
            book_title = bundle.getString("book_title");
            book_description = bundle.getString("description");
            System.out.println("book_coverpic = "+book_coverpic+", book_title = "+book_title+", book_description = "+book_description);

            // The cover URL arrives complete with its base address, as built in the books adapter.
            Glide.with(context).load(book_coverpic).centerCrop().fitCenter().into(iv_book_coverpic);

            tv_book_title.setText(book_title);
            tv_book_description.setText(book_description);

        }



    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.btnPDF:

                String pdf_file = getIntent().getStringExtra("pdf_file");

                Intent target = new Intent(Intent.ACTION_VIEW);
                // The explicit MIME type means apps are matched as PDF handlers whatever the URL's
                // ending.
                target.setDataAndType(Uri.parse(pdf_file),"application/pdf");

                try {
                    // If no activity can take the intent, the exception is caught and a toast is
                    // shown instead of a crash.
                    startActivity(Intent.createChooser(target, "Open File"));
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(getApplicationContext(), "Please download any PDF Reader", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivBack:
                Intent intent = new Intent(this, ViewBooksListActivity.class);
                // If ViewBooksListActivity is already in the back stack, the activities above it,
                // including this one, are finished; otherwise a new one is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }

    }
}
