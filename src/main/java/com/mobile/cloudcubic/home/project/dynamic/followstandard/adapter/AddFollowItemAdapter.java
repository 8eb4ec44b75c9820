/*
 * Binds a list of FollowDetailInfo records to editable rows. Each row shows a title, the standard
 * text, tappable tracking names, a three-state check choice, explanation and actual-value fields,
 * an image picker and process controls built at bind time. Every listener writes the edit straight
 * into the bound FollowDetailInfo and sets it back at its index, so the caller's list, returned by
 * getList, holds what was entered. The picture, panorama, continuity-camera and cloud-file actions
 * store the row in currentPosition, tell ClickPic, and start an activity for result. The
 * quick-reply action only passes its row to ClickPic before opening the common-words screen.
 * processView fills listID once per distinct Process object, and onFocusChange reports money
 * fields to the approval listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.utils.FollowNewControlGroupUtils;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddDetailsGroupUtils;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the quick-reply and delete views, and as the focus listener
 * for the money fields that processView creates.
 */
public class AddFollowItemAdapter extends RecyclerView.Adapter<AddFollowItemAdapter.H> implements View.OnClickListener, View.OnFocusChangeListener,
        FollowNewControlGroupUtils.ItemAdapter {
    /**
     * Kept as passed in, not copied. Listeners change elements in place and call set(position,
     * ...), so edits show up in the caller's list.
     */
    private List<FollowDetailInfo> followDetailInfoList;
    //判断当前点击的是哪个
    private int currentPosition;
    private Activity mContext;
    /**
     * Holds one IdType per distinct Process handed to processView. It is never cleared here, so it
     * only grows as new Process objects are bound.
     */
    private List<IdType> listID = new ArrayList<>();
    /**
     * Compares by identity, not equals. Rebinding the same row finds the same Process objects and
     * adds no duplicate IdType, while two distinct objects with equal fields still each get an
     * entry.
     */
    private Set<Process> boundProcess = Collections.newSetFromMap(new IdentityHashMap<Process, Boolean>());
    /**
     * Optional. Receives delete from onClick and onMoneyCheck from onFocusChange, and both calls
     * are null-checked.
     */
    private ApprovalGroupIn mApprovalLisnter;
    /**
     * Optional callback, told the row position before any row action launches another screen.
     */
    private ClickPic clickPic;

    /**
     * Receives the position of the row whose picture, panorama, file or quick-reply action was
     * tapped.
     */
    public interface ClickPic{
        void onClickPosition(int currentPosition);
    }

    /**
     * Leaves recyvPic null and projectId 0. setScroll needs the four-argument constructor, and the
     * common-words request then sends projectId 0.
     */
    public AddFollowItemAdapter(Activity mContext, List<FollowDetailInfo> followDetailInfoList) {
        this.followDetailInfoList = followDetailInfoList;
        this.mContext = mContext;
    }

    /**
     * recyvPic is the outer picture list scrolled by setScroll. projectId is forwarded to the
     * common-words screen.
     */
    public AddFollowItemAdapter(Activity mContext, List<FollowDetailInfo> followDetailInfoList, RecyclerView recyvPic, int projectId) {
        this.followDetailInfoList = followDetailInfoList;
        this.mContext = mContext;
        this.recyvPic = recyvPic;
        this.projectId = projectId;
    }

    /**
     * Caches the row's views. explainWatcher and realityWatcher remember the watchers attached at
     * the last bind so the next bind can detach them.
     */
    public class H extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        ImageSelectView720Panorama imageSelectView;
        TextView standardTitleTv;
        TextView standardTv;
        RadioButton checkRb;
        RadioButton checkNotRb;
        CheckBox withoutRb;
        TextView trackingTx;
        RadioGroup checkRg;
        EditText explainEt;
        EditText realityEt;
        LinearLayout processLinear;
        LinearLayout hideTrackingLinear;
        View hideTrackingView;
        LinearLayout follow_linear;
        LinearLayout itemView;
        LinearLayout quickReplyLinear;
        /**
         * Null until the holder's first bind, and replaced on every later bind.
         */
        TextWatcher explainWatcher;
        TextWatcher realityWatcher;

        public H(View view) {
            super(view);
            recyvPic = view.findViewById(R.id.recyv_picture);
            imageSelectView = view.findViewById(R.id.image_selelt);
            standardTitleTv = view.findViewById(R.id.tv_standard_title);
            standardTv = view.findViewById(R.id.tv_standard);
            trackingTx = view.findViewById(R.id.tracking_tx);
            checkRb = view.findViewById(R.id.rb_check);
            checkNotRb = view.findViewById(R.id.rb_check_not);
            withoutRb = view.findViewById(R.id.rb_check_without);
            checkRg = view.findViewById(R.id.rgroup_check);
            explainEt = view.findViewById(R.id.et_explain);
            realityEt = view.findViewById(R.id.et_reality);
            processLinear = view.findViewById(R.id.process_lienar);
            hideTrackingLinear = view.findViewById(R.id.hide_tracking_linear);
            hideTrackingView = view.findViewById(R.id.hide_tracking_view);
            follow_linear = view.findViewById(R.id.follow_linear);
            itemView = view.findViewById(R.id.item_view);
            quickReplyLinear = view.findViewById(R.id.quick_reply_linear);
        }
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return new H(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_add_flollowchild_item, null));
    }


    @Override
    public void onBindViewHolder(final H holder, final int position,  List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        }
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {
        // The first row gets the half-border background and every other row the full border. The
        // background is set on each bind because holders are reused across positions.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        // The last row passes all-zero margins. Every other row passes 12dp as the fourth margin
        // argument, converted with dip2px.
        if (followDetailInfoList.size() - 1 == position) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.itemView);
        }else {
            DynamicView.dynamicMarginLinear(0, 0, 0, Utils.dip2px(mContext, 12), holder.itemView);
        }
        final FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
        // A new layout manager and FollowPictureAdapter are built on every bind, so the horizontal
        // list always shows this row's pics.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        FollowPictureAdapter followPictureAdapter = new FollowPictureAdapter(mContext, followDetailInfoList.get(position).pics, true);
        holder.recyvPic.setAdapter(followPictureAdapter);

        holder.realityEt.setHint(followDetailInfo.actualValueHint);
        holder.explainEt.setHint(followDetailInfo.remarkHint);

        // remark is wrapped in a spannable with no spans attached, and it is shown as the standard
        // text.
        String standardString = followDetailInfoList.get(position).remark;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(standardString);

        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(spannableString);
        // The position tag is how onClick learns which row's quick reply was tapped.
        holder.quickReplyLinear.setTag(position);
        holder.quickReplyLinear.setOnClickListener(this);
        holder.standardTitleTv.setText(followDetailInfoList.get(position).title);
        //设置添加的跟踪人
        if (!TextUtils.isEmpty(followDetailInfoList.get(position).tracking)) {
            // end marks the space after the last name found. It starts at 0, which the loop below
            // reads as "first pass".
            int end = 0;

            SpannableStringBuilder spannableTitleString = new SpannableStringBuilder(followDetailInfoList.get(position).tracking);
            // each line holds a clickable name that ends at the next space
            do {
                final String allKey = " ";
                final String rowKey = "\n";
                int startKey;
                // end can be 0 only on the first pass, because the loop stops once end is 0 or
                // negative. Later passes start at the newline that follows the previous name, so
                // their span also covers that newline.
                if (end == 0) {
                    startKey = 0;
                } else {
                    startKey = followDetailInfoList.get(position).tracking.indexOf(rowKey, end);
                }
                // Copied into a final local so each ClickableSpan keeps its own line start.
                final int finalStartKey = startKey;
                end = followDetailInfoList.get(position).tracking.indexOf(allKey, startKey);
                // A line with no space gives end = -1, so it gets no span, and the loop then
                // stops. Example: tracking "Ann a\nBo b" gets spans [0,3) and then [5,8). After
                // the second pass indexOf("\n", 8) is -1, so the loop ends.
                if (end >= startKey) {
                    spannableTitleString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            TextView view = (TextView) widget;
                            String standard = view.getText().toString();
                            // Finds the name again from the TextView's text, starting at this
                            // span's line start. That start is 0 for the first line and a newline
                            // index for later lines.
                            int start = finalStartKey;
                            int last = standard.indexOf(allKey, start);
                            String atName;
                            // Skips the leading newline on every line but the first. In the
                            // example above, start 5 gives substring(6, 8), which is "Bo".
                            atName = standard.substring(start != 0 ? start + 1 : start, last);
                            // Appends the tapped name to the saved explanation and shows it. The
                            // explain watcher then stores the same text again.
                            followDetailInfo.explainStr = followDetailInfo.explainStr + atName;
                            holder.explainEt.setText(followDetailInfo.explainStr);
                            //设置EditText光标到末尾
                            Utils.setEditCursorLast(holder.explainEt);
                            followDetailInfoList.set(position, followDetailInfo);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(mContext, R.color.purpose_important_color_212121));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }, startKey, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //背景色
                    spannableTitleString.setSpan(new BackgroundColorSpan(Color.parseColor("#149E9E9E")), startKey, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } while (end > 0 && followDetailInfoList.get(position).tracking.indexOf("\n", end) != -1);
            // LinkMovementMethod must be set for taps on ClickableSpan ranges to reach onClick.
            holder.trackingTx.setMovementMethod(LinkMovementMethod.getInstance());
            holder.trackingTx.setText(spannableTitleString);
        } else {
            holder.trackingTx.setText("");
        }
        // The tracking text shows only when the row is not collapsed (isHide 0) and its tracking
        // text is not empty.
        holder.trackingTx.setVisibility(followDetailInfo.isHide == 0 && !TextUtils.isEmpty(followDetailInfo.tracking) ? View.VISIBLE : View.GONE);
        // Both listeners are detached before the states are set from the model. Otherwise
        // setChecked during bind would fire the previous bind's listeners and write into the model
        // of the row this holder showed before.
        holder.withoutRb.setOnCheckedChangeListener(null);
        holder.checkRg.setOnCheckedChangeListener(null);
        holder.checkRg.setAlpha(1f);
        holder.follow_linear.setVisibility(View.VISIBLE);
        // Status 0 checks the "not" radio, 1 checks the check radio, and 2 checks the checkbox and
        // dims the group. Any other value, such as -1, only unchecks the checkbox.
        switch (followDetailInfoList.get(position).checkStatus) {
            case 0://未检查
                holder.checkNotRb.setChecked(true);
                holder.withoutRb.setChecked(false);
                break;
            case 1://检查
                holder.checkRb.setChecked(true);
                holder.withoutRb.setChecked(false);
                break;
            case 2://不检查
                holder.withoutRb.setChecked(true);
                holder.checkRg.setAlpha(0.3f);
                break;
            default:
                holder.withoutRb.setChecked(false);
                break;
        }
        // Checking the box sets status 2 and dims the radios. Unchecking restores opacity and
        // resets the status to -1, but only if the status was still 2.
        holder.withoutRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    holder.checkRg.setAlpha(0.3f);
                    followDetailInfo.checkStatus = 2;
                    followDetailInfoList.set(position, followDetailInfo);
                } else {
                    holder.checkRg.setAlpha(1f);
                    holder.follow_linear.setVisibility(View.VISIBLE);
                    if (followDetailInfo.checkStatus == 2) {
                        followDetailInfo.checkStatus = -1;
                        followDetailInfoList.set(position, followDetailInfo);
                    }
                }
            }
        });
        holder.checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Picking a radio first unchecks the box. That fires the listener above, which
                // turns status 2 into -1, and the switch below then sets the picked status. So the
                // row ends at 0 or 1, not -1.
                if (holder.withoutRb.isChecked()) {
                    holder.withoutRb.setChecked(false);
                }
                switch (i) {
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus = 0;
                        break;
                    case R.id.rb_check:
                        followDetailInfo.checkStatus = 1;
                        break;
                    case R.id.rb_check_without:
                        followDetailInfo.checkStatus = 2;
                        break;
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        //上传图片
        holder.imageSelectView.clearMargin();
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.setWaterMark(1);
        holder.imageSelectView.setPanoramaStr("制作720°全景");
        holder.imageSelectView.clearStyle(R.color.trans);
        // Configures the picker for at most 9 images, then fills it with this row's saved picture
        // list.
        holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        //监听相机
        holder.imageSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // The row is recorded before launching so its position can be read back through
                // getCurrentPosition. Request code 732 is shared with the continuity camera.
                currentPosition = position;
                if (clickPic!= null){
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, WaterMarkImagesSelectorActivity.class);
                // The picker is given a limit of 9 images, a minimum image size of 100000, a
                // camera option, and the row's current picture list as the initial selection.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                mContext.startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {
                currentPosition = position;
                if (clickPic!= null){
                    clickPic.onClickPosition(currentPosition);
                }
                // Starts the panorama maker with this row's cspId and projectId, makeType 3, and
                // request code 4691.
                mContext.startActivityForResult(new Intent(mContext, Make720PanoramaActivity.class)
                        .putExtra("cspId", followDetailInfo.cspId)
                        .putExtra("projectId", followDetailInfo.projectId)
                        .putExtra("makeType", 3), 4691);
            }
        });
        // 监听连拍相机
        holder.imageSelectView.setOnContinuityCamerClick(new ImageSelectView720Panorama.onContinuityCamre() {
            @Override
            public void clickContinuityCamre() {
                currentPosition = position;
                if (clickPic!= null){
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                // Builds one ManyCamera per row, not just this one, from its id, its remark as the
                // title, and its addPicList. The continuity camera receives every row along with
                // the current position.
                List<ManyCamera> many = new ArrayList<>();
                for (int i = 0; i < followDetailInfoList.size(); i++) {
                    ManyCamera manyCamera = new ManyCamera();
                    manyCamera.id = followDetailInfoList.get(i).id;
                    manyCamera.title = followDetailInfoList.get(i).remark;
                    manyCamera.pic = followDetailInfoList.get(i).addPicList;
                    many.add(manyCamera);
                }
                intent.putExtra("many", (Serializable) many);
                intent.putExtra("position", currentPosition);
                intent.putExtra("isWaterMark", 1);
                mContext.startActivityForResult(intent, 732);
            }

            @Override
            public void clickContinuityFile() {
                currentPosition = position;
                if (clickPic!= null){
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                // Asks the file manager for only the remaining slots. For example, 4 images
                // already chosen gives selectSize 5. Request code 1.
                intent.putExtra("selectSize", 9 - holder.imageSelectView.getResults().size());//已选的图片
                mContext.startActivityForResult(intent, 1);
            }
        });
        //设置图片文件回调
        holder.imageSelectView.setonPicListChange(new ImageSelectView720Panorama.onPicListChange() {
            @Override
            public void change(ArrayList<String> result) {
                // Stores the picker's new list as this row's addPicList, so later payload binds
                // and the continuity camera see it.
                followDetailInfo.addPicList = result;
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        // The saved text is applied, or the field cleared so a reused row shows no other row's text.
        if (holder.explainWatcher != null) {
            // Removing the old watcher before setText stops the text set for this row from being
            // written into the previous row's model.
            holder.explainEt.removeTextChangedListener(holder.explainWatcher);
        }
        if (!TextUtils.isEmpty(followDetailInfo.explainStr)) {
            holder.explainEt.setText(followDetailInfo.explainStr);
        } else {
            holder.explainEt.setText("");
        }
        // The new watcher captures this bind's followDetailInfo and position. It is kept in the
        // holder so the next bind can remove it.
        holder.explainEt.addTextChangedListener(holder.explainWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field stores "" rather than null.
                if (editable.length() > 0) {
                    followDetailInfo.explainStr = editable.toString();
                } else {
                    followDetailInfo.explainStr = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        // Same detach, set and reattach order as the explanation field, applied to the actual
        // value.
        if (holder.realityWatcher != null) {
            holder.realityEt.removeTextChangedListener(holder.realityWatcher);
        }
        if (!TextUtils.isEmpty(followDetailInfo.reality)) {
            holder.realityEt.setText(followDetailInfo.reality);
        } else {
            holder.realityEt.setText("");
        }
        holder.realityEt.addTextChangedListener(holder.realityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    followDetailInfo.reality = editable.toString();
                } else {
                    followDetailInfo.reality = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        //设置流程数据
        holder.processLinear.removeAllViews();
        for (int i = 0; i < followDetailInfoList.get(position).mProcess.size(); i++) {
            Process process = followDetailInfoList.get(position).mProcess.get(i);
            // Passes each Process's fields along with the row position, which choice and money
            // controls keep as a tag.
            processView(process, holder.processLinear, process.id, process.type, process.labelId, process.controlId, process.name, process.typeStr, process.contentStr, process.checkNull, position);
        }
        // Toggles isHide, where 0 means shown and 1 means hidden. The arrow is rotated 180 when
        // shown and 0 when hidden. The text reappears only if tracking is not empty.
        holder.hideTrackingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followDetailInfo.isHide == 0) {
                    holder.hideTrackingView.setRotation(0);
                    followDetailInfo.isHide = 1;
                    holder.trackingTx.setVisibility(View.GONE);
                } else {
                    holder.hideTrackingView.setRotation(180);
                    followDetailInfo.isHide = 0;
                    if (!TextUtils.isEmpty(followDetailInfoList.get(position).tracking))
                        holder.trackingTx.setVisibility(View.VISIBLE);
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
    }


    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    /**
     * Returns the same list given to the constructor, now holding every edit.
     */
    public List<FollowDetailInfo> getList() {
        return followDetailInfoList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    /**
     * Returns this so it can be chained with setApprovalLisnter.
     */
    public AddFollowItemAdapter setClickPic(ClickPic clickPic) {
        this.clickPic = clickPic;
        return this;
    }

    /**
     * Both branches cast the view's tag to Integer. For quick reply, that tag is the row position
     * set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.delete_tx://删除
                if (mApprovalLisnter != null) {
                    mApprovalLisnter.delete((Integer) view.getTag());
                }
                break;
            case R.id.quick_reply_linear://常用语
                if (clickPic!= null){
                    clickPic.onClickPosition((Integer) view.getTag());
                }
                // Opens the common-words screen with module 2 and projectId, using request code
                // 291. ClickPic receives the row first, and currentPosition is not changed.
                mContext.startActivityForResult(new Intent(mContext, MoreCommonWordsPagerActivity.class)
                        .putExtra("module", 2)
                        .putExtra("projectId", projectId), 291);
                break;
            default:
                break;
        }
    }

    /**
     * Fires for money fields only, because processView registers this listener on type-9 edit
     * texts alone.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With an empty list there is nothing to check, so the method returns before reading any
        // tag.
        if (followDetailInfoList.size() == 0) {
            return;
        }
        EditText editText = (EditText) v;
        // Reads the Process that processView stored under tag_first.
        Process process = (Process) editText.getTag(R.id.tag_first);
        int popType = process.type;
        if (popType == 9) {
            // The check runs when focus is lost, not when it is gained.
            if (!hasFocus && mApprovalLisnter != null) {
                mApprovalLisnter.onMoneyCheck();
            }
        }
    }

    private int projectId;

    /**
     * Scrolls the outer picture list given to the four-argument constructor.
     */
    public void setScroll(int position) {
        recyvPic.scrollToPosition(position);
    }

    private RecyclerView recyvPic;

    /**
     * Returns the live list, so callers see entries added by later binds.
     */
    public List<IdType> getListID() {
        return listID;
    }


    public AddFollowItemAdapter setApprovalLisnter(ApprovalGroupIn approvalLisnter) {
        this.mApprovalLisnter = approvalLisnter;
        return this;
    }

    /**
     * processView adds one control view per Process, followed by a 12dp divider. The first call
     * for each Process also adds an IdType to listID, which callers read through getListID.
     */
    private void processView(Process process, LinearLayout addApprovalLinear, int id, int type, int labelId, int controlId, String nameKey, String popTitle, String placeContent, int check, int position) {
        // add returns true only the first time this exact object arrives, so each Process adds one
        // IdType however often its row is rebound.
        if (boundProcess.add(process)) {
            listID.add(new IdType(id, labelId, type, controlId, check));
        }
        // Each known type adds its control followed by a 12dp divider. Types 3, 4, 5, 6, 8 and 11
        // build the same choice group, tagged with the Process, this adapter and the row position.
        // Unknown types add nothing, not even a divider.
        switch (type) {
            case 0:
                addApprovalLinear.addView(StandardAddDetailsGroupUtils.getGroup(0.59, mContext, labelId, controlId, null, nameKey, popTitle, placeContent));
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 1://单行输入框
                addApprovalLinear.addView(StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, labelId, controlId, nameKey, popTitle, 1, placeContent));
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 2://多行输入框
                addApprovalLinear.addView(StandardAddDetailsGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, nameKey, popTitle, 5, placeContent));
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 3:
                RelativeLayout relativeLayout1 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent);
                relativeLayout1.setTag(R.id.tag_first, process);
                relativeLayout1.setTag(R.id.tag_second, this);
                relativeLayout1.setTag(R.id.tag_tenth, position);
                addApprovalLinear.addView(relativeLayout1);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 4:
                RelativeLayout relativeLayout2 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent);
                relativeLayout2.setTag(R.id.tag_first, process);
                relativeLayout2.setTag(R.id.tag_second, this);
                relativeLayout2.setTag(R.id.tag_tenth, position);
                addApprovalLinear.addView(relativeLayout2);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 5:
            case 11:
                RelativeLayout relativeLayout = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent);
                relativeLayout.setTag(R.id.tag_first, process);
                relativeLayout.setTag(R.id.tag_second, this);
                relativeLayout.setTag(R.id.tag_tenth, position);
                addApprovalLinear.addView(relativeLayout);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 6:
                RelativeLayout relativeLayout3 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent);
                relativeLayout3.setTag(R.id.tag_first, process);
                relativeLayout3.setTag(R.id.tag_second, this);
                relativeLayout3.setTag(R.id.tag_tenth, position);
                addApprovalLinear.addView(relativeLayout3);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 7://定位
                addApprovalLinear.addView(StandardAddDetailsGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent));
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 8:
                RelativeLayout relativeLayout5 = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), nameKey, popTitle, placeContent);
                relativeLayout5.setTag(R.id.tag_first, process);
                relativeLayout5.setTag(R.id.tag_second, this);
                relativeLayout5.setTag(R.id.tag_tenth, position);
                addApprovalLinear.addView(relativeLayout5);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                break;
            case 9://金额
                RelativeLayout moneyRelative = StandardAddDetailsGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, nameKey, popTitle, 1, placeContent);
                addApprovalLinear.addView(moneyRelative);
                addApprovalLinear.addView(ViewUtils.getLinesView(mContext, 12));
                // The money edit text is found by controlId. If it is absent, the control and
                // divider stay, but no focus listener or tags are attached.
                EditText moneyEdit = moneyRelative.findViewById(process.controlId);
                if (moneyEdit == null) break;
                moneyEdit.setOnFocusChangeListener(this);
                // onFocusChange reads tag_first to recognise this field as type 9.
                moneyEdit.setTag(R.id.tag_first, process);
                moneyEdit.setTag(R.id.tag_second, this);
                moneyEdit.setTag(R.id.tag_tenth, position);
                break;
            default:
                break;
        }
    }
}
