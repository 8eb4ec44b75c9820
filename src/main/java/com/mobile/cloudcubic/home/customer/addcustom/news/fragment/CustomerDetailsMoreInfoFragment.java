/*
 * Renders a customer's detail list from a JSON response string passed in the fragment arguments,
 * and renders it again whenever a broadcast with the "project_customer_more_info" action carries a
 * new response. setContent parses that string, clears the detail container and appends rows in a
 * fixed order: clickable rows with an icon built by getChoiceGroup, plain title-and-value rows
 * built by getDetailsGroup, with getLinesView spacers between them, and finally a one-row image
 * grid of attachments. While rendering it stores the navigation addresses and the contact phone in
 * fields that onClick reads when a row with a matching id is tapped. onItemClick reads the stored
 * image list to open a preview at the tapped position. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.ProjectStateActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.NavigationUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailsMoreInfoFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Container that setContent empties and refills on every render, so each response replaces the
     * previous rows.
     */
    private LinearLayout detailsLinear;
    /**
     * Customer id from the arguments; onClick sends it to the project status screen.
     */
    private int id;
    /**
     * Raw JSON response; set from the arguments at creation and replaced by each broadcast before
     * re-rendering.
     */
    private String result;

    /**
     * Rebuilt on every render; onItemClick reads it in the same order as the grid, so a grid
     * position is also an index here.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    private GridView mGridView;
    private TextView annex_size_tx;
    /**
     * Value of the first projectSystemSort entry, used as the address for the row with id
     * 10001038.
     */
    private String mProjectName;
    /**
     * 项目地址
     */
    private String fullProjectName;

    /**
     * Created and registered only while null, so one fragment instance registers a single
     * receiver.
     */
    private MyAcceptanceBroad broad;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        View view = inflater.inflate(R.layout.home_customer_addcustom_news_definedetails_more_info_fragment, container, false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            id = bundle.getInt("id");
            result = bundle.getString("result");
        }
        if (broad == null) {
            broad = new MyAcceptanceBroad();
            IntentFilter filter = new IntentFilter("project_customer_more_info");
            ContextCompat.registerReceiver(getActivity(), broad, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // v must be set before setContent, because setContent finds the created text views and the
        // attachment views through v.
        v = view;
        initView(view);
        setContent();
        return view;
    }

    private void initView(View v) {
        detailsLinear = (LinearLayout) v.findViewById(R.id.details_linear);

        annex_size_tx = (TextView) v.findViewById(R.id.annex_size_tx);
        mGridView = (GridView) v.findViewById(R.id.annex_grid);
    }

    private View v;

    /**
     * Does nothing unless the response status is 200. Rows are appended in this order: project
     * status, client sort entries, customer type, building address, then project sort entries,
     * followed by the attachment grid.
     */
    private void setContent() {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject obj = jsonObject.getJSONObject("data");
            JSONObject objCommonFiled = obj.getJSONObject("commonFiled");
            // Clearing first keeps a re-render from a broadcast from duplicating rows; the remark
            // and attachment views are in the inflated layout, so they are overwritten instead.
            detailsLinear.removeAllViews();
            //项目状态
            fullProjectName = objCommonFiled.getString("fullProjectName");
            RelativeLayout choiceGroup = getChoiceGroup(getActivity(), 10001037, 100001037,
                    ViewUtils.getDrawView(getActivity(), 0, 18, 18, R.mipmap.icon_all_more), "项目状态：", objCommonFiled.getString("currentProjectStatus"), 0);
            choiceGroup.setOnClickListener(this);
            detailsLinear.addView(choiceGroup);
            ((TextView) v.findViewById(100001037)).setGravity(Gravity.START);
            ((TextView) v.findViewById(100001037)).setTextColor(ContextCompat.getColor(getActivity(), R.color.purpose_important_blue_color_1f79ff));
            detailsLinear.addView(getLinesView(getActivity(), 8));
            //客户系统排序
            JSONArray projectSystemSort = obj.getJSONArray("clientSystemSort");
            if (projectSystemSort != null) {
                for (int i = 0; i < projectSystemSort.size(); i++) {
                    JSONObject sortObj = projectSystemSort.getJSONObject(i);
                    //第二联系人电话
                    if (null != sortObj) {
                        // An entry whose title contains the second-contact-phone label and whose
                        // value is not empty becomes a tappable dial row. Every other entry
                        // becomes a plain row. If several entries match, contactMobile keeps the
                        // last matching value.
                        if (sortObj.getString("title").contains("第二联系人电话") && !TextUtils.isEmpty(sortObj.getString("value"))) {
                            this.contactMobile = sortObj.getString("value");
                            // The isRight argument of 1 places the call icon directly after the
                            // number rather than at the right edge.
                            RelativeLayout choiceGroup1 = getChoiceGroup(getActivity(), 10001040, 100001040,
                                    ViewUtils.getDrawView(getActivity(), 0, 21, 21, R.mipmap.icon_customer_new_call), sortObj.getString("title") + "：", sortObj.getString("value"), 1);
                            choiceGroup1.setOnClickListener(this);
                            detailsLinear.addView(choiceGroup1);
                            ((TextView) v.findViewById(100001040)).setGravity(Gravity.START);
                            ((TextView) v.findViewById(100001040)).setTextColor(ContextCompat.getColor(getActivity(), R.color.purpose_important_blue_color_1f79ff));
                            detailsLinear.addView(getLinesView(getActivity(), 8));
                        } else {
                            detailsLinear.addView(getDetailsGroup(getActivity(), sortObj.getString("title") + "：", sortObj.getString("value")));
                            detailsLinear.addView(getLinesView(getActivity(), 8));
                        }
                    }
                }
            }
            //客户类型
            detailsLinear.addView(getDetailsGroup(getActivity(), "客户类型：", objCommonFiled.getString("projectTypeStr")));
            detailsLinear.addView(getLinesView(getActivity(), 8));
            //楼盘地址
            RelativeLayout choiceGroup2 = getChoiceGroup(getActivity(), 10001039, 100001039,
                    ViewUtils.getDrawView(getActivity(), 0, 21, 21, R.mipmap.icon_customer_new_location), "楼盘地址：", objCommonFiled.getString("fullProjectName"), 0);
            choiceGroup2.setOnClickListener(this);
            detailsLinear.addView(choiceGroup2);
            ((TextView) v.findViewById(100001039)).setGravity(Gravity.START);
            detailsLinear.addView(getLinesView(getActivity(), 8));
            //项目系统排序，首项可导航，末项显示在备注栏
            JSONArray projectSystemSort1 = obj.getJSONArray("projectSystemSort");
            if (projectSystemSort1 != null) {
                for (int i = 0; i < projectSystemSort1.size(); i++) {
                    JSONObject sortObj = projectSystemSort1.getJSONObject(i);
                    if (null != sortObj) {
                        // The first entry becomes a navigable row, the last one fills the remark
                        // views, and the others become plain rows. For example, with four entries,
                        // index 0 is the navigation row, indexes 1 and 2 are plain rows, and index
                        // 3 is the remark. With one entry, the first branch wins and the remark is
                        // not set.
                        if (i == 0) {
                            mProjectName = sortObj.getString("value");
                            RelativeLayout choiceGroup3 = getChoiceGroup(getActivity(), 10001038, 100001038,
                                    ViewUtils.getDrawView(getActivity(), 0, 21, 21, R.mipmap.icon_customer_new_location), sortObj.getString("title") + "：", sortObj.getString("value"), 0);
                            choiceGroup3.setOnClickListener(this);
                            detailsLinear.addView(choiceGroup3);
                            ((TextView) v.findViewById(100001038)).setGravity(Gravity.START);
                        } else if (i == projectSystemSort1.size() - 1) {
                            ((TextView) v.findViewById(R.id.customer_remark_hint_tx)).setText(sortObj.getString("title") + "：");
                            ((TextView) v.findViewById(R.id.customer_remark_tx)).setText(sortObj.getString("value"));
                            // Skips the spacer, since the remark is not added to detailsLinear.
                            continue;
                        } else {
                            detailsLinear.addView(getDetailsGroup(getActivity(), sortObj.getString("title") + "：", sortObj.getString("value")));
                        }
                        detailsLinear.addView(getLinesView(getActivity(), 8));
                    }
                }
            }
            //项目附件
            imageRows.clear();
            // The attachments come as a string and are parsed separately. The loop is skipped when
            // parsing yields null.
            JSONArray projectAttachArray = JSON.parseArray(obj.getString("projectAttach"));
            if (projectAttachArray != null) {
                for (int j = 0; j < projectAttachArray.size(); j++) {
                    JSONObject attachObj = projectAttachArray.getJSONObject(j);
                    PicsItems picsItems = new PicsItems();
                    // The path is trimmed before Utils.getImageFileUrl turns it into the URL the
                    // adapter and the previewer use.
                    picsItems.setImg_url(Utils.getImageFileUrl(attachObj.getString("path").trim()));
                    imageRows.add(picsItems);
                }
            }
            if (null != imageRows && imageRows.size() > 0) {
                v.findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
                // The background view and annex_rela are shown only when there are three or more
                // images.
                if (imageRows.size() >= 3) {
                    v.findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                    v.findViewById(R.id.annex_rela).setVisibility(View.GONE);
                }
                // Width multiplier from the image count: 1 to 3 gives 1, 4 to 6 gives 2, 7 to 9
                // gives 3, and more than 9 gives 4.
                int num = imageRows.size() > 3 ? imageRows.size() <= 6 ? 2 : imageRows.size() <= 9 ? 3 : 4 : 1;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                // This width is used only when the count is a multiple of 3. For 6 images it is
                // dynamicWidth × 2 minus 6 × 25dp. For 4 images the branch below gives
                // (dynamicWidth / 3) × 4 minus 4 × 25dp.
                int width = DynamicView.dynamicWidth(getActivity()) * num - imageRows.size() * Utils.dp2px(getActivity(), 25);
                if (imageRows.size() % 3 != 0) {
                    int newWidth = DynamicView.dynamicWidth(getActivity()) / 3;
                    params.width = newWidth * imageRows.size() - imageRows.size() * Utils.dp2px(getActivity(), 25);
                } else {
                    params.width = width;
                }
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                DynamicView.dynamicSizeRela(Utils.dp2px(getActivity(), 60),
                        Utils.getUISize(getActivity(), 0.255), v.findViewById(R.id.annex_bg_view));
                mGridView.setLayoutParams(params);
                // One column per image keeps every attachment on a single row.
                mGridView.setNumColumns(imageRows.size());
                mGridView.setHorizontalSpacing(10);
                mGridView.setAdapter(new ImgGridAdapter(getActivity(), imageRows));
                mGridView.setOnItemClickListener(this);
                // Shows the total image count in the attachment header.
                annex_size_tx.setText("共 " + imageRows.size() + " 张");
            } else {
                v.findViewById(R.id.annex_linear).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the ids that getChoiceGroup gave its rows. Rows from getDetailsGroup use the
     * host activity as their click listener, so they do not come here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 10001037:
                Intent intent = new Intent(getContext(), ProjectStateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                // The id is nested in a Bundle under the "data" extra rather than put directly on
                // the intent.
                intent.putExtra("data", bundle);
                getActivity().startActivity(intent);
                break;
            case 10001038:
                // Shows a toast instead of the dialog when the first project sort entry had no
                // value.
                if (TextUtils.isEmpty(mProjectName)) {
                    ToastUtils.showShortCenterToast(getActivity(), "地址为空，无法导航");
                } else {
                    // Passes zeros for the four numeric arguments, so only the address text
                    // identifies the destination.
                    new NavigationUtils(getActivity()).builder().getNavigationDialog(0, 0, 0, 0, mProjectName);
                }
                break;
            case 10001039:
                if (TextUtils.isEmpty(fullProjectName)) {
                    ToastUtils.showShortCenterToast(getActivity(), "地址为空，无法导航");
                } else {
                    // Uses the fullProjectName stored during setContent, which is also the value
                    // shown on the building-address row.
                    new NavigationUtils(getActivity()).builder().getNavigationDialog(0, 0, 0, 0, fullProjectName);
                }
                break;
            case 10001040:
                // This row exists only when setContent found a matching entry, and that is also
                // when contactMobile was set.
                DialPhoneConstants.getInstance().setDial(getContext(), this.contactMobile);
                break;
        }
    }

    //联系人电话
    private String contactMobile;

    /**
     * Wraps each image URL in a FileProjectDynamic in grid order, so position points at the tapped
     * image in the list passed to the previewer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic dynamic = new FileProjectDynamic();
            dynamic.url = imageRows.get(i).getImg_url();
            list.add(dynamic);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(list, position, "附件预览");
    }


    /**
     * Left empty because the data arrives through the arguments and broadcasts, not through a load
     * here.
     */
    @Override
    protected void executeLoad() {

    }

    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int action) {
        // Closes the loading dialog and shows the generic request-failure toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * The "id" and "result" keys must match the ones onCreate reads from the arguments.
     */
    public static CustomerDetailsMoreInfoFragment newInstance(int id, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("result", result);
        CustomerDetailsMoreInfoFragment fragment = new CustomerDetailsMoreInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces result with the "result" extra and calls setContent again, so the views reflect the
     * latest response.
     */
    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("project_customer_more_info")) {
                result = intent.getStringExtra("result");
                setContent();
            }
        }
    }

    /**
     * Unregisters the receiver from the activity it was registered on in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    /**
     * 设置带图标的view
     *
     * @param rela_id  跟布局id
     * @param text_id  内容文本id
     * @param draw     图标所在布局
     * @param title    标题
     * @param hint     文本
     * @param isRight  1 图标紧随文本，否则图标靠右
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int rela_id, int text_id, View draw, String title, String hint, int isRight) {
        // The row takes rela_id so onClick can recognise it. Its value text takes text_id so
        // setContent can find and restyle it after the row is added.
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        rela.setId(rela_id);

        //标题
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        rela.addView(textView, relaParams);
        //item
        RelativeLayout.LayoutParams relaParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value text is placed to the right of the title, whose id is 100000003.
        relaParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        // When the icon is aligned to the parent's right edge, the 30dp right margin keeps the
        // value text from running under it.
        if (isRight == 0) {
            relaParams1.rightMargin = Utils.dp2px(mContext, 30);
        }
        TextView textViewItem = ViewUtils.getTextView(mContext, text_id, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        textViewItem.setText(hint);
        textViewItem.setGravity(Gravity.RIGHT);
        textViewItem.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        rela.addView(textViewItem, relaParams1);

        if (draw != null) {
            rela.addView(draw);
            // The params are read after addView, which gives the view RelativeLayout params if it
            // had none, so the cast and the rules below apply to this layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            if (isRight == 1) {
                params.leftMargin = Utils.dp2px(mContext, 8);
                params.addRule(RelativeLayout.RIGHT_OF, text_id);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }
        return rela;
    }

    /**
     * 标题 + 内容
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
        // Every row reuses ids 100000003 and 10000005. The RIGHT_OF rule still resolves inside
        // each row's own RelativeLayout.
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        rela.setBackgroundResource(R.drawable.all_bg_tran);
        //标题
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        rela.addView(textView, relaParams);
        //item
        RelativeLayout.LayoutParams relaParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relaParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textViewItem = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        textViewItem.setText(hint);
        // Long values are cut off with an ellipsis at the end.
        textViewItem.setEllipsize(TextUtils.TruncateAt.END);
        rela.addView(textViewItem, relaParams1);
        // The click goes to the host activity, which this cast requires to implement
        // View.OnClickListener.
        rela.setOnClickListener((View.OnClickListener) mContext);
        return rela;
    }

    /**
     * 设置一个间隔view
     */
    private View getLinesView(Activity mContext, int size) {
        // Empty spacer whose height is size converted from dip to pixels; every caller here passes
        // 8.
        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, size));
        view.setLayoutParams(params);
        return view;
    }

}
