/*
 * Runs a multipart POST off the main thread: start() runs run(), which calls post() to write every
 * text field, then every file, then the closing boundary, and to read the reply. Only the reply
 * text of an HTTP 200 counts as success. Any exception, including a file that can't be opened or
 * another status, becomes onUploadFailed. Both outcomes are handed to UhuiApplication.postOnMain.
 */
package com.alvatro.business.upload;

import com.alvatro.business.common.UhuiApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Posts text fields and image files (part name "images") as multipart/form-data on its own thread
 * (start()), then reports the reply text or the failure to the callback on the main thread.
 */
public class UploadTask extends Thread {

    /**
     * Separates the parts. By multipart rules this text must not occur inside any field value or
     * file, or the body would be split there.
     */
    static final String BOUNDARY = "----UploadTaskBoundary7d93b2";

    final Map<String, String> params;

    /**
     * Local file paths, sent in list order. One path that can't be opened aborts the whole upload.
     */
    final List<String> files;

    final String url;

    final UploadCallback callback;

    public UploadTask(Map<String, String> params, List<String> files, String url, UploadCallback callback) {
        this.params = params;
        this.files = files;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The reply is held in a final local so the Runnable can capture it for the
            // main-thread callback.
            final String response = post();
            UhuiApplication.postOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadComplete(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            UhuiApplication.postOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed();
                }
            });
        }
    }

    String post() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            // Each text part is a boundary line, a Content-Disposition header naming the field, a
            // blank line, then the value, all written as UTF-8.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (String path : files) {
                File file = new File(path);
                // The content type is guessed from the file extension, so photo.jpg gives
                // image/jpeg. When nothing matches, application/octet-stream is used.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"images\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                // Each file's bytes need a line break before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The final boundary ends with two extra dashes, which marks the end of the body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            // The body is closed before getResponseCode, which sends the request and waits for the
            // reply.
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            // The reply is read whole and decoded as UTF-8, whatever charset the server names.
            return body.toString("UTF-8");
        } finally {
            // Runs after success and after failure alike, so the connection is always released.
            conn.disconnect();
        }
    }

    static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        // Only the n bytes read in each round are written, so a short final read adds no leftover
        // data from the buffer.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
