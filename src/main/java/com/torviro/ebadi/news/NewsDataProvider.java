/*
 * Immutable value object for one news item: the constructor takes six strings in a fixed order,
 * and each getter returns one of them unchanged.
 */
package com.torviro.ebadi.news;

/**
 * Holds one news row as plain strings.
 */
public class NewsDataProvider {
    /**
     * The date is kept as a string, so any parsing is left to the reader.
     */
    private String news_title, news_location, news_date, news_picture, news_content, news_state;

    /**
     * Six unnamed strings in a row: swapping two arguments still compiles, so call sites must
     * follow this order.
     */
    public NewsDataProvider(String news_title, String news_location, String news_date, String news_picture, String news_content, String news_state) {
        this.news_title = news_title;
        this.news_location = news_location;
        this.news_date = news_date;
        this.news_picture = news_picture;
        this.news_content = news_content;
        this.news_state = news_state;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_location() {
        return news_location;
    }

    public String getNews_date() {
        return news_date;
    }

    public String getNews_picture() {
        return news_picture;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getNews_state() {
        return news_state;
    }
}
