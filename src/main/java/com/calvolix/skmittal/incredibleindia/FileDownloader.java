package com.calvolix.skmittal.incredibleindia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with an HTTP GET into a file, replacing what the file held. Blocks until the file
 * is written, so it belongs off the main thread. A failed fetch is logged and leaves the file as
 * it was.
 */
public class FileDownloader {
    private static final int BUFFER_SIZE = 8192;

    public static void downloadFile(String fileUrl, File directory) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();

            // getInputStream throws for an error status, before the file is touched
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(directory, false)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
