/*
 * Builds a 720° panorama from images the user picks, kept in imageRows and shown in a four-column
 * grid whose cells each hold a scene-name field. Picked paths arrive through the Photo_callback
 * broadcast, and each image is checked for a roughly 2:1 width-to-height ratio. On submit, the
 * typed names are copied back into the rows and the rows are validated. The image files are then
 * uploaded under flag 20840, and uploadData pairs the returned paths with the scene names and
 * posts them under flag 20872 to an endpoint chosen by makeType. On startup a count request under
 * flag 357 checks how many panoramas can still be made.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Make720PanoramaFragment extends NoBarBaseFragment implements View.OnClickListener {
    private EditText mInputPanoramaNameEd;
    private TextView productionSubmitTx;
    private int projectId;
    private RecyclerView mRecyclerGird;
    private Make720PanoramaImgItemAdapter mGridAdapter;

    /**
     * Shared with the grid adapter. Image rows come first. While there are fewer than 15 rows, one
     * trailing row with fileType 1 and an empty url follows them, and submit and delete treat that
     * row as the non-image tile.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    /**
     * True while no upload is outstanding. onClick clears it before uploading and onSuccess or
     * onFailure set it back, so repeated taps during an upload do not start a second one.
     */
    private boolean sumbittype=true;
    /**
     * Set once mReceiver is registered, so onDestroy only unregisters a receiver that was
     * registered.
     */
    private boolean isRegrise;
    /**
     * Chooses the endpoint in uploadData and the success handling in onSuccess; the code acts on
     * values 0 to 3.
     */
    private int makeType;
    private int cspId;
    private int module;
    /**
     * Reads the arguments written by newInstance, registers the picker receiver, seeds the grid
     * and requests the remaining count before returning the view.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_panorama_make720panorama_fragment, container, false);
        Bundle arguments = getArguments();
        // With no arguments these ids stay 0, and uploadData then falls back to the stored
        // ProjectId and ProjectModule preferences.
        if(arguments!=null){
            cspId=arguments.getInt("id");
            projectId = arguments.getInt("projectId");
            makeType = arguments.getInt("makeType");
            module = arguments.getInt("module");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Photo_callback");
        // Registered as not exported, so only broadcasts sent from inside the app with action
        // Photo_callback reach mReceiver.
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;

        // The grid starts with just the trailing placeholder row and no images.
        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
        fileProjectDynamic.url = "";
        fileProjectDynamic.fileName = "";
        fileProjectDynamic.fileType = 1;
        imageRows.add(fileProjectDynamic);
        // Set to 1 while this screen exists; onDestroyView puts it back to 0.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"upload_type",1);
        init(view);
        setLoadingDiaLog(true);
        // The reply is handled by the 357 branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/overallview/overallview.ashx?action=count&projectid=" + projectId,357, this);
        return view;
    }

    /**
     * Merges newly picked image paths into imageRows while keeping names already typed and
     * re-adding the placeholder at the end.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent.getAction() && intent.getAction().equals("Photo_callback")) {
                ArrayList<String> mSelString = intent.getStringArrayListExtra("selector_results");
                try {
                    // Copies typed names from the visible cells back into the rows. It only does
                    // this when the child count equals the row count, so that child i lines up
                    // with row i; otherwise the names are left as they were.
                    for (int i1 = 0; i1 < mRecyclerGird.getChildCount(); i1++) {
                        if (imageRows.size() != mRecyclerGird.getChildCount()) {
                            break;
                        }
                        EditText imageName = ((LinearLayout)mRecyclerGird.getChildAt(i1)).findViewById(R.id.input_panoramaname_ed);
                        FileProjectDynamic fileProjectDynamic1 = imageRows.get(i1);
                        fileProjectDynamic1.fileName = imageName.getText().toString();
                        imageRows.set(i1, fileProjectDynamic1);
                    }
                    // Drops the trailing placeholder so new images are appended before it. On an
                    // empty list remove(-1) throws, and the catch skips it.
                    imageRows.remove(imageRows.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < mSelString.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = mSelString.get(i);
                    // Bounds-only decoding fills outWidth and outHeight without loading pixels; a
                    // file that cannot be decoded reports -1 and keeps isProportion unset.
                    BitmapFactory.Options justDecodeActionBounce = new BitmapFactory.Options();
                    justDecodeActionBounce.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mSelString.get(i), justDecodeActionBounce);
                    int doubleWidth = justDecodeActionBounce.outWidth * 2;
                    int doubleHeight = justDecodeActionBounce.outHeight * 2;
                    // Marks near-2:1 images. A 4000x2000 image gives doubleHeight 4000, equal to
                    // the width, so the else branch sets 1, and 4001x2000 or 3999x2000 do the
                    // same. A 3000x2000 image enters the first branch but fails every inner test,
                    // and a 5000x2000 image fails the else test, so both stay 0.
                    if (doubleHeight != justDecodeActionBounce.outWidth && doubleHeight - justDecodeActionBounce.outWidth > 2 && justDecodeActionBounce.outWidth - doubleHeight < 2) {
                        if (doubleWidth == justDecodeActionBounce.outHeight || doubleWidth - justDecodeActionBounce.outHeight <= 2 || justDecodeActionBounce.outHeight - doubleWidth >= 2) {
                            fileProjectDynamic.isProportion = 1;
                        }
                    } else if (justDecodeActionBounce.outWidth > 0 && justDecodeActionBounce.outWidth - doubleHeight <= 2) {
                        fileProjectDynamic.isProportion = 1;
                    }
                    fileProjectDynamic.fileName = "";
                    imageRows.add(fileProjectDynamic);
                }
                // Re-adds the placeholder only below 15 rows. For example, a placeholder plus 3
                // picked images becomes 3 rows and then 4, while 15 images leave no placeholder.
                if (imageRows.size() < 15) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = "";
                    fileProjectDynamic.fileName = "";
                    fileProjectDynamic.fileType = 1;
                    imageRows.add(fileProjectDynamic);
                }
                // Refreshes the whole grid, since rows were both removed and added.
                mGridAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters if registration happened in onCreate.
        if (isRegrise)
            getActivity().unregisterReceiver(mReceiver);
    }


    /**
     * Binds the name field, submit button and grid, and connects the adapter's delete and
     * name-change callbacks to imageRows.
     */
    private void init(View view) {
        mInputPanoramaNameEd = (EditText) view.findViewById(R.id.input_panoramaname_ed);
        try {
            SharedPreferences sp = getActivity().getSharedPreferences("Cloudcubic_CameraProject", Context.MODE_PRIVATE); //私有数据
            // Prefills the panorama name with the last value saved under Camera_project, or leaves
            // it empty.
            mInputPanoramaNameEd.setText(sp.getString("Camera_project", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        productionSubmitTx = (TextView) view.findViewById(R.id.production_submit_tx);
        productionSubmitTx.setOnClickListener(this);
        mRecyclerGird = (RecyclerView) view.findViewById(R.id.listview_progress_rl);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        mGridAdapter = new Make720PanoramaImgItemAdapter(getActivity(), imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Both callbacks edit imageRows in place, and it is the same list the adapter holds.
        mGridAdapter.setImgDelete(new Make720PanoramaImgItemAdapter.ImgDelete() {
            @Override
            public void onDelete(int position) {
                try {
                    // The same sync of typed names as in mReceiver, so the names survive the
                    // refresh that follows.
                    for (int i = 0; i < mRecyclerGird.getChildCount(); i++) {
                        if (imageRows.size() != mRecyclerGird.getChildCount())
                            break;
                        EditText imageName = ((LinearLayout)mRecyclerGird.getChildAt(i)).findViewById(R.id.input_panoramaname_ed);
                        FileProjectDynamic fileProjectDynamic = imageRows.get(i);
                        fileProjectDynamic.fileName = imageName.getText().toString();
                        imageRows.set(i, fileProjectDynamic);
                    }
                    // With 15 image rows there is no placeholder, so one is appended before the
                    // removal. Deleting one of 15 images then leaves 14 images plus the
                    // placeholder.
                    if (imageRows.size() == 15 && imageRows.get(imageRows.size() - 1).fileType == 0) {
                        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                        fileProjectDynamic.url = "";
                        fileProjectDynamic.fileName = "";
                        fileProjectDynamic.fileType = 1;
                        imageRows.add(fileProjectDynamic);
                    }
                    imageRows.remove(position);
                    mGridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChange(int position, String content) {
                // Stores each edit straight into the row, so names reach imageRows even when the
                // child-count sync is skipped.
                FileProjectDynamic fileProjectDynamic = imageRows.get(position);
                fileProjectDynamic.fileName = content;
                imageRows.set(position, fileProjectDynamic);
            }
        });
    }


    /**
     * Validates the panorama name, the images, the scene names and the ratios, then uploads the
     * image files once per outstanding request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.production_submit_tx:
                if (TextUtils.isEmpty(mInputPanoramaNameEd.getText().toString().trim())) {
                    ToastUtils.showShortToast(getContext(), "请先填写全景名称");
                    return;
                }
                // A first row with fileType 1 can only be the placeholder, which means no image
                // has been picked.
                if (imageRows.size() == 0 || imageRows.get(0).fileType == 1) {
                    ToastUtils.showShortToast(getContext(), "请选择图片场景");
                    return;
                }
                for (int i1 = 0; i1 < mRecyclerGird.getChildCount(); i1++) {
                    if (imageRows.size() != mRecyclerGird.getChildCount())
                        break;
                    EditText imageName = ((LinearLayout)mRecyclerGird.getChildAt(i1)).findViewById(R.id.input_panoramaname_ed);
                    FileProjectDynamic fileProjectDynamic1 = imageRows.get(i1);
                    fileProjectDynamic1.fileName = imageName.getText().toString();
                    imageRows.set(i1, fileProjectDynamic1);
                }
                boolean isName = false;
                boolean isProportion = false;
                // Stops at the first image row that fails. An empty name is reported before a bad
                // ratio for the same row.
                for (int i = 0; i < imageRows.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = imageRows.get(i);
                    if (imageRows.get(i).fileType == 0) {
                        if (TextUtils.isEmpty(fileProjectDynamic.fileName)) {
                            isName = true;
                            break;
                        }
                        if (fileProjectDynamic.isProportion == 0) {
                            isProportion = true;
                            break;
                        }
                    }
                }
                if (isName) {
                    ToastUtils.showShortCenterToast(getContext(), "场景名称为必填，请填写");
                    return;
                }
                if (isProportion) {
                    ToastUtils.showShortCenterToast(getContext(), "图片格式不正确，请选择2:1的图片");
                    break;
                }
                setLoadingDiaLog(true);
                setLoadingContent("图片上传中");
                if (sumbittype){
                    sumbittype=false;
                    ArrayList<String> imglistr = new ArrayList<>();
                    for (int i = 0; i < imageRows.size(); i++) {
                        if (imageRows.get(i).fileType == 0) {
                            // Every image path gets the ":panorama" suffix in the upload list; the
                            // placeholder is excluded.
                            imglistr.add(imageRows.get(i).url+":panorama");
                        }
                    }
                    // The response for flag 20840 is handed to uploadData by onSuccess.
                    _Volley().volleyUpload(imglistr, 20840, this);
                }
                break;
        }
    }

    /**
     * Turns the comma-separated upload result into the vrdata JSON array of uri and name pairs,
     * then posts it with the panorama title.
     */
    private void uploadData(String url) {
        setLoadingDiaLog(true);
        setLoadingContent("制作全景中");
        String[] files = url.split(",");
        JSONArray imgs = new JSONArray();
        try {
            // Loops over files.length when the counts match, otherwise over imageRows.size(). With
            // a trailing placeholder the list is one row longer, so files[i] runs past its end at
            // that row and the catch ends the loop with one entry per returned path.
            for (int i = 0; i < (imageRows.size() == files.length ? files.length : imageRows.size()); i++) {
                FileProjectDynamic fileProjectDynamic = imageRows.get(i);
                JSONObject img = new JSONObject();
                // Pairs the i-th returned path, with any "_thum" removed, with the i-th row's
                // scene name.
                img.put("uri", Utils.getImageFileUrl(files[i].replace("_thum", "")));
                img.put("name", fileProjectDynamic.fileName);
                imgs.add(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String panoname = mInputPanoramaNameEd.getText().toString();
        Map<String, String> param = new HashMap<>();
        param.put("title", panoname);
        param.put("vrdata", imgs.toString());
        try {
            // Zero means the argument was absent, so the values stored in base preferences are
            // used instead.
            if(projectId==0){
                projectId = SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"ProjectId");
            }
            if(module==0){
                module = SharePreferencesUtils.getBasePreferencesInteger(getActivity(),"ProjectModule");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // makeType 0 posts to the design-item action with module fixed at 7. Type 1 uses module
        // 8929, and types 2 and 3 pass module through. Any other value sends nothing.
        if(makeType==0){ //效果图
            _Volley().volleyRequest_POST(Utils.getVRHost()+"/mobileHandle/overallview/overallview.ashx?action=adddesignitemvrv1&id="+cspId+"&projectid="+projectId+"&module=7", 20872, param, this);
        }else if(makeType==1){  //资质
            _Volley().volleyRequest_POST(Utils.getVRHost()+"/mobileHandle/overallview/overallview.ashx?action=addvrv1&id="+projectId+"&module=8929", 20872, param, this);
        }else if(makeType==2){  //实景图
            _Volley().volleyRequest_POST(Utils.getVRHost()+"/mobileHandle/overallview/overallview.ashx?action=addvrv1&id="+projectId+"&module="+module, 20872, param, this);
        }else if(makeType==3){  //定制化
            _Volley().volleyRequest_POST(Utils.getVRHost()+"/mobileHandle/overallview/overallview.ashx?action=addvrv1&id="+projectId+"&module="+module, 20872, param, this);
        }
    }

    /**
     * Dispatches on the request flag: 20840 continues to uploadData, 20872 finishes or reports the
     * panorama creation, and 357 records the remaining count.
     */
    @Override
    public void onSuccess(String result, int flag) {
        // Re-enables submit for any response, including the upload response that leads straight
        // into the next request.
        sumbittype=true;
        setLoadingDiaLog(false);
        if (flag == 20840) {
            uploadData(result);
        } else if (flag == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject objectn = JSON.parseObject(result);
                // Type 0 notifies other screens through EventBus and a broadcast and shows the
                // server message. Types 1 to 3 instead return the result to the calling activity.
                if(makeType == 0){
                    EventBus.getDefault().post("ProgressDetails");
                    EventBus.getDefault().post("ProgressTranslateFollowUp");
                    BRConstants.sendBroadcastActivity(getActivity(),new String[]{"refreshDesignDynamic"},true);
                    DialogBox.alertFins(getActivity(), objectn.getString("msg"));
                }else if(makeType == 1){  //资质
                    JSONObject data = JSON.parseObject(objectn.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath",data.getString("ImgPath"));
                    intent.putExtra("_VRPath",data.getString("VrPath"));
                    intent.putExtra("panoramaName",mInputPanoramaNameEd.getText().toString());
                    // Returns the thumbnail path, VR path and panorama name with result code 5682,
                    // then closes the host activity.
                    getActivity().setResult(5682,intent);
                    getActivity().finish();
                }else if(makeType == 2){  //实景图
                    JSONObject data = JSON.parseObject(objectn.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath",data.getString("ImgPath"));
                    intent.putExtra("_VRPath",data.getString("VrPath"));
                    intent.putExtra("panoramaName",mInputPanoramaNameEd.getText().toString());
                    getActivity().setResult(5682,intent);
                    getActivity().finish();
                }else if(makeType == 3){  //定制化
                    JSONObject data = JSON.parseObject(objectn.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath",data.getString("ImgPath"));
                    intent.putExtra("_VRPath",data.getString("VrPath"));
                    intent.putExtra("panoramaName",mInputPanoramaNameEd.getText().toString());
                    getActivity().setResult(5682,intent);
                    getActivity().finish();
                }
            } else {
                sumbittype=true;
                DialogBox.alert(getActivity(), object.getString("msg"));
            }
        }else if (flag == 357) { //全景次数
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject body = jsonObject.getJSONObject("data");
                // Caches the remaining count. At zero or below, a dialog offers the recharge
                // screen for this project.
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"permission_params_panoramamakecount",body.getIntValue("Count"));
                if (body.getIntValue("Count")<=0) {
                    DialogBox.alertIntent(getActivity(),"当前制作720°全景次数为0，前往充值",new Intent(getActivity(), PanoramaRechargeActivity.class).putExtra("projectId",projectId));
                }
            } else {
                DialogBox.alertFins(getActivity(),jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object volleyError, int flag) {
        // Resets the submit guard and hides the loading dialog so the user can retry.
        sumbittype=true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(getContext(),volleyError);
    }



    /**
     * Stores the four values under the keys that onCreate reads back.
     */
    public static Make720PanoramaFragment newInstance(int id,int projectId,int makeType,int module) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("projectId", projectId);
        args.putInt("makeType", makeType);
        args.putInt("module", module);
        Make720PanoramaFragment fragment = new Make720PanoramaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the upload_type value set in onCreate.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(),"upload_type",0);
    }

}
