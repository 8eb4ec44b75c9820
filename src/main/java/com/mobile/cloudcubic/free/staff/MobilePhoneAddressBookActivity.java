/*
 * Lets the user pick a phone contact. Once READ_CONTACTS is granted, either already or through the
 * runtime request, loadContacts reads every phone row into three parallel lists, and the list
 * shows each name with its number. Tapping a row returns that row's name and mobile as result code
 * 294 and closes the page.
 */
package com.mobile.cloudcubic.free.staff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录选择联系人，返回 294（name、mobile）
 */
public class MobilePhoneAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * mNames, mMobiles and mShow are filled in the same loop, so index i in each refers to the
     * same phone row and one list position indexes all three.
     */
    private List<String> mNames = new ArrayList<String>();
    private List<String> mMobiles = new ArrayList<String>();
    private List<String> mShow = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListView listView = (ListView) findViewById(R.id.gencenter_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mShow);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // Until permission is granted, loading waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 296);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a refusal and only
        // shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ToastUtils.showShortToast(this, "请允许读取通讯录");
        }
    }

    private void loadContacts() {
        // The lists are cleared first so a repeated load does not append duplicates.
        mNames.clear();
        mMobiles.clear();
        mShow.clear();
        // The query returns one row per phone number, sorted by display name, so a contact with
        // two numbers appears twice. Column 0 is the name and column 1 the number, matching the
        // projection order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor leaves all lists empty, and the adapter is still notified.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mNames.add(cursor.getString(0));
                mMobiles.add(cursor.getString(1));
                mShow.add(cursor.getString(0) + "  " + cursor.getString(1));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(294, new Intent().putExtra("name", mNames.get(position)).putExtra("mobile", mMobiles.get(position)));
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "手机通讯录";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * This page sends no network requests, so the request callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
