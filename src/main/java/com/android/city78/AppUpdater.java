/*
 * Downloads an APK on a background thread behind a progress dialog, then opens the package
 * installer on it. showDownloadDialog builds the dialog and progress bar before it starts the
 * thread, so progressBar and progressDialog are set before UpdateHandler reads them. UpdateHandler
 * carries progress updates and the final install onto the thread that created the updater.
 * installApk looks for the file named by the static apkFileName under the download directory.
 */
package com.android.city78;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

public class AppUpdater {
    private Context context;
    private String promptMessage = "检测到新版本,是否升级?";
    String serverUrl = GameUtils.getServerUrl();
    Dialog dialog = null;
    boolean cancelled = false;
    /**
     * Handler's no-argument constructor binds to the current thread's Looper, so the updater must
     * be created on a thread that has one, normally the UI thread.
     */
    Handler handler = new UpdateHandler(this);

    public AppUpdater(Context ctx) {
        context = ctx;
        // apkFileName is static, so each new updater resets the shared name;
        // showDownloadDialog(filename) overrides it again.
        apkFileName = GameUtils.getGameName() + "DR.apk";
    }

    private Dialog progressDialog;
    ProgressBar progressBar;
    int progress;
    static final String downloadDir = GameUtils.getStoragePath();
    static String apkFileName = "MajiangDR.apk";

    private Runnable downloadTask = new ApkDownloadTask(this);
    private Thread downloadThread;

    private void startDownload() {
        // A new Thread is made each time because a Thread can be started only once; the Runnable
        // is reused.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk() {
        // progressDialog is assigned only by showDownloadDialog, which must run before this.
        progressDialog.dismiss();
        String file = downloadDir + "download/" + apkFileName;
        File apkFile = new File(file);
        // A name such as ../x.apk resolves outside download, so it gets the toast instead of an
        // install.
        if (!isInside(new File(downloadDir + "download"), apkFile) || !apkFile.exists()) {
            GameUtils.showToast("安装文件<" + file + ">不存在!");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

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

    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载，请稍候...");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(GameUtils.getResId("layout", "progress"), null);
        progressBar = (ProgressBar) v.findViewById(GameUtils.getResId("id", "progress"));
        builder.setView(v);
        builder.setNegativeButton("取消", new DownloadDismissListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    public void showDownloadDialog(final String filename) {
        apkFileName = filename;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载，请稍候...");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(GameUtils.getResId("layout", "progress"), null);
        progressBar = (ProgressBar) v.findViewById(GameUtils.getResId("id", "progress"));
        builder.setView(v);
        builder.setNegativeButton("取消", new DownloadCancelListener(this));

        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }
}
