/*
 * Lets the user review, add and delete attachment images in a three-column grid, upload the picked
 * files, and hand the resulting URLs back to the calling screen. Rows in imageRows with fileType 0
 * are files, and a row with fileType 1 and an empty url serves as the add tile at the end of the
 * list. The adapter's delete callback and the picker result (request 732) both edit imageRows in
 * place and then refresh the grid. Submitting uploads the file URLs under request id 20840, and
 * onSuccess merges the already-hosted URLs with the server reply before returning with result code
 * 5426.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidMakeImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传附件
 */

public class BidMakeImageFileActivity extends BaseActivity implements View.OnClickListener {
    private TextView mUploadFileCountTx;
    private RecyclerView mRecyclerGird;
    /**
     * Shared with the adapter, which is built on this same list, so every edit here must be
     * followed by a notify call.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private BidMakeImgItemAdapter mGridAdapter;

    private TextView productionSubmitTx;
    /**
     * Set to false while an upload is in flight so that a second tap sends no duplicate request;
     * onSuccess and onFailure set it back to true.
     */
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String title = getIntent().getStringExtra("title");
        //已编辑出来的图片集合
        imageRows = ((ArrayList<FileProjectDynamic>) getIntent().getSerializableExtra("imageRows"));
        if (imageRows == null) {
            imageRows = new ArrayList<>();
        }
        setTitleContent(title);
        mUploadFileCountTx = findViewById(R.id.upload_file_count_tx);
        // Only fileType 0 rows are counted, so an incoming add tile is left out.
        mUploadFileCountTx.setText("上传附件(" + countFiles() + "份)");
        // An empty list gets a lone add tile so the grid always shows something to tap.
        if (imageRows.size() == 0) {
            FileProjectDynamic fileProject0 = new FileProjectDynamic();
            fileProject0.url = "";
            fileProject0.fileName = "";
            fileProject0.fileType = 1;
            imageRows.add(fileProject0);
        }
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        productionSubmitTx = findViewById(R.id.production_submit_tx);
        productionSubmitTx.setOnClickListener(this);
        mRecyclerGird = findViewById(R.id.listview_progress_rl);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        mGridAdapter = new BidMakeImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        //删除附件，满9张时补回添加占位项
        mGridAdapter.setImgDelete(new BidMakeImgItemAdapter.ImgDelete() {
            @Override
            public void onDelete(int position) {
                try {
                    // Example: nine file rows and no tile; deleting position 3 first appends a
                    // tile, making ten rows, then removes the file, leaving eight files followed
                    // by the tile.
                    if (imageRows.size() == 9 && imageRows.get(imageRows.size() - 1).fileType == 0) {
                        FileProjectDynamic fileProject0 = new FileProjectDynamic();
                        fileProject0.url = "";
                        fileProject0.fileName = "";
                        fileProject0.fileType = 1;
                        imageRows.add(fileProject0);
                    }
                    imageRows.remove(position);
                    mGridAdapter.notifyDataSetChanged();
                    mUploadFileCountTx.setText("上传附件(" + countFiles() + "份)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts only rows whose fileType is 0, so the add tile never adds to the shown total.
     */
    private int countFiles() {
        int count = 0;
        for (int i = 0; i < imageRows.size(); i++) {
            if (imageRows.get(i).fileType == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_file_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "附件";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.production_submit_tx) {
            if (imageRows.size() == 0) {
                ToastUtils.showShortToast(this, "请选择附件");
                return;
            }
            setLoadingDiaLog(true);
            setLoadingContent("图片上传中");
            // Only rows with fileType 0 are sent, so the tile's empty url is never uploaded.
            if (sumbittype) {
                sumbittype = false;
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imageRows.size(); i++) {
                    if (imageRows.get(i).fileType == 0) {
                        list.add(imageRows.get(i).url);
                    }
                }
                // The id 20840 is what onSuccess checks before building the result.
                _Volley().volleyUpload(list, 20840, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int whichData) {
        sumbittype = true;
        setLoadingDiaLog(false);
        //将图片url返回给编辑页面
        if (whichData == 20840) {
            Intent intent = new Intent();
            String oldUrl = "";
            // Joins, with commas, the urls of rows that Utils.mIncluteDomainUrl accepts, each with
            // Utils.getHost() removed, so files that are already hosted are kept alongside the new
            // upload.
            for (int i = 0; i < imageRows.size(); i++) {
                if (Utils.mIncluteDomainUrl(imageRows.get(i).url)) {
                    if (oldUrl.equals("")) {
                        oldUrl += imageRows.get(i).url.replace(Utils.getHost(), "");
                    } else {
                        oldUrl += "," + imageRows.get(i).url.replace(Utils.getHost(), "");
                    }
                }
            }
            // An empty side is dropped so the result never starts or ends with a comma; for
            // example, old "p1,p2" and result "x" give "p1,p2,x".
            if (result.equals("")) {
                intent.putExtra("result", oldUrl);
            } else if (oldUrl.equals("")) {
                intent.putExtra("result", result);
            } else {
                intent.putExtra("result", oldUrl + "," + result);
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < imageRows.size(); i++) {
                if (imageRows.get(i).fileType == 0) {
                    list.add(imageRows.get(i).url);
                }
            }
            // "size" is the number of file rows, not counting the tile, while "imageRows" returns
            // the whole list, tile included, so the caller can reopen this screen with it.
            intent.putExtra("size", list.size());
            intent.putExtra("imageRows", imageRows);
            setResult(5426, intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int whichData) {
        // Clears the guard and the dialog so the user can retry the upload.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            List<String> images = data.getStringArrayListExtra("selector_results");
            try {
                // Drops the last row, which is expected to be the add tile, before appending the
                // picked images; the try stops an empty list from throwing here.
                imageRows.remove(imageRows.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < images.size(); i++) {
                FileProjectDynamic fileProject = new FileProjectDynamic();
                fileProject.url = images.get(i);
                fileProject.fileName = "";
                // fileType is not set here, so it keeps the default value of FileProjectDynamic.
                imageRows.add(fileProject);
            }
            // This count uses the size of the whole list, which holds no tile at this point
            // because the tile is only re-added below.
            mUploadFileCountTx.setText("上传附件(" + imageRows.size() + "份)");
            // With nine or more rows the tile is left off, so the grid offers no further add.
            if (imageRows.size() < 9) {
                FileProjectDynamic fileProject0 = new FileProjectDynamic();
                fileProject0.url = "";
                fileProject0.fileName = "";
                fileProject0.fileType = 1;
                imageRows.add(fileProject0);
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
