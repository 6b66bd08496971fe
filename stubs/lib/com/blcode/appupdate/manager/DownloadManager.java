// Stand-in for the app-update library's DownloadManager: downloads a newer apk and hands it to the installer.
package com.blcode.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blcode.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download(): when the set version code is newer than the installed one, fetches apkUrl on a
 * background thread into the app's external cache dir (resuming a partial file when breakpoint
 * download is on), shows the progress in a notification, then opens the installer with a
 * FileProvider uri of the set authority.
 */
public class DownloadManager {

    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFY_ID = 1011;
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static DownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon = android.R.drawable.stat_sys_download_done;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode;
    private String apkVersionName = "";
    private String apkSize = "";
    private String authorities;
    private String apkDescription = "";
    private volatile boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** Notification icon. */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Toast when the set version is not newer than the installed one. */
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        if (configuration != null) {
            this.configuration = configuration;
        }
        return this;
    }

    /** Version code of the apk at apkUrl; only a newer one is downloaded. */
    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    /** Size in MB, shown while downloading. */
    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    /** FileProvider authority the installer reads the apk through. */
    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    /** What is new, shown in the finished notification. */
    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /**
     * In this stub, download() starts fetching as soon as the set version is newer, whereas the
     * library's DownloadManager first shows its update dialog and downloads only when the user
     * accepts it there.
     */
    public void download() {
        if (TextUtils.isEmpty(apkUrl)) {
            log("apkUrl is empty", null);
            return;
        }
        if (apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (downloading) {
            return;
        }
        downloading = true;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, apkName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(apk);
            }
        }, "apk-download").start();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void fetch(final File apk) {
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            long done = configuration.isBreakpointDownload() && part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + apkUrl);
            }
            int length = connection.getContentLength();
            long total = length >= 0 ? done + length : -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int read;
                int shown = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != shown) {
                        shown = percent;
                        notifyProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done < total) {
                throw new IOException("download ended at " + done + " of " + total + " bytes");
            }
            if ((apk.exists() && !apk.delete()) || !part.renameTo(apk)) {
                throw new IOException("cannot move " + part + " to " + apk);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    finished(apk);
                }
            });
        } catch (IOException | RuntimeException e) {
            log("download failed", e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    notifyFailed();
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finished(File apk) {
        Intent install = installIntent(apk);
        if (configuration.isShowNotification()) {
            PendingIntent pending = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = builder()
                    .setContentText("下载完成，点击安装")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(apkDescription))
                    .setContentIntent(pending)
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build());
        }
        if (configuration.isJumpInstallPage()) {
            context.startActivity(install);
        }
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = TextUtils.isEmpty(authorities) ? context.getPackageName() : authorities;
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void notifyProgress(int percent) {
        if (!configuration.isShowNotification()) {
            return;
        }
        String size = TextUtils.isEmpty(apkSize) ? "" : " (" + apkSize + "MB)";
        NotificationCompat.Builder builder = builder()
                .setContentText("正在下载新版本" + size)
                .setProgress(100, Math.max(0, percent), percent < 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build());
    }

    private void notifyFailed() {
        if (!configuration.isShowNotification()) {
            return;
        }
        NotificationManagerCompat.from(context).notify(NOTIFY_ID,
                builder().setContentText("下载失败").setAutoCancel(true).build());
    }

    private NotificationCompat.Builder builder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(apkName + " " + apkVersionName);
    }

    private void log(String msg, Throwable e) {
        if (configuration.isEnableLog()) {
            Log.e(TAG, msg, e);
        }
    }
}
