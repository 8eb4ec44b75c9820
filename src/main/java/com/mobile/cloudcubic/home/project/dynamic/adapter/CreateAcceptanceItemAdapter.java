/*
 * Binds a list of acceptance records to an expandable list: each group row shows a record's title
 * and status badge, and each child row shows one checklist item with its sample and actual photos,
 * standard text, signature and third-party review block. Both row getters reuse recycled views
 * through holders kept in the view tag, so every visibility or style they touch is reset on each
 * bind. Child rows wire three clicks: the sample thumbnail and the signature open the photo
 * viewer, and the opinion area opens the opinion screen with the adapter's ids unless the group is
 * still "未提交".
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.AddAcceptanceOpinionActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建验收单项
 */
public class CreateAcceptanceItemAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Used both for inflation and for starting activities from the click handlers.
     */
    private Context context;
    /**
     * Kept by reference, so changes made by the caller show up after a data-set refresh.
     */
    private List<CreateAcceptanceBean> mList;
    private LayoutInflater mInflater;
    private int projectId;//项目id
    /**
     * Only forwarded unchanged to the opinion screen as the "cspId" extra.
     */
    private int cspId;
    private int acceptId;//验收单id
    /**
     * Forwarded as the "isMustUploadFile" extra; this adapter does not read it itself.
     */
    private int isMustUploadFile;//是否必须上传附件
    public CreateAcceptanceItemAdapter(Context context, List<CreateAcceptanceBean> mList,int projectId,int cspId,int acceptId,int isMustUploadFile) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
        this.cspId=cspId;
        this.acceptId=acceptId;
        this.projectId=projectId;
        this.isMustUploadFile =isMustUploadFile;
    }

    /**
     * The opinion click handler reads this field when clicked, not when bound, so rows already on
     * screen send the new id without a rebind.
     */
    public void setAcceptId(int acceptId){
        this.acceptId=acceptId;
    }

    @Override
    public int getGroupCount() {
        // A null list is shown as zero groups rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null is reported as having no children.
        return mList.get(groupPosition).mChild == null ? 0 : mList.get(groupPosition).mChild.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).mChild.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: they shift whenever
        // the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within one group, since it is just the child position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertview, ViewGroup parent) {

        // Inflate and look up views only when no recycled row is given; otherwise the holder comes
        // back from the tag.
        ParentViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_dynamic_create_acceptance_parent_item, parent, false);
            holder = new ParentViewHolder();
            holder.mTitleTv = (TextView) convertview.findViewById(R.id.id_acceptance_title);
            holder.mStatus = (TextView) convertview.findViewById(R.id.id_acceptancetop_state);
            holder.arrowIcon=convertview.findViewById(R.id.id_arrows_icon);
            convertview.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertview.getTag();
        }
        // Both branches are needed because a recycled row may still carry the rotation of another
        // group.
        if(isExpanded){
            holder.arrowIcon.setRotation(180);
        }else{
            holder.arrowIcon.setRotation(0);
        }
        // A null or empty title is shown as blank text.
        holder.mTitleTv.setText(TextUtils.isEmpty(mList.get(groupPosition).title)?"":mList.get(groupPosition).title);
        // Only the exact status "未提交" gets the blue badge with colour wuse37; every other status
        // gets the grey badge with wuse41.
        if(mList.get(groupPosition).status.equals("未提交")){
            holder.mStatus.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse37));
        }else{
            holder.mStatus.setBackgroundResource(R.drawable.munifamegray_linght);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse41));
        }
        holder.mStatus.setText(mList.get(groupPosition).status);

        return convertview;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertview, ViewGroup parent) {

        ChildViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_dynamic_create_acceptance_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.opinionLinear = (LinearLayout) convertview.findViewById(R.id.opinion_linear);//添加验收意见
            holder.horizontalView = (HorizontalScrollView) convertview.findViewById(R.id.id_horizontal_view);
            holder.childCaseDiagram = (ImageView) convertview.findViewById(R.id.acceptance_child_case_diagram);
            holder.idImgCount = (TextView) convertview.findViewById(R.id.id_img_count);
            holder.standardTv = (TextView) convertview.findViewById(R.id.id_standard_content);
            holder.idTabImg = (LinearLayout) convertview.findViewById(R.id.id_tab_img);
            holder.acceptanceLinear= (LinearLayout) convertview.findViewById(R.id.acceptance_linear);//第三方验收状态布局
             holder.acceptanceState= (TextView) convertview.findViewById(R.id.acceptance_state);//第三方验收状态
             holder.acceptanceBatch= (TextView) convertview.findViewById(R.id.id_acceptance_batch_tx);//批量
            holder.createChildImgav= (CircleImageView) convertview.findViewById(R.id.create_child_imgav);//第三方头像
            holder.acceptanceChildName= (TextView) convertview.findViewById(R.id.acceptance_child_name);//第三方姓名
            holder.acceptanceChildTime= (TextView) convertview.findViewById(R.id.acceptance_child_time);//第三方时间
            holder.acceptanceChildContent= (TextView) convertview.findViewById(R.id.acceptance_child_content);//第三方内容
            holder.mSignImg= (ImageView) convertview.findViewById(R.id.sign_img);
            convertview.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertview.getTag();
        }
        // Captured as final so the click listeners below act on this row's item.
        final CreateAcceptanceChild bean = mList.get(groupPosition).mChild.get(childPosition);
        // The first sample image is the thumbnail; with no samples the placeholder is set
        // explicitly so a recycled row does not keep an older picture.
        if(bean.templemImgs.size()>0){
            ImagerLoaderUtil.getInstance(context).displayMyImage(bean.templemImgs.get(0).path, holder.childCaseDiagram, R.drawable.empty_photo);
        }else{
            holder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
        }

        //签名
        holder.mSignImg.setTag(bean.imgUrl);
        // The adapter itself handles this click and finds the URL in the tag set just above, so
        // one listener serves every row.
        holder.mSignImg.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike, so either hides the signature.
        if(TextUtils.isEmpty(bean.imgUrl)){
            holder.mSignImg.setVisibility(View.GONE);
        }else{
            ImagerLoaderUtil.getInstance(context).displayMyImage(bean.imgUrl, holder.mSignImg, R.drawable.transparent);
            holder.mSignImg.setVisibility(View.VISIBLE);
        }

        // Builds the viewer list with all sample images first, titled "例图1", "例图2" and so on, then
        // the actual images titled "实图1" onward. With 2 samples and 3 actual images the viewer
        // gets 5 entries and opens at position 0, the first sample.
        holder.childCaseDiagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**跳转到图片浏览界面*/
                List<PicsItems> list = new ArrayList<>();
                for (int i = 0; i < bean.templemImgs.size(); i++) {
                    PicsItems item = new PicsItems();
                    item.setTitle("例图" + (i + 1));
                    item.setImg_url(Utils.getImageFileUrl(bean.templemImgs.get(i).path));
                    list.add(item);
                }
                for (int i = 0; i < bean.mImgs.size(); i++) {
                    PicsItems item = new PicsItems();
                    item.setTitle("实图" + (i + 1));
                    item.setImg_url(Utils.getImageFileUrl(bean.mImgs.get(i).path));
                    list.add(item);
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "验收详情");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", (Serializable) list);
                context.startActivity(intent);
            }
        });
        // Shows the item's tImageCount field, which is not computed from the list sizes here.
        holder.idImgCount.setText("共" + bean.tImageCount + "张");
        /**显示例图加上实图*/
        AcceptanceUtils.initImg(holder.idTabImg, bean.templemImgs, bean.mImgs, bean.imageCount, context);
        // The scroll strip of photos is hidden when the item has no actual images.
        if(bean.mImgs.size()==0){
            holder.horizontalView.setVisibility(View.GONE);
        }else{
            holder.horizontalView.setVisibility(View.VISIBLE);
        }
        // The standard text is shown blank when tRemark is null or empty.
        holder.standardTv.setText(TextUtils.isEmpty(bean.tRemark)?"":bean.tRemark);//验收标准
        // A null remark skips this block, leaving visibility as the recycled row had it until the
        // batch block below settles it.
        if(bean.remark!=null){
            if(bean.remark.equals("")){
                holder.acceptanceLinear.setVisibility(View.GONE);
            }else{
                holder.acceptanceLinear.setVisibility(View.VISIBLE);
                // A state of "通过" gets the green badge and any other state gets red.
                if(bean.stateStr.equals("通过")){//默认通过绿色
                    holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
                }else{
                    holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
                }
                holder.acceptanceState.setText(bean.stateStr);
                ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatar, holder.createChildImgav, R.drawable.userhead_portrait);
                holder.acceptanceChildName.setText(bean.realName);
                holder.acceptanceChildTime.setText(bean.createTime);
                holder.acceptanceChildContent.setText(bean.remark);
            }
        }
        // This block runs after the remark block, so its visibility settings are the ones that
        // stick. When isBatch is not 1, the third-party layout is hidden only if remark is
        // empty. When isBatch is 1, the layout is shown whatever remark holds.
        if(bean.isBatch==1){
            // Batch items show the review header (badge, avatar, name, time) but hide the remark
            // text itself.
            holder.acceptanceBatch.setVisibility(View.VISIBLE);
            holder.acceptanceLinear.setVisibility(View.VISIBLE);
            if(bean.stateStr.equals("通过")){//默认通过绿色
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
            }else{
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
            }
            holder.acceptanceState.setText(bean.stateStr);
            ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatar, holder.createChildImgav, R.drawable.userhead_portrait);
            holder.acceptanceChildName.setText(bean.realName);
            holder.acceptanceChildTime.setText(bean.createTime);
            // Hidden here, so the non-batch branch must set it back to visible when a recycled row
            // is reused for a non-batch item with a remark.
            holder.acceptanceChildContent.setVisibility(View.GONE);

        }else{
            holder.acceptanceBatch.setVisibility(View.GONE);
            // Unlike the check above, isEmpty also catches a null remark, so a null remark ends up
            // hidden here.
            if(TextUtils.isEmpty(bean.remark)){
                holder.acceptanceLinear.setVisibility(View.GONE);
            }else{
                holder.acceptanceChildContent.setVisibility(View.VISIBLE);
            }

        }
        /**添加验收意见*/
        holder.opinionLinear.setOnClickListener(new View.OnClickListener() {
            // The group status is read at click time through the captured groupPosition, so a
            // status change in the list is picked up without rebinding.
            @Override
            public void onClick(View v) {
                // A group still marked "未提交" gets only an alert and no new opinion screen.
                if(mList.get(groupPosition).status.equals("未提交")){
                    DialogBox.alert(context,"不能重复创建验收");
                }else{
                    // templateId is the clicked item's id; the other extras come from the
                    // adapter's fields as they stand at click time.
                    Intent intent = new Intent(context, AddAcceptanceOpinionActivity.class);
                    intent.putExtra("templateId",bean.id);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("cspId",cspId);
                    intent.putExtra("acceptId",acceptId);
                    intent.putExtra("isMustUploadFile",isMustUploadFile);
                    // CLEAR_TOP clears any activities above an existing instance of the opinion
                    // screen in the task instead of stacking another one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });

        return convertview;
    }

    /**
     * Caches the group row's views so a recycled row needs no further lookups.
     */
    class ParentViewHolder {
        private TextView mTitleTv,mStatus;
        private View arrowIcon;
    }

    /**
     * Caches every view of a child row, looked up once when the row is inflated.
     */
    class ChildViewHolder {
        public LinearLayout opinionLinear;
        public HorizontalScrollView horizontalView;
        public ImageView childCaseDiagram;
        public TextView idImgCount;
        public TextView standardTv;
        public LinearLayout idTabImg;
        public LinearLayout acceptanceLinear;//第三方
        public TextView acceptanceState;//提示
        public TextView acceptanceBatch;//批量添加实图
        public CircleImageView createChildImgav;//头像
        public TextView acceptanceChildName;//姓名
        public TextView acceptanceChildTime;//时间
        public TextView acceptanceChildContent;//内容
        public ImageView mSignImg;//签名
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report clicks on child rows as well as on the inner views.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The adapter is registered as listener only on signature images here, so this id check
        // picks out that case.
        if(v.getId()==R.id.sign_img){
            List<PicsItems> list=new ArrayList<>();
            PicsItems picsItems=new PicsItems();
            // The tag holds the raw signature URL set at bind time; it is passed through
            // unchanged, not run through Utils.getImageFileUrl.
            picsItems.setImg_url((String)v.getTag());
            list.add(picsItems);

            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // A single entry shown at position 0 under the title "查看签名".
            bundle.putInt("position",0);
            bundle.putString("title","查看签名");
            intent.putExtra("data",bundle);
            intent.putExtra("img_data",(Serializable)list);
            //跳转到图片浏览界面
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        }

    }
}
