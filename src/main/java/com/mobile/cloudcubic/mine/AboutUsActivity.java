/*
 * Fills the about screen with the app name, the installed version and a service phone number that
 * dials when tapped; it sends no requests, so its result callbacks are empty. The static getPath
 * turns a Uri into a local file path. Document Uris are decoded per provider, and content Uris are
 * resolved by reading the MediaStore data column through getDataColumn.
 */
package com.mobile.cloudcubic.mine;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

/**
 * 关于我们：应用名称与版本、客服电话（点按拨打）
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_aboutus_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String version = "";
        // If the package lookup fails the version stays "", and a null versionName is also shown
        // as "".
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.app_name_tx)).setText(getResources().getString(R.string.activity_name));
        ((TextView) findViewById(R.id.version_tx)).setText("版本 " + (version == null ? "" : version));
        TextView phone = (TextView) findViewById(R.id.service_phone_tx);
        // The display uses argument 1; the dial in onClick uses argument 2.
        phone.setText("客服电话：" + ProjectDisUtils.getServicePhoneNumber(1));
        phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone text is the only view this class registers with this listener, so the view is
        // not checked.
        DialPhoneConstants.getInstance().setDial(this, ProjectDisUtils.getServicePhoneNumber(2));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "关于我们";
    }

    /**
     * 由 Uri（file、content、文档提供者）取得本地文件路径，取不到时返回 null
     */
    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris also use the content scheme, so they must be tested before the generic
        // content branch.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            final String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                final String[] split = docId.split(":");
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg". Other volumes fall through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds a path, so the prefix is cut off and the rest is
                // returned.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                final String[] split = docId.split(":");
                Uri contentUri = null;
                // An id like "image:42" selects the images table and queries _id = 42; types other
                // than image, video and audio use the general external files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads only the data column of the first matching row. No row, a failed query or a
        // missing column all yield null, and the cursor is closed in every case.
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
