// Stand-in for the unserved AppUpdate library: only the members this app calls. download() offers
// an update whose version code is above the installed one in a dialog; confirming downloads the APK
// into the app's external cache and hands it to the system's package installer.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadManager {

    private static final String TAG = "AppUpdate";

    private final Builder builder;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    /** Offers a newer version; confirmed, it is downloaded and handed to the installer. */
    public void download() {
        Activity activity = builder.activity;
        long installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (builder.apkVersionCode <= installed) {
            Log.i(TAG, "up to date: " + installed);
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(builder.apkVersionName)
                .setMessage(builder.apkDescription + "\n" + builder.apkSize)
                .setCancelable(!builder.forcedUpgrade)
                .setPositiveButton(android.R.string.ok, (d, w) -> fetch());
        if (!builder.forcedUpgrade) dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    /**
     * This stub downloads on a plain background thread, with no progress display and no
     * notification, and a failed download is only logged; the library instead downloads in its own
     * service and shows progress in a notification.
     */
    private void fetch() {
        Activity activity = builder.activity;
        File apk = new File(activity.getExternalCacheDir(), builder.apkName);
        new Thread(() -> {
            try (InputStream in = new URL(builder.apkUrl).openStream()) {
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + builder.apkUrl, e);
                return;
            }
            activity.runOnUiThread(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        }, "AppUpdate").start();
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkDescription;
        private boolean forcedUpgrade;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /**
         * This stub stores the icon but never reads it, whereas the library shows it on its
         * download notification.
         */
        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
