/*
 * Binds one row per acceptance-standard entity, each with the standard text, tappable
 * rectification phrases, example pictures, a pass/fail radio pair, a remark box, a picture picker
 * and approval-flow form fields. Every user edit is written into that row's entity and set back
 * into the shared list, which getList returns, so the host activity reads results from the same
 * objects it passed in. Picture, panorama, file and common-word actions start activities for
 * result from the host Activity, first storing the row in currentPosition, which the host can read
 * through getCurrentPosition or the ClickPic callback. Binds with a payload refresh only the
 * picture picker.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建项目->新建施工验收(添加验收标准)
 **/
public class StandardAddAcceptanceItemAdapter extends RecyclerView.Adapter<StandardAddAcceptanceItemAdapter.H>
        implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Host Activity; it inflates rows and receives every activity result started by this adapter.
     */
    private Activity mContext;
    /**
     * Stored as passed in, not copied, so the listeners below mutate the caller's list and getList
     * hands back the same instance.
     */
    private ArrayList<AcceptanceStandardEntity> followDetailInfoList;
    private int projectId;
    /**
     * Comes from the constructor's moduleId and is only forwarded to the panorama screen as
     * "cspId".
     */
    private int cspId;
    /**
     * Row of the most recent picture, panorama, file or quick-reply action; request intents do not
     * carry it, so the host reads it with getCurrentPosition when the result arrives.
     */
    private int currentPosition;
    private ClickPic clickPic;
    private RecyclerView recyvPic;
    /**
     * Shared by all rows: a radio group's change listener sets it to 1 and the following
     * radio-button click resets it to 0, so a click that changed nothing is still 0 and clears the
     * selection.
     */
    private int isClick;
    /**
     * Notified when a money-amount field built by processView loses focus.
     */
    private ApprovalGroupIn mApprovalLisnter;


    /**
     * recyv is used only by setScroll.
     */
    public StandardAddAcceptanceItemAdapter(Activity context, ArrayList<AcceptanceStandardEntity> list, int pId, int moduleId, RecyclerView recyv) {
        this.followDetailInfoList = list;
        this.projectId = pId;
        this.cspId = moduleId;
        this.recyvPic = recyv;
        this.mContext = context;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the same layout without a parent view.
        return new H(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_acceptance_standradaddacceptance_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        }
    }


    @Override
    public void onBindViewHolder(final H finalHolder1, final int finalI) {

        // Every listener created below captures this entity and finalI, writes into the entity and
        // then sets it back at finalI.
        final AcceptanceStandardEntity followDetailInfo = followDetailInfoList.get(finalI);
        finalHolder1.name.setText(followDetailInfo.name);
        finalHolder1.standard.setText(followDetailInfo.standard);
        // The standard is shown again in grey in front of the content text.
        finalHolder1.content.setText(Utils.isContentHtml("<font color='" + "#9E9E9E" + "'>" + followDetailInfo.standard + "：</font>\n" + followDetailInfo.content));
        // Detach the watcher left by the row this holder showed before; otherwise the setText
        // below would copy this row's remark into that earlier row's entity.
        if (finalHolder1.remarkWatcher != null) {
            finalHolder1.explainEt.removeTextChangedListener(finalHolder1.remarkWatcher);
        }
        finalHolder1.explainEt.setText(followDetailInfo.remark);
        // 快捷回复
        finalHolder1.quickReplyLinear.setTag(finalI);
        finalHolder1.quickReplyLinear.setOnClickListener(this);
        //需整改事由
        if (!TextUtils.isEmpty((followDetailInfoList.get(finalI).tracking))) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(followDetailInfoList.get(finalI).tracking);
            // Marks, on each line of tracking, the text before the first space as a tappable
            // phrase. For "A B\nC D": first pass gives span [0,1) over "A"; k becomes 1, the next
            // pass finds "\n" at 3 and the space at 5, giving span [3,5) over "\nC"; then no
            // newline follows 5, so the loop stops.
            int k = -1;
            while (true) {
                int finalAtIndex;
                int nextIgnoreIndex;
                if (k == -1) {
                    finalAtIndex = 0;
                } else {
                    finalAtIndex = followDetailInfoList.get(finalI).tracking.indexOf("\n", k);
                }
                nextIgnoreIndex = followDetailInfoList.get(finalI).tracking.indexOf(" ", finalAtIndex);
                // When no space follows, nextIgnoreIndex is -1 and no span is added for that line.
                if (nextIgnoreIndex >= finalAtIndex) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Re-reads the shown text and finds the same space again to cut out
                            // the phrase.
                            String str = ((TextView) widget).getText().toString();
                            int index = str.indexOf(" ", finalAtIndex);
                            // For spans after the first, finalAtIndex sits on the newline, so one
                            // is added to skip it; with the "A B\nC D" example, tapping the second
                            // span appends "C" to the remark.
                            followDetailInfo.remark += str.substring(finalAtIndex == 0 ? finalAtIndex : finalAtIndex + 1, index).replace("\n", "").replace(" ", "");
                            // Setting the text fires the current remark watcher, which stores the
                            // same remark again.
                            finalHolder1.explainEt.setText(followDetailInfo.remark);
                            Utils.setEditCursorLast(finalHolder1.explainEt);
                            followDetailInfoList.set(finalI, followDetailInfo);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // Drawn in the normal text colour without underline or shadow, so only
                            // the background span below marks the phrase.
                            ds.setColor(ContextCompat.getColor(mContext, R.color.purpose_important_color_212121));
                            ds.setUnderlineText(false);      //去除超链接的下划线
                            ds.clearShadowLayer();
                        }
                    }, finalAtIndex, nextIgnoreIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A light translucent grey background over the same range as the clickable
                    // span.
                    spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#149E9E9E")), finalAtIndex, nextIgnoreIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // No space left in the text, so no further line can produce a phrase.
                if (nextIgnoreIndex == -1) {
                    break;
                }
                k = nextIgnoreIndex;
                // Stops once no newline follows the last space, so the last line handled is the
                // one that begins at the final newline.
                if (followDetailInfoList.get(finalI).tracking.indexOf("\n", k) == -1) {
                    break;
                }
            }
            //显示点击的文本内容
            finalHolder1.trackingTx.setMovementMethod(LinkMovementMethod.getInstance());
            finalHolder1.trackingTx.setText(spannableString);
        } else {
            // Clears phrases a recycled holder still shows from another row.
            finalHolder1.trackingTx.setText("");
        }
        //实例图示
        if (followDetailInfoList.get(finalI).examplePics != null && followDetailInfoList.get(finalI).examplePics.size() > 0) {
            finalHolder1.example_rela.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) finalHolder1.mExampleGridView.getLayoutParams();
            int w = DynamicView.dynamicWidth(mContext);
            // The multiplier grows with the picture count: up to 3 gives 1, up to 6 gives 2, 7 to
            // 9 gives 3, and one more per further three. Then 25dp is taken off per picture. With 5 pictures the
            // width is 2 * w - 5 * dp2px(25).
            params.width = (followDetailInfoList.get(finalI).examplePics.size() <= 3 ? 1 : followDetailInfoList.get(finalI).examplePics.size() <= 6 ? 2 : followDetailInfoList.get(finalI).examplePics.size() > 9 ? (followDetailInfoList.get(finalI).examplePics.size() + 2) / 3 : 3) * w - followDetailInfoList.get(finalI).examplePics.size() * Utils.dp2px(mContext, 25);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Sizes the grey background behind the examples: 60dp by the UI size for factor 0.25.
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.25), finalHolder1.example_bg_view);
            finalHolder1.mExampleGridView.setLayoutParams(params);
            // One column per picture keeps all examples on a single horizontal row, laid out with
            // the width computed above.
            finalHolder1.mExampleGridView.setNumColumns(followDetailInfoList.get(finalI).examplePics.size());
            finalHolder1.mExampleGridView.setHorizontalSpacing(10);
            finalHolder1.mExampleGridView.setAdapter(new ImgGridAdapter(mContext, followDetailInfoList.get(finalI).examplePics));
            // onItemClick reads this tag to know which row's examples were tapped.
            finalHolder1.mExampleGridView.setTag(finalI);
            finalHolder1.mExampleGridView.setOnItemClickListener(this);
            finalHolder1.example_size_tx.setText("共 " + followDetailInfoList.get(finalI).examplePics.size() + " 张");
        } else {
            finalHolder1.example_rela.setVisibility(View.GONE);
        }
        //自定义按钮，防止重复点击放生
        finalHolder1.checkRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 0) {
                    if (finalHolder1.checkRb.isChecked()) {
                        // clearCheck itself fires the group listener with -1, which sets isClick
                        // to 1 and matches no case; the next real tap resets it.
                        finalHolder1.checkRg.clearCheck();
                        followDetailInfo.checkStatus = -1;
                        followDetailInfoList.set(finalI, followDetailInfo);
                    }
                } else {
                    isClick = 0;
                }
            }
        });
        finalHolder1.checkNotRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 0) {
                    if (finalHolder1.checkNotRb.isChecked()) {
                        finalHolder1.checkRg.clearCheck();
                        followDetailInfo.checkStatus = -1;
                        followDetailInfoList.set(finalI, followDetailInfo);
                    }
                } else {
                    isClick = 0;
                }
            }
        });
        // 检查情况
        finalHolder1.checkRg.setOnCheckedChangeListener(null);
        // checkStatus: 1 passed, 0 failed, any other value leaves both buttons unchecked.
        if (followDetailInfo.checkStatus == 1) {
            finalHolder1.checkRb.setChecked(true);
        } else if (followDetailInfo.checkStatus == 0) {
            finalHolder1.checkNotRb.setChecked(true);
        } else {
            finalHolder1.checkRb.setChecked(false);
            finalHolder1.checkNotRb.setChecked(false);
        }
        finalHolder1.checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isClick = 1;
                switch (checkedId) {
                    // 检查合格
                    case R.id.rb_check:
                        followDetailInfo.checkStatus = 1;
                        break;
                    // 检查不合格
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus = 0;
                        break;
                }
                followDetailInfoList.set(finalI, followDetailInfo);
            }
        });

        // Remark is set again before the new watcher is attached, so this setText does not write
        // into the entity.
        finalHolder1.explainEt.setText(followDetailInfo.remark);
        Utils.setEditCursorLast(finalHolder1.explainEt);
        finalHolder1.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //说明
                if (s.length() > 0) {
                    followDetailInfo.remark = s.toString();
                } else {
                    followDetailInfo.remark = "";
                }
                followDetailInfoList.set(finalI, followDetailInfo);
            }
        };
        finalHolder1.explainEt.addTextChangedListener(finalHolder1.remarkWatcher);
        //上传图片
        finalHolder1.imageSelectView.setGridNum(Config.fileMaxSize);
        finalHolder1.imageSelectView.clearMargin();
        //制作720全景水印
        finalHolder1.imageSelectView.clearWithinMargin(0, Utils.dp2px(mContext, 12), 0, 0);
        finalHolder1.imageSelectView.setWaterMark(1);
        finalHolder1.imageSelectView.setPanoramaStr("制作720°全景");
        finalHolder1.imageSelectView.clearStyle(R.color.trans);
        // Shows the pictures already chosen for this row.
        finalHolder1.imageSelectView.setResults(followDetailInfoList.get(finalI).addPicList);
        finalHolder1.imageSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Records the row before leaving, since the picker result comes back to the host
                // Activity, not to this adapter.
                currentPosition = finalI;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent in = new Intent(mContext, WaterMarkImagesSelectorActivity.class);
                // The gallery picker allows 20 images, while the continuity camera below uses
                // Config.fileMaxSize; both pass the current selection as the initial list.
                in.putExtra("selector_max_image_number", 20);
                in.putExtra("selector_min_image_size", 100000);
                in.putExtra("selector_show_camera", true);
                in.putStringArrayListExtra("selector_initial_selected_list", finalHolder1.imageSelectView.getResults());
                // Request code 732 is shared with the continuity camera, so the host handles both
                // results in one branch.
                mContext.startActivityForResult(in, 732);
            }

            @Override
            public void clickPanorama() {//制作720全景
                currentPosition = finalI;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                // The panorama screen gets the module, project and makeType 3, and returns with
                // request code 4691.
                mContext.startActivityForResult(new Intent(mContext, Make720PanoramaActivity.class)
                        .putExtra("cspId", cspId)
                        .putExtra("projectId", projectId)
                        .putExtra("makeType", 3), 4691);
            }
        });
        finalHolder1.imageSelectView.setOnContinuityCamerClick(new ImageSelectView720Panorama.onContinuityCamre() {
            @Override
            public void clickContinuityCamre() {
                currentPosition = finalI;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                intent.putExtra("selector_max_image_number", Config.fileMaxSize);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                ArrayList<String> imageUrl = finalHolder1.imageSelectView.getResults();
                intent.putStringArrayListExtra("selector_initial_selected_list", imageUrl);
                ArrayList<ManyCamera> manyCameras = new ArrayList<>();
                // Passes every row, not only this one, as ManyCamera entries with id, remark as
                // title and chosen pictures, plus the current row as "position".
                for (int i = 0; i < followDetailInfoList.size(); i++) {
                    ManyCamera manyCamera = new ManyCamera();
                    manyCamera.id = followDetailInfoList.get(i).id;
                    manyCamera.title = followDetailInfoList.get(i).remark;
                    manyCamera.pic = followDetailInfoList.get(i).addPicList;
                    manyCameras.add(manyCamera);
                }
                intent.putExtra("many", manyCameras);
                intent.putExtra("position", currentPosition);
                intent.putExtra("isWaterMark", 1);
                mContext.startActivityForResult(intent, 732);
            }

            @Override
            public void clickContinuityFile() {
                currentPosition = finalI;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                // Limits the file picker to what remains of 20 slots; with 5 pictures already
                // chosen, selectSize is 15.
                intent.putExtra("selectSize", 20 - finalHolder1.imageSelectView.getResults().size());
                mContext.startActivityForResult(intent, 1);
            }
        });
        finalHolder1.imageSelectView.setonPicListChange(new ImageSelectView720Panorama.onPicListChange() {
            @Override
            public void change(ArrayList<String> picList) {
                // Keeps the entity's picture list in step with every change made inside the
                // picker.
                followDetailInfo.addPicList = picList;
                followDetailInfoList.set(finalI, followDetailInfo);
            }
        });
        //隐 + 需整改事由
        finalHolder1.hideTrackingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHide 0 means the tracking text is shown; tapping hides it and rotates the
                // arrow to 0, tapping again shows it (only if tracking is non-empty) with the
                // arrow at 180.
                if (followDetailInfo.isHide == 0) {
                    finalHolder1.hideTrackingView.setRotation(0);
                    followDetailInfo.isHide = 1;
                    finalHolder1.trackingTx.setVisibility(View.GONE);
                } else {
                    finalHolder1.hideTrackingView.setRotation(180);
                    followDetailInfo.isHide = 0;
                    if (!TextUtils.isEmpty(followDetailInfoList.get(finalI).tracking)) {
                        finalHolder1.trackingTx.setVisibility(View.VISIBLE);
                    }
                }
                followDetailInfoList.set(finalI, followDetailInfo);
            }
        });
        //审批流
        //防止重复添加
        finalHolder1.processLinear.removeAllViews();
        for (int i = 0; i < followDetailInfoList.get(finalI).mProcess.size(); i++) {
            Process entity = followDetailInfoList.get(finalI).mProcess.get(i);
            // Builds one form field per Process entry of this row, in list order, passing the row
            // index so field views can be tagged with it.
            processView(entity, finalHolder1.processLinear, entity.id, entity.type, entity.labelId, entity.controlId, entity.name, entity.typeStr, entity.contentStr, entity.checkNull, finalI);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag is the row index set during binding; position is the tapped picture.
        int i = (int) parent.getTag();
        List<FileProjectDynamic> list1 = new ArrayList<>();
        for (int m = 0; m < followDetailInfoList.get(i).examplePics.size(); m++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = followDetailInfoList.get(i).examplePics.get(m).getImg_url();
            list1.add(entity);
        }
        // Opens the preview at the tapped picture, with all of the row's example image URLs in
        // order.
        FileLoaderUtil.getInstance(mContext).mFindFile(list1, position, "附件预览");
    }

    /**
     * Returns the live list edited by the listeners, not a copy.
     */
    public ArrayList<AcceptanceStandardEntity> getList() {
        return followDetailInfoList;
    }


    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    /**
     * Valid only after a picture, panorama, file or quick-reply action has recorded a row; starts
     * at 0.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns this adapter so setters can be chained.
     */
    public StandardAddAcceptanceItemAdapter setClickPic(ClickPic lis) {
        this.clickPic = lis;
        return this;
    }

    /**
     * Only the quick-reply area is routed here; the row comes from its tag, and the host receives
     * the chosen words with request code 291.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quick_reply_linear) {
            currentPosition = (int) v.getTag();
            mContext.startActivityForResult(new Intent(mContext, MoreCommonWordsPagerActivity.class).putExtra("module", 3).putExtra("projectId", projectId), 291);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only money-amount EditTexts from processView register this listener; they carry their
        // Process under tag_first.
        if (followDetailInfoList.size() == 0) return;
        EditText mEditText = (EditText) v;
        Process child = (Process) mEditText.getTag(R.id.tag_first);
        // Type 9 is the money-amount field; the listener is told only when it loses focus.
        if (child.type == 9) {
            if (!hasFocus) {
                if (this.mApprovalLisnter != null) {
                    this.mApprovalLisnter.onMoneyCheck();
                }
            }
        }
    }

    /**
     * Told the row index just before any picture, panorama or file action starts its activity.
     */
    public interface ClickPic {
        void onClickPosition(int position);
    }

    public StandardAddAcceptanceItemAdapter setApprovalListener(ApprovalGroupIn listener) {
        this.mApprovalLisnter = listener;
        return this;
    }

    /**
     * Scrolls the RecyclerView given to the constructor.
     */
    public void setScroll(int position) {
        recyvPic.scrollToPosition(position);
    }

    /**
     * @param mLinearLayout 父布局
     * @param id            当前路径id
     * @param type          0：填写人 1：编辑框  3：下拉框(单选) 8：选择部门 7：选择职位 5：选择人(单选) 6：选择人(多选) 2：编辑框(多行)
     * @param labelId       标签ID 标识
     * @param controlId     控件ID 标识
     * @param lable         前部标签内容
     * @param hint          编辑框提示
     * @param contentStr    编辑框已填写内容
     */
    private void processView(Process entity, LinearLayout mLinearLayout, int id, int type, int labelId, int controlId, String lable, String hint, String contentStr, int checkNull, int finalI) {
        // Each handled type appends its field view with 12dp top and bottom padding, then a
        // divider line; types with no case add nothing. Choice fields (3, 4, 5, 6, 8, 11) and
        // money fields store the Process, this adapter and the row index under tag_first,
        // tag_second and tag_tenth.
        switch (type) {
            case 0: {/* 填写人 */
                View mInputGroup = ApprovalGroupUtils.getGroup(mContext, labelId, controlId, null, lable, hint, contentStr);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 1: {/* 输入框 */
                View mInputGroup = ApprovalGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 2: {/* 输入框 多行 */
                View mInputGroup = ApprovalGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lable, hint, 5, contentStr);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 3: {/* 下拉框 */
                RelativeLayout mInputGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setTag(R.id.tag_first, entity);
                mInputGroup.setTag(R.id.tag_second, this);
                mInputGroup.setTag(R.id.tag_tenth, finalI);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            // Type 4 builds the same choice field as type 3.
            case 4: {
                RelativeLayout mInputGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setTag(R.id.tag_first, entity);
                mInputGroup.setTag(R.id.tag_second, this);
                mInputGroup.setTag(R.id.tag_tenth, finalI);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 8: {// 选择部门
                RelativeLayout mInputGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setTag(R.id.tag_first, entity);
                mInputGroup.setTag(R.id.tag_second, this);
                mInputGroup.setTag(R.id.tag_tenth, finalI);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 7: {// 选择职位
                View mInputGroup = ApprovalGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            // Types 5 and 11 share one choice field.
            case 5:
            case 11: {
                RelativeLayout mInputGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setTag(R.id.tag_first, entity);
                mInputGroup.setTag(R.id.tag_second, this);
                mInputGroup.setTag(R.id.tag_tenth, finalI);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            case 6: {
                RelativeLayout mInputGroup = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mInputGroup.setTag(R.id.tag_first, entity);
                mInputGroup.setTag(R.id.tag_second, this);
                mInputGroup.setTag(R.id.tag_tenth, finalI);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
            }
            break;
            // Money amount: after the group is added, its EditText is looked up by controlId to
            // attach the focus listener and tags; if none is found, the field stays without them.
            case 9: {/*金额输入*/
                RelativeLayout mInputGroup = ApprovalGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mInputGroup.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
                mLinearLayout.addView(mInputGroup);
                mLinearLayout.addView(ViewUtils.getLinesView(mContext, 0));
                EditText mEditText = (EditText) mInputGroup.findViewById(entity.controlId);
                if (mEditText == null) break;
                mEditText.setOnFocusChangeListener(this);
                mEditText.setTag(R.id.tag_first, entity);
                mEditText.setTag(R.id.tag_second, this);
                mEditText.setTag(R.id.tag_tenth, finalI);
            }
            break;
        }
    }


    /**
     * Holds one row's views, looked up once per inflated row.
     */
    public class H extends RecyclerView.ViewHolder {
        TextView name, standard, content;
        ImageSelectView720Panorama imageSelectView;
        RadioButton checkRb, checkNotRb;
        RadioGroup checkRg;
        EditText explainEt;
        /**
         * The watcher currently attached to explainEt, kept so the next bind can remove it before
         * reuse.
         */
        TextWatcher remarkWatcher;
        TextView trackingTx, example_size_tx;
        GridView mExampleGridView;
        View example_bg_view;
        RelativeLayout example_rela;
        LinearLayout processLinear, mTrackingLinear, hideTrackingLinear;
        View hideTrackingView;
        LinearLayout quickReplyLinear;

        public H(View view) {
            super(view);
            name = view.findViewById(R.id.acceptance_name_tx);
            standard = view.findViewById(R.id.acceptance_standard_tx);
            content = view.findViewById(R.id.acceptance_remark_tx);
            imageSelectView = view.findViewById(R.id.image_selelt);
            checkRb = (RadioButton) view.findViewById(R.id.rb_check);
            checkNotRb = (RadioButton) view.findViewById(R.id.rb_check_not);
            checkRg = (RadioGroup) view.findViewById(R.id.rgroup_check);
            explainEt = (EditText) view.findViewById(R.id.et_explain);
            trackingTx = view.findViewById(R.id.tracking_tx);
            example_size_tx = view.findViewById(R.id.example_size_tx);
            mExampleGridView = view.findViewById(R.id.example_grid);
            example_rela = view.findViewById(R.id.example_rela);
            example_bg_view = view.findViewById(R.id.example_bg_view);
            processLinear = view.findViewById(R.id.process_lienar);
            hideTrackingLinear = view.findViewById(R.id.hide_tracking_linear);
            mTrackingLinear = view.findViewById(R.id.tracking_linear);
            hideTrackingView = view.findViewById(R.id.hide_tracking_view);
            quickReplyLinear = view.findViewById(R.id.quick_reply_linear);
        }
    }
}
