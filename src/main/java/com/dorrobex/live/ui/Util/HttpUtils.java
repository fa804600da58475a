/*
 * Fetches a URL with a blocking HTTP GET and returns the body, either decoded as a Bitmap or as
 * raw bytes. Each call builds its own client and shuts its connection manager down in the finally
 * block, so no connection state is shared between calls. Both methods return null on a non-200
 * status or on any exception, which is caught and dropped.
 */
package com.dorrobex.live.ui.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

    /**
     * Returns null when the status is not 200, when the request throws, or when BitmapFactory
     * cannot decode the stream.
     */
    public static Bitmap getImageBitmap(String url) {
        Bitmap bitmap = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(httpget);
            StatusLine statusLine = response.getStatusLine();
            if (HttpStatus.SC_OK == statusLine.getStatusCode()) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return bitmap;
    }

    public static byte[] getByteForURL(String urlPath) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(urlPath);
        try {
            HttpResponse response = httpclient.execute(httpget);
            StatusLine statusLine = response.getStatusLine();
            if (HttpStatus.SC_OK == statusLine.getStatusCode()) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the body in 1024-byte chunks until read returns -1; a 2500-byte body
                // takes three reads of 1024, 1024 and 452 bytes.
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                inputStream.close();
                return outStream.toByteArray();
            }
        } catch (Exception e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }
}
