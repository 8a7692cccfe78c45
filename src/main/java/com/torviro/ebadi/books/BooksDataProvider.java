/*
 * Holds one book's fields as plain strings, all set at once by the constructor and read back
 * through getters. The books adapter reads them to fill a list row and to build the extras for the
 * detail screen.
 */
package com.torviro.ebadi.books;

public class BooksDataProvider {
    /**
     * iv_book is an image path that the adapter appends to its base URL to load the cover.
     */
    private String iv_book,tv_book_title;
    /**
     * Shown by the adapter only up to the first space, so "<day> <time>" is displayed as "<day>".
     */
    private String tv_book_date;
    /**
     * A path, not a full URL; the adapter prefixes its base URL before passing it on.
     */
    private String pdf_book;
    private String book_description,book_class,book_subject;

    public String getPdf_book() {
        return pdf_book;
    }

    public void setPdf_book(String pdf_book) {
        this.pdf_book = pdf_book;
    }


    /**
     * Every parameter is a String, so callers that swap two arguments still compile and store the
     * values in the wrong fields. Each value goes through its setter unchecked, and a null is kept
     * as null.
     */
    public BooksDataProvider(String iv_book,String tv_book_title,String tv_book_date,String pdf_book,String book_description,String book_class,String book_subject)
            {
        this.setIv_book(iv_book);
        this.setTv_book_title(tv_book_title);
        this.setTv_book_date(tv_book_date);
        this.setPdf_book(pdf_book);
        this.setBook_description(book_description);
        this.setBook_class(book_class);
        this.setBook_subject(book_subject);

    }

    public String getBook_subject() {
        return book_subject;
    }

    public void setBook_subject(String book_subject) {
        this.book_subject = book_subject;
    }

    public String getBook_class() {
        return book_class;
    }

    public void setBook_class(String book_class) {
        this.book_class = book_class;
    }

    public String getBook_description() {
        return book_description;
    }

    public void setBook_description(String book_description) {
        this.book_description = book_description;
    }

    public String getIv_book() {
        return iv_book;
    }

    public void setIv_book(String iv_book) {
        this.iv_book = iv_book;
    }

    public String getTv_book_title() {
        return tv_book_title;
    }

    public void setTv_book_title(String tv_book_title) {
        this.tv_book_title = tv_book_title;
    }

    public String getTv_book_date() {
        return tv_book_date;
    }

    public void setTv_book_date(String tv_book_date) {
        this.tv_book_date = tv_book_date;
    }
}
