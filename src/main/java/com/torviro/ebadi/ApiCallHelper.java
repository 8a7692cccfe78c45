/*
 * Runs one form POST off the main thread and routes its outcome to a listener. doInBackground
 * encodes the map, opens the request with openPost and reads the answer with readResponce. Any
 * exception is kept in the exception field, and null is returned instead. onPostExecute then uses
 * that field to make exactly one listener call: timeout, failure or body. openPost and
 * readResponce are static and are also called by MultipartApiCallHelper.
 */
package com.torviro.ebadi;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the data map as an url-encoded form to the url in the background. The body, a timeout or
 * the failure is handed to the listener on the main thread, so callers may set the listener right
 * after execute().
 */
public class ApiCallHelper extends AsyncTask<Void, Void, String> {

    /**
     * Milliseconds, set by openPost as both the connect and the read timeout, so a connect or a
     * single read that waits longer than 10 s ends in a SocketTimeoutException.
     */
    static final int TIMEOUT = 10000;

    Context context;
    String url;
    Map<String, String> data;
    /**
     * Set only in doInBackground's catch; a non-null value makes onPostExecute ignore the returned
     * body.
     */
    Exception exception;
    ApiCallBackListener apiCallBackListener;

    public interface ApiCallBackListener {
        void onCompleteTask(String responce);

        void onFailedToCompleteTask(Exception e);

        void onRequestTimeout(String message);
    }

    public ApiCallHelper(Context context, String url, Map<String, String> data) {
        this.context = context;
        this.url = url;
        this.data = data;
    }

    public void setApiCallBackListener(ApiCallBackListener apiCallBackListener) {
        this.apiCallBackListener = apiCallBackListener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order and both sides are
            // percent-encoded, e.g. key email with value "a b@c" becomes email=a+b%40c.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder.encode throws on null, so a null value is sent as an empty field such
                // as "key=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = openPost(url, "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(form.toString().getBytes("UTF-8"));
            outputStream.close();
            // readResponce turns a 4xx or 5xx status into an IOException, which the catch below
            // stores, so it reaches onFailedToCompleteTask.
            return readResponce(connection);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String responce) {
        System.out.println("api call " + url + " responce = " + responce + ", exception = " + exception);
        if (apiCallBackListener == null) {
            return;
        }
        // Tested before the general case, since a timeout is also a non-null exception; it goes
        // only to onRequestTimeout, with the exception's message.
        if (exception instanceof SocketTimeoutException) {
            apiCallBackListener.onRequestTimeout(exception.getMessage());
        } else if (exception != null) {
            apiCallBackListener.onFailedToCompleteTask(exception);
        } else {
            apiCallBackListener.onCompleteTask(responce);
        }
    }

    /**
     * Returns an unconnected POST; setDoOutput allows a body, and nothing is sent until the caller
     * opens the output stream.
     */
    static HttpURLConnection openPost(String url, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        return connection;
    }

    /**
     * Reads the whole body as UTF-8; an HTTP error status is a failure.
     */
    static String readResponce(HttpURLConnection connection) throws IOException {
        // getResponseCode waits for the status line, so error pages are thrown and never returned
        // as a body.
        int code = connection.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " from " + connection.getURL());
        }
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) > 0) {
            body.write(buffer, 0, read);
        }
        inputStream.close();
        connection.disconnect();
        // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it was
        // split between two 4 KB reads.
        return body.toString("UTF-8");
    }
}
