/*
 * Tests the books list screen and the single book screen it opens. open builds
 * ViewBooksListActivity and waits until the list adapter and both spinners are filled from the
 * server. search picks spinner items, taps search and returns the row count, or 0 when the empty
 * label shows. openTopBook taps the first visible row and builds ViewBookActivity from the intent
 * that tap started. open sets the fields activity, list, standard and subject, and the helpers
 * read them, so open must run before search. The tests cover the first list and spinners,
 * searching, swipe refresh, offline and unreachable server, binding a row with missing fields, and
 * handing a book's PDF to a viewer.
 */
package com.torviro.ebadi.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.torviro.ebadi.R;
import com.torviro.ebadi.Stub;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The books list and one book. */
@RunWith(RobolectricTestRunner.class)
public class ViewBooksListActivityTest {

    private ViewBooksListActivity activity;
    private RecyclerView list;
    private Spinner standard, subject;

    private void open() {
        activity = Robolectric.buildActivity(ViewBooksListActivity.class).setup().get();
        list = activity.findViewById(R.id.books_recyclerView);
        standard = activity.findViewById(R.id.select_standard);
        subject = activity.findViewById(R.id.select_subject);
        // A non-null adapter alone does not show that the spinners are filled, so their counts are
        // waited on too.
        Stub.waitFor(() -> list.getAdapter() != null && standard.getCount() > 0 && subject.getCount() > 0);
    }

    /** Picks the spinners' items, taps search, waits for the list or the empty label to change. */
    private int search(int standardItem, int subjectItem) {
        standard.setSelection(standardItem);
        subject.setSelection(subjectItem);
        // Idling the main looper runs the work posted by the two selections before search is
        // tapped, so the click sees the chosen items.
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView.Adapter before = list.getAdapter();
        TextView empty = activity.findViewById(R.id.tv_no_books);
        int label = empty.getVisibility();
        activity.findViewById(R.id.btnSearch).performClick();
        // A search answers either with a new adapter or by changing the empty label, so waiting on
        // only one of them would hang on the other outcome.
        Stub.waitFor(() -> list.getAdapter() != before || empty.getVisibility() != label);
        // The label decides the result: while it is visible, the list's adapter is not counted.
        return empty.getVisibility() == View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the list's top row (the newest book) and opens the screen it asks for. */
    private ViewBookActivity openTopBook() {
        open();
        // The point (1, 1) lies inside the top row, so this waits until the first row is laid out.
        Stub.waitFor(() -> list.findChildViewUnder(1, 1) != null);
        list.findChildViewUnder(1, 1).findViewById(R.id.ll_book).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ViewBookActivity.class, intent).setup().get();
    }

    @Test
    public void listsBooksAndFillsSpinnersFromServer() {
        open();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_books).getVisibility());
        assertEquals("Standard", standard.getItemAtPosition(0));
        assertEquals("7", standard.getItemAtPosition(2));
        assertEquals("Subject", subject.getItemAtPosition(0));
        assertEquals("Science", subject.getItemAtPosition(2));
    }

    @Test
    public void searchesByClassSubjectBothOrNeither_andSwipeResets() throws Exception {
        open();
        // Item 0 of each spinner is its prompt, so choosing it leaves that field out of the
        // search, and search(1, 0) filters by standard only.
        assertEquals(4, search(1, 0));          // class 6
        assertEquals(2, search(0, 2));          // Science
        assertEquals(0, search(2, 2));          // class 7 + Science: the empty label
        assertEquals("no rows beside the label", View.GONE, list.getVisibility());
        // With both spinners at their prompts all five books come back, and a toast asks for both
        // choices.
        assertEquals(5, search(0, 0));          // neither: all books, with a hint
        assertEquals("Select Standard and Subject", ShadowToast.getTextOfLatestToast());

        assertEquals(4, search(1, 0));          // then a swipe clears the search
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, because no swipe gesture is simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        RecyclerView.Adapter before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Stub.waitFor(() -> list.getAdapter() != before);
        assertEquals(5, list.getAdapter().getItemCount());
        // After the refresh the standard spinner is back at its prompt, so the earlier filter is
        // gone along with the filtered list.
        assertEquals(0, standard.getSelectedItemPosition());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void offlineOrUnreachableServerLeavesTheScreenUsable() {
        NetworkInfo network = Stub.setNetwork(null);
        activity = Robolectric.buildActivity(ViewBooksListActivity.class).setup().get();
        // With no network the dialog is not left showing, and the toast names the network.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Please check your Network", ShadowToast.getTextOfLatestToast());

        Stub.setNetwork(network);
        ActivityController<ViewBooksListActivity> controller = Robolectric.buildActivity(ViewBooksListActivity.class);
        // The address is set on controller.get() before setup() runs the lifecycle, so the very
        // first load already uses it.
        controller.get().IP_ADDRESS = "https://www.schoolbooks.example:9/api/index/"; // nothing answers there
        activity = controller.setup().get();
        Stub.waitFor(() -> !activity.progressDialog.isShowing());
    }

    @Test
    public void rowWithoutDateOrDescriptionShowsAndOpensItsOwnBook() {
        open();
        ArrayList<BooksDataProvider> books = new ArrayList<>();
        books.add(new BooksDataProvider("c1.png", "First", "2024-01-01 10:00:00", "a.pdf", "One", "6", "Maths"));
        // The second book has a null date and a null description.
        books.add(new BooksDataProvider("c2.png", "Second", null, "b.pdf", null, "7", "Science"));
        BooksRecyclerAdapter adapter = new BooksRecyclerAdapter(books, activity);
        BooksRecyclerAdapter.RecyclerViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the second book over the first checks that its nulls replace the first book's
        // date, and that the click listener follows the new position.
        adapter.onBindViewHolder(holder, 1); // the holder is reused for the second book
        assertEquals("", holder.tv_book_date.getText().toString());
        holder.ll_book.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Second", intent.getStringExtra("book_title"));
        // A null description is passed on as an empty string, not as null.
        assertEquals("", intent.getStringExtra("description"));
    }

    @Test
    public void showsBookAndHandsPdfToViewer() {
        ViewBookActivity book = openTopBook();
        assertEquals("Science Lab Manual Class 6", ((TextView) book.findViewById(R.id.tv_book_title)).getText().toString());
        assertEquals("Simple experiments for class 6 science.",
                ((TextView) book.findViewById(R.id.tv_book_description)).getText().toString());

        book.findViewById(R.id.btnPDF).performClick();
        // The PDF is opened through a chooser that wraps an ACTION_VIEW intent carrying the PDF's
        // URL and the type application/pdf.
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse("http://www.books-portal.example/files/books/science6lab.pdf"), view.getData());
    }

    @Test
    public void toastsWhenNoPdfViewer() {
        ViewBookActivity book = openTopBook();
        // checkActivities(true) makes startActivity fail when no activity can handle the intent,
        // which is how a device without a PDF viewer is modelled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        book.findViewById(R.id.btnPDF).performClick();
        assertEquals("Please download any PDF Reader", ShadowToast.getTextOfLatestToast());
    }
}
