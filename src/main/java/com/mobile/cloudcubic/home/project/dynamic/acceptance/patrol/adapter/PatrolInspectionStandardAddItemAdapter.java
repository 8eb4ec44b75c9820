/*
 * Binds each FollowDetailInfo in a shared list to an inspection-standard row with a title, the
 * standard text, clickable tracking lines, a check state, a photo picker, two text fields and form
 * controls built from the item's mProcess entries. Every listener writes its change back into the
 * bound FollowDetailInfo and sets it again at the same index, so the list returned by getList
 * carries what the user entered. The photo, panorama, file and quick-reply actions start
 * activities for result on the host Activity. Before doing so they record the row in
 * currentPosition (and report it to ClickPic), so the caller can map the result to a row through
 * getCurrentPosition. A notify that carries a payload only refreshes the photo grid from
 * addPicList.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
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
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.FollowPictureAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the quick-reply and delete views, and as the focus
 * listener for the money inputs that processView creates.
 */
public class PatrolInspectionStandardAddItemAdapter extends RecyclerView.Adapter<PatrolInspectionStandardAddItemAdapter.ItemViewHolder> implements View.OnClickListener, View.OnFocusChangeListener,
        FollowNewControlGroupUtils.ItemAdapter {
    private Activity mContext;
    private List<FollowDetailInfo> followDetailInfoList;
    /**
     * Holds one IdType per process control, appended each time processView runs; exposed through
     * getListID.
     */
    private List<IdType> listID = new ArrayList<>();
    /**
     * Set only by the four-argument constructor; setScroll depends on it.
     */
    private RecyclerView recyvPic;
    private int projectId;
    private ApprovalGroupIn mApprovalLisnter;
    private ClickPic clickPic;
    /**
     * Adapter position of the row that last started an activity for result: camera, continuity
     * camera, panorama, file picker or quick reply.
     */
    private int currentPosition;

    /**
     * Leaves recyvPic null and projectId 0, so a quick-reply launch from an adapter built this way
     * passes projectId 0.
     */
    public PatrolInspectionStandardAddItemAdapter(Activity mContext, List<FollowDetailInfo> list) {
        this.followDetailInfoList = list;
        this.mContext = mContext;
    }

    public PatrolInspectionStandardAddItemAdapter(Activity mContext, List<FollowDetailInfo> list, RecyclerView recyvPic, int projectId) {
        this.followDetailInfoList = list;
        this.mContext = mContext;
        this.recyvPic = recyvPic;
        this.projectId = projectId;

    }

    @Override
    public PatrolInspectionStandardAddItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // resolved against the RecyclerView.
        PatrolInspectionStandardAddItemAdapter.ItemViewHolder holder = new PatrolInspectionStandardAddItemAdapter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_acceptance_patrol_add_standard_child_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload means only the pictures changed. It resets the image grid from
        // addPicList and skips the full bind, which would recreate every listener and process
        // view.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The first row gets the half-border shape; every other row gets the full one.
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white_half);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_acceptance_border_tran_white);
        }
        // The last row passes zero for every value, and the others pass 12dp converted to pixels
        // as the final value. Here holder.itemView is the holder's own item_view field, not the
        // inflated root.
        if (followDetailInfoList.size() - 1 == position) {
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.itemView);
        } else {
            DynamicView.dynamicMarginLinear(0, 0, 0, Utils.dip2px(mContext, 12), holder.itemView);
        }

        final FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
        // Final alias of the holder, used inside the tracking span's click callback.
        final ItemViewHolder holder2 = holder;
        //图片
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.recyvPic.setLayoutManager(manager);
        // Builds a new FollowPictureAdapter on every bind, fed with the item's existing pics.
        FollowPictureAdapter mPicAdapter = new FollowPictureAdapter(mContext, followDetailInfoList.get(position).pics, true);
        holder.recyvPic.setAdapter(mPicAdapter);
        //标准
        holder.realityEt.setHint(followDetailInfo.actualValueHint);
        holder.explainEt.setHint(followDetailInfo.remarkHint);
        String temperInfo = followDetailInfoList.get(position).remark;
        // The standard text comes from the item's remark, not from title; title fills the heading
        // below.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(temperInfo);
        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(spannableString);
        //标题
        holder.standardTitleTv.setText(followDetailInfoList.get(position).title);


        // The row index is stored as the tag so that onClick can set currentPosition before
        // opening the common-words screen.
        holder.quickReplyLinear.setTag(position);
        holder.quickReplyLinear.setOnClickListener(this);
        //跟踪记录
        if (!TextUtils.isEmpty(followDetailInfoList.get(position).tracking)) {

            // Turns the text before the first space of each line into a clickable, shaded span.
            // Example "abc def\nxy z": the first pass spans [0,3) "abc"; the next starts at the
            // newline (7), finds the space at 10 and spans [7,10); no newline follows 10, so the
            // loop ends.
            SpannableStringBuilder custormerSpannableString = new SpannableStringBuilder(followDetailInfoList.get(position).tracking);
            //本段空格的位置
            int strLenth = -1;
            //本段开始的位置
            int nextPositon = 0;
            do {
                // The first pass starts at index 0. Later passes start at the first newline after
                // the previous space, so the span includes that newline character.
                if (strLenth == -1) {
                    nextPositon = 0;
                } else {
                    nextPositon = followDetailInfoList.get(position).tracking.indexOf("\n", strLenth);
                }
                strLenth = followDetailInfoList.get(position).tracking.indexOf(" ", nextPositon);
                // A result of -1 fails this test, so a segment with no space after it gets no
                // span, and the loop condition then stops.
                if (strLenth >= nextPositon) {
                    final int atIndex = nextPositon;
                    custormerSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String tracking = ((TextView) widget).getText().toString();
                            int lastIndex = tracking.indexOf(" ", atIndex);
                            // Finds the space again in the displayed text. For segments after the
                            // first, atIndex points at the newline, so +1 skips it. With the
                            // example above, a click on the second span appends "xy" to explainStr
                            // and shows it in the explain field.
                            followDetailInfo.explainStr += tracking.substring(atIndex != 0 ? atIndex + 1 : atIndex, lastIndex);
                            holder2.explainEt.setText(followDetailInfo.explainStr);
                            Utils.setEditCursorLast(holder2.explainEt);
                            // Writes the mutated item back at the bound index, as every listener
                            // in this method does.
                            followDetailInfoList.set(position, followDetailInfo);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(mContext, R.color.purpose_important_color_212121));//设置可点击文字的颜色
                            ds.setUnderlineText(false);//去掉下划线
                            ds.clearShadowLayer();//清除掉文字中的阴影，否则超链接文字的一边会出现阴影
                        }
                    }, nextPositon, strLenth, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Paints a translucent grey background over the same range as the clickable
                    // span.
                    custormerSpannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#149E9E9E")), nextPositon, strLenth, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } while (strLenth != -1 && followDetailInfoList.get(position).tracking.indexOf("\n", strLenth) != -1);

            holder.trackingTx.setMovementMethod(LinkMovementMethod.getInstance());
            holder.trackingTx.setText(custormerSpannableString);
        } else {
            holder.trackingTx.setText("");
        }
        // The tracking text is shown only when isHide is 0 and there is tracking text; the hide
        // toggle below flips isHide.
        holder.trackingTx.setVisibility(followDetailInfo.isHide == 0 && !TextUtils.isEmpty(followDetailInfo.tracking) ? View.VISIBLE : View.GONE);
        //赋值合格状态
        holder.checkRg.setAlpha(1f);
        holder.follow_linear.setVisibility(View.VISIBLE);
        // Both listeners are detached before the states are set. Otherwise the setChecked and
        // clearCheck calls below would fire the previous bind's listeners, which still capture
        // another row's item.
        holder.withoutRb.setOnCheckedChangeListener(null);
        holder.checkRg.setOnCheckedChangeListener(null);
        // Status 0 checks checkNotRb and status 1 checks checkRb. Status 2 clears the group, ticks
        // withoutRb and dims the group to 30% alpha. Any other value clears both.
        switch (followDetailInfoList.get(position).checkStatus) {
            case 0:
                holder.checkNotRb.setChecked(true);
                holder.withoutRb.setChecked(false);
                break;
            case 1:
                holder.checkRb.setChecked(true);
                holder.withoutRb.setChecked(false);
                break;
            case 2:
                holder.checkRg.clearCheck();
                holder.withoutRb.setChecked(true);
                holder.checkRg.setAlpha(0.3f);
                break;
            default:
                holder.checkRg.clearCheck();
                holder.withoutRb.setChecked(false);
                break;
        }
        // Ticking withoutRb stores status 2 and dims the group. Unticking restores full alpha and
        // resets status to -1 only if it is still 2, so a status just chosen in the group is kept.
        holder.withoutRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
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
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Unticking withoutRb here first runs its listener, which can set status -1 when
                // it was 2. The switch below then overwrites that with 1 or 0.
                if (holder.withoutRb.isChecked()) {
                    holder.withoutRb.setChecked(false);
                }
                // A checkId that matches no case, such as -1 after the group is cleared, leaves
                // checkStatus unchanged; the item is still written back.
                switch (checkId) {
                    case R.id.rb_check:
                        followDetailInfo.checkStatus = 1;
                        break;
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus = 0;
                        break;
                    case R.id.rb_check_without:
                        followDetailInfo.checkStatus = 2;
                        break;
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        holder.imageSelectView.clearMargin();
        // Allows at most 9 pictures, the same limit the launch intents below use.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.setWaterMark(1);
        holder.imageSelectView.setPanoramaStr("制作720°全景");
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        // Camera click: records the row, then opens the watermark image selector with up to 9
        // images. The current selection is preselected and request code 732 is used.
        holder.imageSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                currentPosition = position;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                mContext.startActivityForResult(intent, 732);
            }

            // Panorama click: opens the panorama maker with the item's cspId and projectId,
            // makeType 3, under request code 4691.
            @Override
            public void clickPanorama() {
                currentPosition = position;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                mContext.startActivityForResult(new Intent(mContext, Make720PanoramaActivity.class)
                        .putExtra("cspId", followDetailInfo.cspId)
                        .putExtra("projectId", followDetailInfo.projectId)
                        .putExtra("makeType", 3), 4691);
            }
        });
        holder.imageSelectView.setOnContinuityCamerClick(new ImageSelectView720Panorama.onContinuityCamre() {
            @Override
            public void clickContinuityCamre() {
                currentPosition = position;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                // Builds one ManyCamera per row in the whole list, using id, remark as title and
                // addPicList. The intent also carries currentPosition, so the continuity camera
                // receives every row plus the one that launched it. It shares request code 732
                // with the single selector.
                ArrayList<ManyCamera> list = new ArrayList<>();
                for (int i = 0; i < followDetailInfoList.size(); i++) {
                    ManyCamera manyCamera = new ManyCamera();

                    manyCamera.id = followDetailInfoList.get(i).id;
                    manyCamera.title = followDetailInfoList.get(i).remark;
                    manyCamera.pic = followDetailInfoList.get(i).addPicList;
                    list.add(manyCamera);
                }
                intent.putExtra("many", list);
                intent.putExtra("position", currentPosition);
                intent.putExtra("isWaterMark", 1);
                mContext.startActivityForResult(intent, 732);
            }

            @Override
            public void clickContinuityFile() {
                currentPosition = position;
                if (clickPic != null) {
                    clickPic.onClickPosition(currentPosition);
                }
                Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                // Requests only the remaining slots. For example, 3 pictures already selected
                // gives 9 - 3 = 6; request code 1.
                intent.putExtra("selectSize", 9 - holder.imageSelectView.getResults().size());
                mContext.startActivityForResult(intent, 1);
            }
        });
        // Any change in the grid replaces the item's addPicList with the grid's current results.
        holder.imageSelectView.setonPicListChange(new ImageSelectView720Panorama.onPicListChange() {
            @Override
            public void change(ArrayList<String> results) {
                followDetailInfo.addPicList = results;
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        // The previous watcher is removed before setText. Otherwise filling a recycled holder with
        // this row's text would write it into the item that the old watcher captured.
        if (holder.explainWatcher != null) {
            holder.explainEt.removeTextChangedListener(holder.explainWatcher);
        }
        if (!TextUtils.isEmpty(followDetailInfo.explainStr)) {
            holder.explainEt.setText(followDetailInfo.explainStr);
        } else {
            holder.explainEt.setText("");
        }
        // The new watcher captures this bind's item and stores empty text as "". It is kept on the
        // holder so the next bind can remove it.
        holder.explainWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    followDetailInfo.explainStr = s.toString();
                } else {
                    followDetailInfo.explainStr = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        holder.explainEt.addTextChangedListener(holder.explainWatcher);
        // Same remove, fill, then re-attach order as the explain field, applied to the
        // actual-value field and reality.
        if (holder.realityWatcher != null) {
            holder.realityEt.removeTextChangedListener(holder.realityWatcher);
        }
        if (!TextUtils.isEmpty(followDetailInfo.reality)) {
            holder.realityEt.setText(followDetailInfo.reality);
        } else {
            holder.realityEt.setText("");
        }
        holder.realityWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    followDetailInfo.reality = s.toString();
                } else {
                    followDetailInfo.reality = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        holder.realityEt.addTextChangedListener(holder.realityWatcher);
        // Old process views are cleared before rebuilding. Each bind still appends new IdType
        // entries to listID through processView.
        holder.processLinear.removeAllViews();
        for (int j = 0; j < followDetailInfoList.get(position).mProcess.size(); j++) {
            Process process = followDetailInfoList.get(position).mProcess.get(j);
            processView(process, holder.processLinear, process.id, process.type,
                    process.labelId, process.controlId, process.name, process.typeStr
                    , process.contentStr, process.checkNull, position);
        }
        // When isHide is 0, the toggle sets it to 1, rotates the arrow to 0 and hides the tracking
        // text. Otherwise it sets isHide to 0, rotates to 180 and shows the text only if tracking
        // is non-empty.
        holder.hideTrackingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followDetailInfo.isHide == 0) {
                    holder.hideTrackingView.setRotation(0);
                    followDetailInfo.isHide = 1;
                    holder.trackingTx.setVisibility(View.GONE);
                } else {
                    holder.hideTrackingView.setRotation(180);
                    followDetailInfo.isHide = 0;
                    if (!TextUtils.isEmpty(followDetailInfoList.get(position).tracking)) {
                        holder.trackingTx.setVisibility(View.VISIBLE);
                    }
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
    }

    /**
     * Returns the list passed to the constructor, with all edits written back into it.
     */
    public List<FollowDetailInfo> getList() {
        return followDetailInfoList;
    }

    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    /**
     * Read this after an activity result to learn which row started the request.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public PatrolInspectionStandardAddItemAdapter setClickPic(ClickPic clickPic) {
        this.clickPic = clickPic;
        return this;
    }

    /**
     * Holds the row's views plus the two TextWatchers currently attached, so that the next bind
     * can detach them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyvPic;
        ImageSelectView720Panorama imageSelectView;
        TextView standardTitleTv;
        TextView standardTv;
        TextView trackingTx;
        RadioButton checkRb, checkNotRb;
        CheckBox withoutRb;
        RadioGroup checkRg;
        EditText explainEt, realityEt;
        TextWatcher explainWatcher, realityWatcher;
        LinearLayout processLinear;
        LinearLayout hideTrackingLinear;
        View hideTrackingView;
        LinearLayout follow_linear;
        LinearLayout quickReplyLinear;
        /**
         * This field hides RecyclerView.ViewHolder.itemView. Inside this adapter, holder.itemView
         * refers to the inner item_view layout rather than the inflated root.
         */
        LinearLayout itemView;

        public ItemViewHolder(View view) {
            super(view);
            recyvPic = (RecyclerView) view.findViewById(R.id.recyv_picture);
            imageSelectView = (ImageSelectView720Panorama) view.findViewById(R.id.image_selelt);
            standardTitleTv = (TextView) view.findViewById(R.id.tv_standard_title);
            standardTv = (TextView) view.findViewById(R.id.tv_standard);
            trackingTx = (TextView) view.findViewById(R.id.tracking_tx);
            checkRb = (RadioButton) view.findViewById(R.id.rb_check);
            checkNotRb = (RadioButton) view.findViewById(R.id.rb_check_not);
            withoutRb = view.findViewById(R.id.rb_check_without);
            checkRg = view.findViewById(R.id.rgroup_check);
            explainEt = view.findViewById(R.id.et_explain);
            realityEt = view.findViewById(R.id.et_reality);
            processLinear = view.findViewById(R.id.process_lienar);
            hideTrackingLinear = view.findViewById(R.id.hide_tracking_linear);
            hideTrackingView = view.findViewById(R.id.hide_tracking_view);
            follow_linear = view.findViewById(R.id.follow_linear);
            quickReplyLinear = view.findViewById(R.id.quick_reply_linear);
            itemView = view.findViewById(R.id.item_view);
        }
    }

    /**
     * Handles delete_tx views, forwarding their integer tag to the listener only when one is set,
     * and the quick-reply area, whose tag is the row index set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        int tag = 0;
        switch (view.getId()) {
            case R.id.delete_tx:
                if (mApprovalLisnter != null) {
                    tag = (int) view.getTag();
                    mApprovalLisnter.delete(tag);
                }
                break;
            case R.id.quick_reply_linear:
                currentPosition = (int) view.getTag();
                // Opens common words with module 3 and this adapter's projectId under request code
                // 291, after currentPosition has recorded the row.
                mContext.startActivityForResult(new Intent(mContext, MoreCommonWordsPagerActivity.class).putExtra("module", 3).putExtra("projectId", projectId), 291);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // With no rows there is nothing to check, so it returns before reading any tags.
        if (followDetailInfoList.size() == 0) {
            return;
        }
        // Expects an EditText tagged with its Process under tag_first. In processView only money
        // inputs register this listener and receive that tag.
        Process tag2Model = (Process) ((EditText) view).getTag(R.id.tag_first);
        switch (tag2Model.type) {
            //输入单行
            case 1:
                //多行输入
            case 2:
                //选择
            case 3:
                //部门
            case 4:
                //人员
            case 5:
                //日期
            case 6:
                //日期时间
            case 7:
                //位置
            case 8:
                //章节
            case 11:
                break;
            //金额
            case 9:
                // Only a money field losing focus triggers onMoneyCheck; gaining focus and all
                // other types do nothing.
                if (!hasfocus) {
                    if (mApprovalLisnter != null) {
                        mApprovalLisnter.onMoneyCheck();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the RecyclerView passed to the four-argument constructor.
     */
    public void setScroll(int position) {
        recyvPic.scrollToPosition(position);
    }


    public List<IdType> getListID() {
        return listID;
    }

    public PatrolInspectionStandardAddItemAdapter setApprovalLisnter(ApprovalGroupIn mApprovalLisnter) {
        this.mApprovalLisnter = mApprovalLisnter;
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // process组件
    ///////////////////////////////////////////////////////////////////////////
    private void processView(Process process, LinearLayout mLinearLayout, final int id, final int type, int labelId, int controlId, String lable, String hint, String contentStr, int checkNull, int position) {
        // The IdType is recorded before the switch, so types that fall to default still get an
        // entry even though no view is added.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));
        View view;
        switch (type) {
            case 0:
                //标题
                view = StandardAddDetailsGroupUtils.getGroup(0.59, mContext, labelId, controlId, null, lable, hint, contentStr);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 1:
                //输入单行
                view = StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 2:
                //多行输入
                view = StandardAddDetailsGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lable, hint, 5, contentStr);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 3:
                //选择
                view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                // These tags let code that holds the view recover the Process model, this adapter
                // and the row index without other lookups.
                view.setTag(R.id.tag_first, process);
                view.setTag(R.id.tag_second, this);
                view.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 4:
                //部门
                view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                view.setTag(R.id.tag_first, process);
                view.setTag(R.id.tag_second, this);
                view.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 5:
                //人员
            case 11:
                //人员
                view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                view.setTag(R.id.tag_first, process);
                view.setTag(R.id.tag_second, this);
                view.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 6:
                //日期
                //日期时间
                view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                view.setTag(R.id.tag_first, process);
                view.setTag(R.id.tag_second, this);
                view.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 7:
                //位置
                view = StandardAddDetailsGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;
            case 8:
                //章节
                view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lable, hint, contentStr);
                view.setTag(R.id.tag_first, process);
                view.setTag(R.id.tag_second, this);
                view.setTag(R.id.tag_tenth, position);
                mLinearLayout.addView(view);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                break;

            case 9:
                //金额
                RelativeLayout money = StandardAddDetailsGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, lable, hint, 1, contentStr);
                mLinearLayout.addView(money);
                view = ViewUtils.getLinesView(mContext, 12);
                mLinearLayout.addView(view);
                // Looks up the input by the process's controlId. If none is found, the control
                // gets no focus listener and no tags.
                EditText editText = money.findViewById(process.controlId);
                if (editText != null) {
                    editText.setOnFocusChangeListener(this);
                    editText.setTag(R.id.tag_first, process);
                    editText.setTag(R.id.tag_second, this);
                    editText.setTag(R.id.tag_tenth, position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback fired with the row index just before any photo, panorama, continuity-camera or file
     * launch.
     */
    public interface ClickPic {
        void onClickPosition(int currentPosition);
    }
}
