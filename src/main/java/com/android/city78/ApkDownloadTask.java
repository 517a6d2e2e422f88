/*
 * Downloads the update package named by AppUpdater.apkFileName from the updater's serverUrl into a
 * download folder under AppUpdater.downloadDir. It reads in 2560-byte chunks, sets
 * updater.progress after each read and posts message 1, then posts message 2 at end of stream. The
 * loop stops at end of stream or when updater.cancelled is true. It blocks on network reads, so
 * the thread it runs on is the caller's choice.
 */
package com.android.city78;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final AppUpdater updater;

    ApkDownloadTask(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public void run() {
        try {
            // The file name is appended directly, so serverUrl has to end with a separator for the
            // address to resolve.
            String spec = new StringBuilder(String.valueOf(updater.serverUrl)).append(AppUpdater.apkFileName).toString();
            URL url = new URL(spec);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.connect();
            int length = c.getContentLength();
            InputStream is = c.getInputStream();

            // The folder is created before the output file is opened, so the target's parent
            // exists.
            File file = new File(AppUpdater.downloadDir, "download");
            file.mkdirs();
            FileOutputStream os = null;
            try {
                String file2 = new StringBuilder(String.valueOf(AppUpdater.downloadDir)).append("download/").append(AppUpdater.apkFileName).toString();
                File target = new File(file2);
                // A name that resolves outside the download folder raises FileNotFoundException,
                // which is caught below; os then stays null, so the loop still reads and reports
                // progress but writes nothing.
                if (!isInside(new File(AppUpdater.downloadDir + "download"), target))
                    throw new FileNotFoundException(file2);
                os = new FileOutputStream(target);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            }
            byte[] data = new byte[2560];
            int totalLen = 0;
            do {
                int readLen = is.read(data);
                totalLen += readLen;
                // For example, 1280 bytes read out of 2560 gives 50.
                updater.progress = (int) ((float) totalLen / length * 100.0f);
                updater.handler.sendEmptyMessage(1);
                // A read of 0 or less ends the loop, after progress has already been posted for
                // that read.
                if (readLen <= 0) {
                    updater.handler.sendEmptyMessage(2);
                    break;
                }
                if (os != null)
                    os.write(data, 0, readLen);
            } while (updater.cancelled == false);
            if (os != null)
                os.close();
            is.close();
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and links first, and the trailing separator stops a base of
     * /x/download from accepting /x/downloadX/file.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath += File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
