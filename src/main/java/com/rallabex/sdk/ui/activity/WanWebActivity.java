/*
 * Shows a web page in a WebDialog over an otherwise empty screen and relays album picks back to
 * it. initView reads the URL extra under TAG_URL, and initData opens the dialog and wires its
 * listeners. onActivityResult hands the chosen photo's file URI, or a failure, back to the dialog.
 */
package com.rallabex.sdk.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.PhotoUtils;
import com.rallabex.sdk.ui.dialog.WebDialog;

import java.io.File;

public class WanWebActivity extends WanBaseActivity {
    private Activity context;

    private WebDialog webDialog;
    public static String TAG_URL = "TAG_URL";
    private String url;

    private PhotoUtils photoUtils;

    @Override
    public String setLayoutName() {
        return "wan_activity_commom";
    }

    @Override
    public void initView() {
        context = this;
        Intent intent = getIntent();
        url = intent.getStringExtra(TAG_URL);
    }

    @Override
    public void initData() {
        webDialog = WebDialog.getInstance(context, url);
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog restores the floating view and closes this screen with it.
                FloatManager.showFloatView();
                finish();
            }
        });
        webDialog.setOnChoosePhotoListener(new WebDialog.OnChoosePhotoListener() {
            @Override
            public void choosePhoto() {
                // PhotoUtils is created on the first pick only, so onActivityResult forwards
                // nothing for results that arrive before any pick.
                if (photoUtils == null) {
                    photoUtils = PhotoUtils.getInstance(context);
                }
                photoUtils.openAlbum();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (photoUtils != null) {
                boolean result = photoUtils.isSuccess(requestCode, resultCode, data);
                if (result && webDialog != null) {
                    String photoPath = photoUtils.getPhotoPath();
                    // The picked image goes back as a file URI built from the saved path, with
                    // true marking success.
                    Uri resultUri = Uri.fromFile(new File(photoPath));
                    webDialog.getPhotoResult(true, resultUri);
                }
            }

            // A result that PhotoUtils rejects is passed back as false with a null URI.
            if (photoUtils != null) {
                boolean result = photoUtils.isSuccess(requestCode, resultCode, data);
                if (!result && webDialog != null) {
                    webDialog.getPhotoResult(false, null);
                }
            }
        } catch (Exception e) {
            LogUtil.i("get photo Exception");
        }

        // Any exception above is logged and swallowed, so this call always runs.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
