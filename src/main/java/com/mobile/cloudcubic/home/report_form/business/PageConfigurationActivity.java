/*
 * Lets the user split a list of PageEntity items between a visible grid and a hidden grid, each
 * with three columns. onCreate reads the list passed in the intent and sorts it by state, or fills
 * the visible grid with 16 built-in names when nothing was passed. Taps on a visible item of state
 * 0 or 2 move it to the hidden grid with state 2. Taps on a hidden item move it back with state 0,
 * unless its state is 1. Both adapters are notified after each move. A long press on a visible
 * item whose state is not 1 starts a drag. Save finishes with result code 338 and only an empty
 * "userIdStra" extra.
 */
package com.mobile.cloudcubic.home.report_form.business;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.report_form.business.adapter.OnRecyItemTouchHelperCallback;
import com.mobile.cloudcubic.home.report_form.business.adapter.OnRecyclerItemClickListener;
import com.mobile.cloudcubic.home.report_form.business.adapter.PageConfigurationRecyclerAdapter;
import com.mobile.cloudcubic.home.report_form.entity.PageEntity;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PageConfigurationActivity extends BaseActivity implements View.OnClickListener{
    private TextView mRestDefaultTx;
    private Button mSubmitSearchContentBtn;

    private RecyclerView visibleRecyv, hideRecyv;
    /**
     * These lists back visibleAdapter and hideAdapter directly, so each move between them must be
     * followed by notifying both adapters.
     */
    private ArrayList<PageEntity> visibleList = new ArrayList<>(),hideList = new ArrayList<>();
    private PageConfigurationRecyclerAdapter visibleAdapter,hideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The cast is unchecked. Replacing null with an empty list lets the partition loop and the
        // isEmpty test below run without null checks.
        List<PageEntity> pageList = (List<PageEntity>) getIntent().getSerializableExtra("mTreeBarList");
        if (pageList == null) {
            pageList = new ArrayList<>();
        }

        mRestDefaultTx = (TextView) findViewById(R.id.rest_default_tx);
        mRestDefaultTx.setOnClickListener(this);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
        mSubmitSearchContentBtn.setOnClickListener(this);

        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        hideRecyv = (RecyclerView) findViewById(R.id.recyv_hide);
        // Without a passed list the loop below reads 16 entries, so this array must hold at least 16 names or it
        // throws ArrayIndexOutOfBoundsException.
        String[] temp = {"电话名单", "自主开发", "上门客户", "网络推广","客户介绍","百度客户","外联推荐","展会营销","400客户","齐家网","土巴兔","酷家乐"
                ,"一起装修网","土拨鼠","爱空间","尚层装饰"};
        for (PageEntity page : pageList) {
            // Only state 2 counts as hidden, so state 0, state 1 and any other value all start in
            // the visible grid.
            if (page.state == 2) {
                hideList.add(page);
            } else {
                visibleList.add(page);
            }
        }
        // 前三项固定显示
        for (int i=0;pageList.isEmpty() && i<16;i++){
            PageEntity temPage = new PageEntity();
            temPage.name = temp[i];
            // Indexes 0, 1 and 2 get state 1, which the click and long-press handlers treat as
            // fixed. The rest keep whatever state a new PageEntity starts with.
            if (i<3) {
                temPage.state = 1;
            }
            visibleList.add(temPage);
        }

        visibleRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        visibleRecyv.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能

        hideRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        hideRecyv.setHasFixedSize(true);
        visibleAdapter = new PageConfigurationRecyclerAdapter(this,visibleList);
        ItemTouchHelper.Callback callback = new OnRecyItemTouchHelperCallback(visibleAdapter,false,true);
        // Declared final because the anonymous listener's onLongClick calls startDrag on it.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(visibleRecyv);

        visibleRecyv.addOnItemTouchListener(new OnRecyclerItemClickListener(visibleRecyv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position comes from the item view's tag, not from the holder's adapter
                // position. The cast fails if that tag is not an Integer.
                int position = (int) ((PageConfigurationRecyclerAdapter.ViewHolder) vh).itemView.getTag();
                // Items of state 1, or of any value other than 0 and 2, stay put when tapped.
                // Inside this branch the state is already 0 or 2, so it always ends as 2.
                if (visibleList.get(position).state == 0 || visibleList.get(position).state == 2) {
                    PageEntity temPage = visibleList.get(position);
                    if (temPage.state!=1) {
                        temPage.state = 2;
                    }
                    // The entity is added to hideList before being removed from visibleList by
                    // index, so it is appended at the end of the hidden grid.
                    hideList.add(temPage);
                    visibleList.remove(position);
                    visibleAdapter.notifyDataSetChanged();
                    hideAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Unlike onItemClick, this reads the layout position rather than the tag.
                int state = visibleList.get(vh.getLayoutPosition()).state;
                if (state != 1) {
                    //开启拖拽
                    try {
                        // The drag and the 70 ms vibration share one try block, so any exception
                        // from either is printed and swallowed, and the press is otherwise
                        // ignored.
                        itemTouchHelper.startDrag(vh);
                            //设置手机震动
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(70);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        visibleRecyv.setAdapter(visibleAdapter);
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this, 0, 0, 10));
        hideAdapter = new PageConfigurationRecyclerAdapter(this,hideList);
        // The hidden grid gets its own drag helper, but its onLongClick below is empty, so no drag
        // is started from here.
        ItemTouchHelper.Callback callbacks = new OnRecyItemTouchHelperCallback(hideAdapter,false,true);
        ItemTouchHelper itemTouchHelpers = new ItemTouchHelper(callbacks);
        itemTouchHelpers.attachToRecyclerView(hideRecyv);

        hideRecyv.addOnItemTouchListener(new OnRecyclerItemClickListener(hideRecyv) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Every tap on a hidden item moves it, with no state filter. State 1 is kept and
                // anything else becomes 0, so the entity is appended to the end of the visible
                // grid.
                int position = (int) ((PageConfigurationRecyclerAdapter.ViewHolder) vh).itemView.getTag();
                PageEntity temPage = hideList.get(position);
                if (temPage.state!=1) {
                    temPage.state = 0;
                }
                visibleList.add(temPage);
                hideList.remove(position);
                hideAdapter.notifyDataSetChanged();
                visibleAdapter.notifyDataSetChanged();
            }
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        hideRecyv.setAdapter(hideAdapter);
        hideRecyv.addItemDecoration(new RecyvItemDecoration(this, 0, 0, 10));
    }
    @Override
    public void onClick(View v) {
        // Only the save button has a case, so tapping mRestDefaultTx, which also routes here, does
        // nothing.
        switch (v.getId()) {
            case R.id.submit_searchcontent_btn://保存
                Intent backIntent = new Intent();
                backIntent.putExtra("userIdStra", "");
                setResult(338, backIntent);
                finish();
                // Passing 0 and 0 turns off the exit animation, and onBackClick does the same.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This layout supplies the views that onCreate looks up after super.onCreate.
        setContentView(R.layout.home_report_from_business_businessreportpageconfiguration_activity);
    }

    @Override
    protected String setTitleString() {
        return "页面配置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * No request is issued in this class, so both network callbacks are left empty.
     */
    @Override
    public void onSuccess(String returnJson, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {

    }
}
