/*
 * Waits for DownloadManager's completion broadcast and then opens the package installer on the
 * file at save_path, using a FileProvider content URI from Android N on.
 */
package com.caldavel.shop.utils.Service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installs the upgrade APK once DownloadManager has finished it. UpgradeDialog sets save_path
 * before it enqueues the download.
 */
public class CompleteReceiver extends BroadcastReceiver {
    public String save_path;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && save_path != null) {
            downComplete(context, save_path);
        }
    }

    public void downComplete(Context context, String path) {
        File apk = new File(path);
        if (!apk.exists()) return;
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because a receiver's context is not an activity, so the installer must start in a
        // new task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.caldavel.shop.fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
