/*
 * Shows the chosen poster with the user's details printed over it and saves the composed frame as
 * a JPEG. onCreate loads the image, sets up the colour strip and requests the user info with code
 * 357. onSuccess then fills the overlay text, and picking a colour changes that text's colour
 * through getColor. The save button draws whatever the poster frame shows at that moment, so a
 * save made before the reply arrives captures no user text.
 */
package com.mobile.cloudcubic.mine.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.ColorRecyclerAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 我的海报：所选海报（path）上印上用户的姓名、职位、单位与电话，可换文字颜色，保存为图片
 */
public class MyPosterActivity extends BaseActivity implements ColorRecyclerAdapter.ColorListen {
    private View mPosterFrame;
    private TextView mUserTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        mPosterFrame = findViewById(R.id.poster_frame);
        mUserTx = (TextView) findViewById(R.id.poster_user_tx);
        String path = getIntent().getStringExtra("path");
        ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getIntExtra("photo", 0) == 1 ? "file://" + path
                : Utils.getImageFileUrl(path), (ImageView) findViewById(R.id.poster_img));
        RecyclerView colorRecycler = (RecyclerView) findViewById(R.id.color_recycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorRecyclerAdapter colorAdapter = new ColorRecyclerAdapter(this,
                Arrays.asList("#ffffff", "#000000", "#ff3300", "#ffcc00", "#1f79ff", "#13ce66"));
        colorAdapter.setColorListen(this);
        colorRecycler.setAdapter(colorAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);
    }

    @Override
    public void getColor(String color) {
        // Only the overlay text colour changes; the poster image stays as it is.
        mUserTx.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // RealName falls back to an empty string, and job and WorkUnit are added only when
        // present. For example, a name A with job B and no unit gives "A  B" followed by the phone
        // line.
        StringBuilder info = new StringBuilder(json.getString("RealName") == null ? "" : json.getString("RealName"));
        if (json.getString("job") != null) {
            info.append("  ").append(json.getString("job"));
        }
        if (json.getString("WorkUnit") != null) {
            info.append("\n").append(json.getString("WorkUnit"));
        }
        // The phone line uses Utils.getUsername rather than a field from this reply.
        info.append("\n电话：").append(Utils.getUsername(this));
        mUserTx.setText(info.toString());
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /** 把海报区域保存为图片 */
    @Override
    protected void onIntentClick(View view) {
        try {
            // The frame must already be laid out. Before layout its width or height is 0,
            // createBitmap throws, and the catch turns that into the failure toast.
            Bitmap bitmap = Bitmap.createBitmap(mPosterFrame.getWidth(), mPosterFrame.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the frame onto the canvas captures the image and the overlay text exactly as
            // they are currently shown.
            mPosterFrame.draw(new Canvas(bitmap));
            // A millisecond timestamp in the name makes each save a new file in the app's external
            // pictures folder.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poster_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90, on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ToastUtils.showShortToast(this, "海报已保存：" + file.getPath());
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "海报保存失败");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myposter_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的海报";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
