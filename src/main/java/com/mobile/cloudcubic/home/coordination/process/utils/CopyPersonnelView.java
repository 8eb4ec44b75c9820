/*
 * Keeps the list of people chosen as copy recipients and shows them in a horizontal RecyclerView
 * under an add button, inflated from one layout. The selection is held as parallel comma-separated
 * id and name strings, which setData or onActivityResult split into CopyPeople entries for the
 * adapter. Tapping add starts AddCopyActivity for result with request code 10003 from the hosting
 * Activity, and that Activity must pass its onActivityResult call on to this class for the list to
 * refresh.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;

/***
 * 抄送人列表
 */
public class CopyPersonnelView implements View.OnClickListener {
    //抄送人列表
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * The adapter holds the same copyList object, so every update clears and refills that list in
     * place and then calls notifyDataSetChanged.
     */
    private AddInfoRecyclerAdapter copyAdapter;
    private Context mContext;
    private View view;
    /**
     * mPartyId holds comma-separated numeric ids, and mPartyName holds the names in the same
     * order. An empty mPartyId means nobody is selected.
     */
    private String mPartyId = "";
    private String mPartyName = "";
    private String mPartyDepartmentId = "";

    public CopyPersonnelView(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public void initView() {
        // The layout is inflated with no parent. The caller places it through getView.
        view = LayoutInflater.from(mContext).inflate(R.layout.home_all_copy_personnel_layout, null);
        view.findViewById(R.id.line_add_copy).setOnClickListener(this);
        RecyclerView recyv_copy = view.findViewById(R.id.recyv_copy);
        recyv_copy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        copyAdapter = new AddInfoRecyclerAdapter(mContext, copyList);
        recyv_copy.setAdapter(copyAdapter);
        recyv_copy.addItemDecoration(new RecyvItemDecoration(mContext, 14, 14, 2));
    }

    public View getView() {
        return view;
    }

    public String getPartyId() {
        return mPartyId;
    }

    public String getPartyDepartmentId() {
        return mPartyDepartmentId;
    }

    public void setPartyId(String partyId) {
        this.mPartyId = partyId;
    }

    public void setPartyDepartmentId(String partyDepartmentId) {
        this.mPartyDepartmentId = partyDepartmentId;
    }

    public void setPartyName(String partyName) {
        this.mPartyName = partyName;
    }

    @Override
    public void onClick(View v) {
        // Only the add button is wired to this listener.
        if (v.getId() == R.id.line_add_copy) {
            Intent intent = new Intent(mContext, AddCopyActivity.class);
            Bundle bundle = new Bundle();
            // num is 1 when nobody is selected and 3 otherwise. The current ids and names go along
            // as addId and addName.
            if (TextUtils.isEmpty(mPartyId)) {
                bundle.putInt("num", 1);
            } else {
                bundle.putInt("num", 3);
            }
            bundle.putString("addAvtar", "");
            bundle.putString("addId", mPartyId);
            bundle.putString("addName", mPartyName);
            intent.putExtra("data", bundle);
            intent.putExtra("istitle", 1);
            intent.putExtra("from", 1);
            ((Activity) mContext).startActivityForResult(intent, 10003);
        }
    }

    // 设置抄送人
    public void setData() {
        // An empty id string returns at once and leaves the shown list as it was, without clearing
        // it. Each id must parse as an int, and there must be at least as many names as ids, or an
        // exception is thrown; for example, "7,9" with "A,B" gives two people.
        if (TextUtils.isEmpty(mPartyId)) {
            return;
        }
        String[] partyIds = mPartyId.split(",");
        String[] partyNames = mPartyName.split(",");
        copyList.clear();
        for (int i = 0; i < partyIds.length; i++) {
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.id = Integer.parseInt(partyIds[i]);
            copyPeople.name = partyNames[i];
            copyList.add(copyPeople);
        }
        copyAdapter.notifyDataSetChanged();
    }

    // 设置抄送人（带头像）
    public void setData(String addAvatars) {
        if (TextUtils.isEmpty(mPartyId)) {
            return;
        }
        String[] partyIds = mPartyId.split(",");
        String[] partyNames = mPartyName.split(",");
        // There may be fewer avatars than ids. The try/catch leaves headUrl unset for the missing
        // ones, so "7,9" with avatars "x" gives the second person no headUrl.
        String[] ImgPartys = addAvatars.split(",");
        copyList.clear();
        for (int i = 0; i < partyIds.length; i++) {
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.id = Integer.parseInt(partyIds[i]);
            copyPeople.name = partyNames[i];
            try {
                copyPeople.headUrl = ImgPartys[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
            copyList.add(copyPeople);
        }
        copyAdapter.notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a result with request code 10003 and result code 10001 is handled, and every other
        // result is ignored. data must not be null for a matching result.
        if (requestCode == 10003 && resultCode == 10001) { // 抄送
            mPartyId = data.getStringExtra("addId");
            mPartyName = data.getStringExtra("addName");
            String addAvatars = data.getStringExtra("addAvtar");
            String[] partyIds = mPartyId.split(",");
            // Here the names are split on the full-width comma "，", not on ",". Avatars have no
            // try/catch, so each id needs a matching name and avatar entry.
            String[] partyNames = mPartyName.split("，");
            String[] ImgPartys = addAvatars.split(",");
            copyList.clear();
            for (int i = 0; i < partyIds.length; i++) {
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.id = Integer.parseInt(partyIds[i]);
                copyPeople.name = partyNames[i];
                copyPeople.headUrl = ImgPartys[i];
                copyList.add(copyPeople);
            }
            copyAdapter.notifyDataSetChanged();
        }
    }
}
