/*
 * Shows an app-upgrade prompt and starts the APK download when the user accepts. The caller should
 * pass an UpgradeBean to setUpgrade before the dialog is first shown, because onCreate runs
 * initView, which reads it once to fill the version and release-note text. The upgrade button
 * checks the URL and external storage, then runs downloadApk on a background thread and dismisses
 * at once. downloadApk shares the target file path with the CompleteReceiver through its save_path
 * field. If the file is already on disk, it calls the receiver's downComplete directly; otherwise
 * it queues the download with the system DownloadManager.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.UpgradeBean;
import com.caldavel.shop.utils.DataCleanManager;
import com.caldavel.shop.utils.SDCardUtils;
import com.caldavel.shop.utils.Service.CompleteReceiver;
import com.caldavel.shop.utils.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeDialog extends Dialog {
    private TextView content, version;
    /**
     * Set by setUpgrade; stays null until then, in which case initView leaves the texts unchanged.
     */
    private UpgradeBean upgrade;
    /**
     * Copied from the bean in setUpgrade and read when the upgrade button is clicked, so a later
     * setUpgrade still changes the download target.
     */
    private String apkUrl;
    private Button btn_close, btn_upgrade;
    private Activity mContext;
    private CompleteReceiver completeReceiver;

    public UpgradeDialog(Activity context, CompleteReceiver receiver) {
        super(context, R.style.dialog_transparent);
        this.mContext = context;
        this.completeReceiver = receiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_upgrade);
        initView();
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
        if (upgrade != null) {
            this.apkUrl = upgrade.getUrl();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        content = (TextView) findViewById(R.id.content);
        version = (TextView) findViewById(R.id.tv_version);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_upgrade = (Button) findViewById(R.id.btn_upgrade);
        if (upgrade != null) {
            version.setText(upgrade.getName());
            // Each "|" in the release notes becomes a line break, so "Fix login|Faster cart" shows
            // as two lines.
            content.setText(upgrade.getContent().replaceAll("\\|", "\n"));
        }
        setColoseListener();
        setUpgradeListener();
    }

    private void setColoseListener() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setUpgradeListener() {
        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only URLs beginning with "http" pass, which also covers "https"; null or other
                // schemes only show a toast.
                if (apkUrl == null || !apkUrl.startsWith("http")) {
                    ToastManager.showShort(mContext, "更新链接出了点问题,请联系技术人员!");
                } else {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastManager.showShort(mContext, "无法下载安装文件，请检查SD卡是否挂载");
                    } else {
                        // The download setup runs off the UI thread, and the dialog is dismissed
                        // without waiting for it.
                        new Thread() {
                            public void run() {
                                try {
                                    downloadApk(apkUrl);
                                } catch (Exception e) {
                                    ToastManager.showShort(mContext, "请为应用打开读写文件的权限!");
                                }
                            }
                        }.start();
                        dismiss();
                    }
                }
            }
        });
    }

    private void downloadApk(String url) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Activity.DOWNLOAD_SERVICE);
        String path = isFolderExist("qipaUpgrade");
        String apkName = url.substring(url.lastIndexOf("/") + 1);
        // The receiver is given the full expected path before any download starts, so both sides
        // agree on where the APK lives.
        completeReceiver.save_path = path + "/" + apkName;
        File file = new File(completeReceiver.save_path);
        if (file.exists()) {
            completeReceiver.downComplete(mContext, completeReceiver.save_path);
        } else {
            // The folder is handed to DataCleanManager.deleteFolderFile before a new download is
            // queued.
            DataCleanManager.deleteFolderFile(path, false);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setTitle("程序更新");
            request.setDescription("程序更新正在下载中...");
            request.setDestinationInExternalPublicDir("qipaUpgrade", apkName);
            // The system notification stays visible while the download runs and after it finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
        }

    }

    /**
     * Returns the absolute path of the named public external directory, creating it with mkdirs if
     * needed. If mkdirs fails, it runs "chmod 777" on the path and waits for that process. The
     * path is returned whether or not the directory ended up existing.
     */
    private String isFolderExist(String direct) {
        File dir = Environment.getExternalStoragePublicDirectory(direct);
        if (!(dir.exists() && dir.isDirectory())) {
            boolean isSucess = dir.mkdirs();
            if (!isSucess) {
                try {
                    Runtime.getRuntime().exec("chmod 777 " + dir.getPath()).waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dir.getAbsolutePath();
    }


    /**
     * 网络下载APK
     */
    protected File downLoadFile(String httpUrl) {
        // SDCardUtils.getSDCardPath() is concatenated directly with "mupdate", so its result must
        // end with a separator.
        File file = new File(SDCardUtils.getSDCardPath() + "mupdate");
        if (!file.exists()) {
            file.mkdir();
        }
        final File tmpFile = new File(SDCardUtils.getSDCardPath() + "mupdate/" + "updata.apk");
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                // Opening the output stream creates or truncates updata.apk before the response
                // code is checked, so a 4xx or 5xx response leaves an empty file.
                fos = new FileOutputStream(tmpFile);

                byte[] buffer = new byte[256];

                int ch = 0;
                conn.connect();
                if (conn.getResponseCode() >= 400) {
                    Log.d("1", "链接超时");
                } else {
                    // Copies 256 bytes at a time until read returns 0 or -1.
                    while (is != null) {
                        ch = is.read(buffer);
                        if (ch <= 0)
                            break;
                        fos.write(buffer, 0, ch);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The same File is returned on success, HTTP error, IO error or a malformed URL, so
        // callers cannot tell from the result whether the download worked.
        return tmpFile;

    }

    /**
     * 打开APK程序代码
     */
    private void openFile(File file) {
        // FLAG_ACTIVITY_NEW_TASK lets the installer start outside the current task, and the APK
        // MIME type sends the intent to the package installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        mContext.startActivity(intent);
    }

}
