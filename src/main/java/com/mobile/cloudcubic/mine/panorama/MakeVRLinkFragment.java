/*
 * Runs a form where the user enters a panorama name and a VR link and picks cover images, then
 * submits them. On open it fetches the remaining 720° panorama allowance (tag 357) and offers a
 * recharge screen when it is zero. Picked image paths arrive through a File_callback broadcast and
 * are kept in imageRows, the list shown by the grid adapter. Submitting uploads the chosen images
 * (tag 20840). After that, makeType 0 posts the link record to the server (tag 20872), while other
 * types hand the upload result back to the calling activity and finish it.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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

public class MakeVRLinkFragment extends NoBarBaseFragment implements View.OnClickListener {

    /**
     * cspId comes from the "id" argument and is sent as the id query parameter. makeType picks
     * what happens after the upload and which type value is posted.
     */
    private int cspId, projectId, makeType;
    private EditText mInputPanoramaNameEd, mInputVRLinkEd;
    private RecyclerView mRecyclerGird;
    private MakeVRLinkImgItemAdapter mGridAdapter;
    private TextView productionSubmitTx;

    /**
     * Grid rows handed to the grid adapter; each change to it below is followed by
     * notifyDataSetChanged. fileType 1 marks the "add" tile and fileType 0 marks a chosen image,
     * which is the only kind submitted.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * isRegrise tells onDestroy that mReceiver was registered. isFileRegrise keeps the
     * File_callback registration to one. sumbittype is true while no upload is in flight; onClick
     * clears it before uploading, and onSuccess or onFailure set it back.
     */
    private boolean isRegrise, isFileRegrise, sumbittype = true;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_panorama_makevrlink_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments, all three ids stay 0; uploadData later swaps a zero projectId for the
        // stored "ProjectId" preference.
        if (bundle != null) {
            cspId = bundle.getInt("id");
            projectId = bundle.getInt("projectId");
            makeType = bundle.getInt("makeType");
        }
        // onReceive acts only on File_callback, so broadcasts matching this Photo_callback filter
        // reach the receiver but change nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Photo_callback");
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;

        // Seeds the grid with the add tile, so the list starts with one row of fileType 1 and no
        // image.
        FileProjectDynamic addTile = new FileProjectDynamic();
        addTile.url = "";
        addTile.fileName = "";
        addTile.fileType = 1;
        imageRows.add(addTile);

        init(view);
        // The loading dialog stays up until onSuccess or onFailure for the count request (tag 357)
        // hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/overallview/overallview.ashx?action=count&projectid=" + projectId, 357, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume registers the receiver for File_callback and sets isRegrise, which onDestroy
        // checks before unregistering.
        if (!isFileRegrise) {
            regFilter();
            isFileRegrise = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregisterReceiver call removes every filter registered for mReceiver, covering
        // both the Photo_callback and File_callback registrations.
        if (isRegrise)
            getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 启动内部通信广播
     */
    public void regFilter() {
        // Registers the same mReceiver a second time with a File_callback filter; onResume calls
        // this only once per fragment instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("File_callback");
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegrise = true;
    }

    /**
     * 广播接受者
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            //发送广播判断是否为更新相册回调
            if (intent.getAction() != null && intent.getAction().equals("File_callback")) {
                // selector_results holds the paths the picker returned; each one becomes a new
                // grid row.
                ArrayList<String> selectedFile = intent.getStringArrayListExtra("selector_results");
                try {
                    // Copies the text typed in each visible item's name field back into its row
                    // before the list is rebuilt. It only runs when the count of attached child
                    // views equals imageRows.size(), so child i lines up with row i; otherwise it
                    // breaks at once and copies nothing.
                    for (int i = 0; i < mRecyclerGird.getChildCount(); i++) {
                        if (imageRows.size() != mRecyclerGird.getChildCount())
                            break;
                        LinearLayout rl = (LinearLayout) mRecyclerGird.getChildAt(i);
                        EditText ed = rl.findViewById(R.id.input_panoramaname_ed);
                        FileProjectDynamic imageRow = imageRows.get(i);
                        imageRow.fileName = ed.getText().toString();
                        imageRows.set(i, imageRow);
                    }
                    // Drops the last row, which after onCreate is the add tile. On an empty list,
                    // remove(-1) throws, and the catch skips the rest of this block.
                    imageRows.remove(imageRows.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //选择从相册中添加的图片
                for (int i = 0; i < selectedFile.size(); i++) {
                    FileProjectDynamic addFile = new FileProjectDynamic();
                    addFile.url = selectedFile.get(i);
                    addFile.fileName = "";
                    imageRows.add(addFile);
                }
                // Keeps the grid from going empty. For example, an empty selection on a list of
                // only the add tile removes it above, and this line adds it back.
                if (imageRows.size() < 1) {
                    FileProjectDynamic addFile = new FileProjectDynamic();
                    addFile.url = "";
                    addFile.fileName = "";
                    addFile.fileType = 1;
                    imageRows.add(addFile);
                }
                //刷新相册列表
                mGridAdapter.notifyDataSetChanged();
            }
        }
    };


    private void init(View view) {
        mInputPanoramaNameEd = view.findViewById(R.id.input_panoramaname_ed);
        mInputVRLinkEd = view.findViewById(R.id.input_vrlink_ed);
        mInputVRLinkEd.setOnClickListener(this);
        productionSubmitTx = view.findViewById(R.id.production_submit_tx);
        productionSubmitTx.setOnClickListener(this);

        // Four columns per row; grid cells must be LinearLayouts holding an input_panoramaname_ed
        // field, because the name-sync loops cast and search them that way.
        mRecyclerGird = view.findViewById(R.id.listview_progress_rl);
        GridLayoutManager mGridManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerGird.setLayoutManager(mGridManager);

        mGridAdapter = new MakeVRLinkImgItemAdapter(getActivity(), imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Deleting an item first saves the typed names using the same child-count check as the
        // receiver, then removes the row at the adapter's position.
        mGridAdapter.setImgDelete(new MakeVRLinkImgItemAdapter.ImgDelete() {
            @Override
            public void onDelete(int position) {
                try {
                    for (int i = 0; i < mRecyclerGird.getChildCount(); i++) {
                        if (imageRows.size() != mRecyclerGird.getChildCount())
                            break;
                        LinearLayout rl = (LinearLayout) mRecyclerGird.getChildAt(i);
                        EditText ed = rl.findViewById(R.id.input_panoramaname_ed);
                        FileProjectDynamic imageRow = imageRows.get(i);
                        imageRow.fileName = ed.getText().toString();
                        imageRows.set(i, imageRow);
                    }
                    // If the only row left is an image, an add tile is appended before removing
                    // it. For example, deleting position 0 of [image] gives [image, add] and then
                    // [add], so the grid never empties.
                    if (imageRows.size() == 1 && imageRows.get(imageRows.size() - 1).fileType == 0) {
                        //添加加号的Item
                        FileProjectDynamic addFile = new FileProjectDynamic();
                        addFile.url = "";
                        addFile.fileName = "";
                        addFile.fileType = 1;
                        imageRows.add(addFile);
                    }
                    // An out-of-range position throws here and is caught, leaving the list as it
                    // was apart from any added tile.
                    imageRows.remove(position);
                    mGridAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.production_submit_tx:
                // Checks run in order: name, VR link, then at least one image. The first failure
                // shows a toast and stops the submit.
                if (TextUtils.isEmpty(mInputPanoramaNameEd.getText().toString().trim())) {
                    ToastUtils.showShortToast(getActivity(), "请先填写全景名称");
                    return;
                }
                if (TextUtils.isEmpty(mInputVRLinkEd.getText().toString().trim())) {
                    ToastUtils.showShortToast(getActivity(), "请先填写VR链接");
                    return;
                }
                // imageRows normally holds at least the add tile, so this stops a submit when
                // no real image (fileType 0) is present.
                boolean hasCover = false;
                for (FileProjectDynamic row : imageRows) {
                    if (row.fileType == 0) hasCover = true;
                }
                if (!hasCover) {
                    ToastUtils.showShortToast(getActivity(), "请选择VR封面");
                    return;
                }

                // Saves the names typed in the grid cells into imageRows before submitting, under
                // the same rule that child count must equal row count.
                for (int i = 0; i < mRecyclerGird.getChildCount(); i++) {
                    if (imageRows.size() != mRecyclerGird.getChildCount())
                        break;

                    LinearLayout rl = (LinearLayout) mRecyclerGird.getChildAt(i);
                    EditText ed = rl.findViewById(R.id.input_panoramaname_ed);
                    FileProjectDynamic imageRow = imageRows.get(i);
                    imageRow.fileName = ed.getText().toString();
                    imageRows.set(i, imageRow);
                }
                // The loading dialog is shown even when sumbittype is false, meaning an earlier
                // upload is still pending; that upload's callback hides it.
                setLoadingDiaLog(true);
                setLoadingContent("图片上传中");

                // Guards against a second tap starting a parallel upload. Only fileType 0 rows are
                // uploaded, in grid order, so the add tile never is.
                if (sumbittype) {
                    sumbittype = false;
                    ArrayList<String> submitPaths = new ArrayList<>(); // 提交图片
                    for (int i = 0; i < imageRows.size(); i++) {
                        if (imageRows.get(i).fileType == 0) {
                            submitPaths.add(imageRows.get(i).url);
                        }
                    }
                    _Volley().volleyUpload(submitPaths, 20840, MakeVRLinkFragment.this);
                }
                break;
            case R.id.input_vrlink_ed:
                if (TextUtils.isEmpty(mInputVRLinkEd.getText().toString().trim())) {
                    ToastUtils.showShortToast(getActivity(), "请先填写VR链接");
                    return;
                }
                // Tapping the link field previews the entered VR link in a web view. The panorama
                // name is passed as the page title, and an empty link only shows a toast.
                Intent intent = new Intent(getContext(), Make720FindWebViewNewActivity.class);
                intent.putExtra("path", mInputVRLinkEd.getText().toString());
                intent.putExtra("title", mInputPanoramaNameEd.getText().toString());
                startActivity(intent);
                break;
        }
    }


    /**
     * Only reached for makeType 0, once the image upload succeeds. It treats the upload result as
     * a comma-separated list and posts the link record with tag 20872.
     */
    private void uploadData(String result) {
        setLoadingDiaLog(true);
        String[] split = result.split(",");
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < (imageRows.size() == split.length ? split.length : imageRows.size()); i++) {
                FileProjectDynamic fileProjectDynamic = imageRows.get(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("uri", Utils.getImageFileUrl(split[i].replace("_thum", ""))); // 获得原始图路径
                jsonObject1.put("name", fileProjectDynamic.fileName);
                array.add(jsonObject1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = mInputPanoramaNameEd.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("name", title);
        map.put("vrpath", mInputVRLinkEd.getText().toString());
        // Sends the link both as typed and Base64-encoded from its default-charset bytes.
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
        map.put("vrencode", android.util.Base64.encodeToString(mInputVRLinkEd.getText().toString().getBytes(), android.util.Base64.DEFAULT));
        // The upload result string is sent unchanged as the image field.
        map.put("image", result);
        try {
            // A lookup failure is only logged, and projectId stays 0 for the request.
            if (projectId == 0)
                projectId = SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "ProjectId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // makeType 0 is posted as type=3, and types 1 to 3 are posted as their own value. Any
        // other makeType sends no request.
        if (makeType == 0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=linkvr&id=" + cspId +
                    "&projectid=" + projectId + "&type=3", 20872, map, this);
        } else if (makeType == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=linkvr&id=" + cspId +
                    "&projectid=" + projectId + "&type=" + makeType, 20872, map, this);
        } else if (makeType == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=linkvr&id=" + cspId +
                    "&projectid=" + projectId + "&type=" + makeType, 20872, map, this);
        } else if (makeType == 3) {
            _Volley().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=linkvr&id=" + cspId +
                    "&projectid=" + projectId + "&type=" + makeType, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Every response re-enables submitting and hides the loading dialog before the tag is
        // checked, so a later step such as uploadData must show it again.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            // For makeType 0 the upload is only the first of two requests. For types 1 to 3, the
            // raw upload result goes back as _thumPath with result code 5682, together with the
            // link and name from the form, and the activity closes.
            if (makeType == 0) {
                uploadData(result);
            } else if (makeType == 1) {
                Intent intent = new Intent();
                intent.putExtra("_thumPath", result);
                intent.putExtra("_VRPath", mInputVRLinkEd.getText().toString());
                intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                getActivity().setResult(5682, intent);
                getActivity().finish();
            } else if (makeType == 2) {
                Intent intent = new Intent();
                intent.putExtra("_thumPath", result);
                intent.putExtra("_VRPath", mInputVRLinkEd.getText().toString());
                intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                getActivity().setResult(5682, intent);
                getActivity().finish();
            } else if (makeType == 3) {
                Intent intent = new Intent();
                intent.putExtra("_thumPath", result);
                intent.putExtra("_VRPath", mInputVRLinkEd.getText().toString());
                intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                getActivity().setResult(5682, intent);
                getActivity().finish();
            }
        } else if (tag == 20872) {
            // status must be 200 for success. On makeType 0 it refreshes progress and dynamic
            // views through EventBus and a broadcast, then shows the server msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                if (makeType == 0) {
                    EventBus.getDefault().post("ProgressDetails");
                    EventBus.getDefault().post("ProgressTranslateFollowUp");
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"refreshDesignDynamic"}, true); // 刷新动态数据
                    DialogBox.alertFins(getContext(), jsonObject1.getString("msg"));
                } else if (makeType == 1) {
                    // The data field is itself a JSON string, so it is parsed again to read
                    // ImgPath and VrPath for the caller.
                    JSONObject data = JSON.parseObject(jsonObject1.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath", data.getString("ImgPath"));
                    intent.putExtra("_VRPath", data.getString("VrPath"));
                    intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                    getActivity().setResult(5682, intent);
                    getActivity().finish();
                } else if (makeType == 2) {
                    JSONObject data = JSON.parseObject(jsonObject1.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath", data.getString("ImgPath"));
                    intent.putExtra("_VRPath", data.getString("VrPath"));
                    intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                    getActivity().setResult(5682, intent);
                    getActivity().finish();
                } else if (makeType == 3) {
                    JSONObject data = JSON.parseObject(jsonObject1.getString("data"));
                    Intent intent = new Intent();
                    intent.putExtra("_thumPath", data.getString("ImgPath"));
                    intent.putExtra("_VRPath", data.getString("VrPath"));
                    intent.putExtra("panoramaName", mInputPanoramaNameEd.getText().toString());
                    getActivity().setResult(5682, intent);
                    getActivity().finish();
                }
            } else {
                // A rejected save leaves the form open with its rows and names kept, so the user
                // can submit again.
                sumbittype = true;
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            // The fetched Count is cached under permission_params_panoramamakecount. A count of 0
            // opens a dialog leading to PanoramaRechargeActivity for this project.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_panoramamakecount", data.getIntValue("Count"));
                if (data.getIntValue("Count") == 0) {
                    DialogBox.alertIntent(getContext(), "当前添加720°全景次数为0，前往充值", new Intent(getContext(), PanoramaRechargeActivity.class).putExtra("projectId", projectId));
                }
            } else {
                // Any status other than 200 for the count request shows the server message through
                // alertFins.
                DialogBox.alertFins(getContext(), jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failed request, whether count, upload or save, re-enables submitting and hides the
        // loading dialog before the error is reported.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(getContext(), error);
    }

    /**
     * Stores the arguments under the keys onCreate reads back. id becomes cspId, which is used in
     * the linkvr request.
     */
    public static MakeVRLinkFragment newInstance(int id, int projectId, int makeType, int module) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId); // 项目Id
        bundle.putInt("makeType", makeType); // 进入类型
        bundle.putInt("module", module);
        MakeVRLinkFragment fragment = new MakeVRLinkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
