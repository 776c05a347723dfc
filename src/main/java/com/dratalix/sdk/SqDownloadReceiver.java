/*
 * Opens a finished download with the package installer, but only when the broadcast's download id
 * matches the id saved under "plato" in the "sq_sdk_info" preferences. Whatever starts the
 * download must store its id there first, or the broadcast is ignored.
 */
package com.dratalix.sdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class SqDownloadReceiver extends BroadcastReceiver {
    public final static String Tag = "SqDownLoadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // A missing extra yields -1 and a missing preference yields 0, so nothing matches
            // until an id has been saved.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            SharedPreferences sPreferences = context.getSharedPreferences("sq_sdk_info", Context.MODE_PRIVATE);
            long refernece = sPreferences.getLong("plato", 0);
            if (refernece == myDwonloadID) {
                Log.i(Tag, "接到下载完成通知>>>>>>>>>>");
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                myDownloadQuery.setFilterById(refernece);
                // Filtering by the saved id leaves at most one row, and moveToFirst positions on
                // it so that local_uri can be read as the file's URI.
                Cursor c = dManager.query(myDownloadQuery);
                c.moveToFirst();
                String path = c.getString(c.getColumnIndex("local_uri"));
                c.close();
                install.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
                // A receiver's Context is not an Activity, so it can only start an activity in a
                // new task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);

            }
        } catch (Exception e) {
            // Any failure, such as an empty cursor, is only logged and no installer opens.
            Log.i(Tag, "open apk error");
        }

    }
}
