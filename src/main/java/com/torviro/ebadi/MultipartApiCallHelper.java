/*
 * Uploads text fields and files as multipart/form-data off the main thread. doInBackground opens
 * the POST with ApiCallHelper.openPost, writes each text part and then each file part between
 * boundary lines, closes the body and reads the answer with ApiCallHelper.readResponce, so HTTP
 * 4xx/5xx become failures. Any exception is stored and null returned; onPostExecute on the main
 * thread passes either the exception or the body to the listener. There is no separate timeout
 * call, so a SocketTimeoutException arrives through onFailedToCompleteTask.
 */
package com.torviro.ebadi;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

/**
 * Posts the data fields and the files as multipart/form-data in the background; a null file is
 * left out. The body or the failure is handed to the listener on the main thread.
 */
public class MultipartApiCallHelper extends AsyncTask<Void, Void, String> {

    Context context;
    String url;
    /**
     * Part name to file; entries whose file is null are skipped.
     */
    Map<String, File> file_data;
    Map<String, String> data;
    /**
     * Set only in doInBackground's catch; a non-null value makes onPostExecute report failure
     * instead of the body.
     */
    Exception exception;
    MultipartApiListener listener;

    public interface MultipartApiListener {
        void onCompleteTask(String responce);

        void onFailedToCompleteTask(Exception e);
    }

    public MultipartApiCallHelper(Context context, String url, Map<String, File> file_data, Map<String, String> data) {
        this.context = context;
        this.url = url;
        this.file_data = file_data;
        this.data = data;
    }

    public void setListener(MultipartApiListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The current time varies the boundary per request; the string must not occur inside
            // any part, or the server would split the body there.
            String boundary = "----ebadi" + System.currentTimeMillis();
            // The boundary travels in the Content-Type, and every delimiter below is that string
            // after two dashes.
            HttpURLConnection connection = ApiCallHelper.openPost(url, "multipart/form-data; boundary=" + boundary);
            OutputStream outputStream = connection.getOutputStream();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Text values are written raw as UTF-8, not escaped; a null value becomes an empty
                // part.
                String value = entry.getValue() == null ? "" : entry.getValue();
                outputStream.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : file_data.entrySet()) {
                File file = entry.getValue();
                if (file == null) {
                    continue;
                }
                // The MIME type comes from the file name's extension, e.g. photo.jpg gives
                // image/jpeg; an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                outputStream.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 at the end of the file, which ends the copy.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                // CRLF closes the file's content before the next delimiter.
                outputStream.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter carries two trailing dashes and must come after every part.
            outputStream.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            outputStream.close();
            return ApiCallHelper.readResponce(connection);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String responce) {
        System.out.println("multipart call " + url + " responce = " + responce + ", exception = " + exception);
        // With no listener set, the outcome is only logged.
        if (listener == null) {
            return;
        }
        if (exception != null) {
            listener.onFailedToCompleteTask(exception);
        } else {
            listener.onCompleteTask(responce);
        }
    }
}
