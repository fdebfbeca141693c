package com.ly.core.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads one APK through the system DownloadManager and reports its progress, in percent, to a
 * listener; 100 means the download ended, with or without its file.
 */
public class DownloadManagerUtil {

    public interface DownloadListener {
        void onCallBack(int progress, long downloadId);
    }

    /**
     * In milliseconds, so progress is reported about twice a second.
     */
    private static final long POLL_INTERVAL = 500;

    private final Context mContext;
    private final DownloadListener mListener;
    private final DownloadManager mDownloadManager;
    /**
     * Bound to the main looper, so polls and listener calls run on the main thread whatever thread
     * calls download.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one id is tracked, and a later download call replaces the one being polled.
     */
    private long mDownloadId = 0;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public DownloadManagerUtil(Context context, DownloadListener listener) {
        mContext = context;
        mListener = listener;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Enqueues the download to getApkDownPath + packageName + ".apk" and starts polling it.
     * Returns the download id, or 0 when it could not be enqueued.
     */
    public long download(String appName, String desc, String packageName, String apkUrl) {
        try {
            // For package com.example.game this gives ".../Download/com.example.game.apk".
            File file = new File(getApkDownPath(mContext) + packageName + ".apk");
            // An old file would make DownloadManager pick another name, and the installer reads this one.
            file.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setTitle(appName);
            request.setDescription(desc);
            request.setDestinationUri(Uri.fromFile(file));
            mDownloadId = mDownloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is polled for an id of 0.
            return 0;
        }
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        return mDownloadId;
    }

    /**
     * Removes the download (and its file) and stops polling.
     */
    public void clearCurrentTask(long downloadId) {
        mHandler.removeCallbacks(mPollTask);
        mDownloadManager.remove(downloadId);
    }

    /**
     * The app's external Download dir, or its files dir when there is no external storage; ends in "/".
     */
    public static String getApkDownPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Callers append a file name directly, because the path always ends in "/".
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Reports the current progress and polls again, until the download succeeds, fails or is gone.
     */
    private void poll() {
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor == null) {
            // A null cursor or a missing row, e.g. after remove, stops polling without telling the
            // listener.
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // A failed download ends with 100 too: the listener frees its slot and finds no file.
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                mListener.onCallBack(100, mDownloadId);
                return;
            }
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // 1,500,000 of 3,000,000 bytes gives 50. An unknown total (-1) gives 0.
            int progress = (total > 0) ? (int) (soFar * 100 / total) : 0;
            // 100 is kept for a finished download, so a running one reports at most 99.
            mListener.onCallBack(Math.min(progress, 99), mDownloadId);
        } finally {
            cursor.close();
        }
        // Reached only for an unfinished download, after the cursor is closed.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }
}
