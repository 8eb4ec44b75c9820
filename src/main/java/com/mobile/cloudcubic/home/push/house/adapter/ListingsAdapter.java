/*
 * Binds a list of Housing records to list rows and turns taps on each row's buttons into calls on
 * an OnIsListingListener. getView inflates the given layout once per recycled row and caches its
 * child views in a ViewHolder. It then fills the price, labels, body text, action buttons and
 * image grid from the Housing at that position. Every clickable view is tagged with its row
 * position, and onClick and onItemClick read that tag back to find the Housing in the shared list.
 * Expand state lives in each Housing's extend text, so a toggle in onClick takes effect on the
 * next getView.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.HistoryRecordActivity;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for every row button and for each row's image grid, so one instance
 * handles events from all rows.
 */
public class ListingsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Housing> housings;
    private LayoutInflater inflater;
    private int resourceId;
    private Activity mContext;
    /**
     * Receives every row action. It must be set through setOnListingListener before a row button
     * is tapped, because onClick calls it directly.
     */
    private OnIsListingListener onCollectListener;
    /**
     * Rebuilt on each image tap from the tapped row's image URLs and handed to the photo viewer.
     */
    private ArrayList<PicsItems> thedatas;
    private ImageFetcher mImageFetcher;

    /**
     * The field holds the caller's list itself, so changes made to it show after
     * notifyDataSetChanged. generalpurposeItem is the row layout resource that getView inflates.
     */
    public ListingsAdapter(Activity context, List<Housing> housings, int generalpurposeItem) {
        super();
        this.housings = housings;
        this.mContext = context;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = new ImageFetcher(context, 240);
        mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public int getCount() {
        return housings.size();
    }

    @Override
    public Object getItem(int position) {
        return housings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Housing housing = (Housing) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.daylistings = (TextView) convertView.findViewById(R.id.daylistings);
            holder.monthlistings = (TextView) convertView.findViewById(R.id.monthlistings);
            holder.housetype = (TextView) convertView.findViewById(R.id.housetype);
            holder.copy_tv = (TextView) convertView.findViewById(R.id.copy_tv);
            holder.housestate = (TextView) convertView.findViewById(R.id.housestate);
            holder.houprice = (TextView) convertView.findViewById(R.id.houprice);
            // Recorded once, in pixels, from the inflated layout. A recycled row can then be set
            // back to this size after the 面议 branch has changed it.
            holder.houpriceSize = holder.houprice.getTextSize();
            holder.houtitle = (TextView) convertView.findViewById(R.id.houtitle);
            holder.houtype = (TextView) convertView.findViewById(R.id.houtype);

            holder.lable_grid = (LinearLayout) convertView.findViewById(R.id.lable_grid);

            holder.houcontent = (TextView) convertView.findViewById(R.id.houcontent);
            holder.houextend = (TextView) convertView.findViewById(R.id.houextend);
            holder.hou_grid = (GridViewScroll) convertView.findViewById(R.id.hou_grid);
            holder.copy = (RelativeLayout) convertView.findViewById(R.id.copy_rela);
            holder.clicklike = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
            holder.reply = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            holder.antitrial = (RelativeLayout) convertView.findViewById(R.id.antitrial_rela);
            holder.antitrial_view = convertView.findViewById(R.id.antitrial_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.daylistings.setText(housing.getDay());
        holder.monthlistings.setText(housing.getMonth() + "月");
        holder.housetype.setText(housing.getTypeStr());
        holder.housestate.setText(housing.getStatusStr());

        // An empty price clears the text, so a recycled row shows no stale price.
        if (housing.getPrice().length() > 0) {
            if (housing.getPrice().equals("面议")) {
                // A third of the title's pixel size is passed as an sp value. For example, a 42 px
                // title gives 14.
                int titleSize = Integer.valueOf((int) holder.houtitle.getTextSize() / 3);
                holder.houprice.setTextSize(titleSize);
                holder.houprice.setText(housing.getPrice());
            } else {
                // The size is restored from houpriceSize first, in case this view last showed 面议.
                holder.houprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.houpriceSize);
                SpannableStringBuilder builder = new SpannableStringBuilder(housing.getPrice());
                // The span draws only the last character at 22 px. For "120万" (length 3) it covers
                // index 2 to 3, the final character.
                TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, 22, null, null);
                builder.setSpan(span, housing.getPrice().length() - 1, housing.getPrice().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.houprice.setText(builder);
            }
        } else {
            holder.houprice.setText("");
        }

        holder.houtitle.setText(housing.getTitle());
        holder.houtype.setText(housing.getHouseType() + " " + housing.getArea() + " " + housing.getOther());

        // Cleared first, because a recycled row still holds the label views of the row it showed
        // before.
        holder.lable_grid.removeAllViews();
        if (housing.getLableRow().length > 0) {
            holder.lable_grid.setVisibility(View.VISIBLE);
            for (int i = 0; i < housing.getLableRow().length; i++) {
                TextView labletext = new TextView(mContext);
                DynamicView.dynamicMarginLinear(0, 0, 12, 0, labletext);
                labletext.setTextColor(mContext.getResources().getColor(R.color.wuse46));
                labletext.setTextSize(11);
                labletext.setBackgroundResource(R.drawable.lablecontentbk);
                labletext.setText(housing.getLableRow()[i]);
                holder.lable_grid.addView(labletext);
            }
        } else {
            holder.lable_grid.setVisibility(View.GONE);
        }

        holder.houextend.setText(housing.getExtend());
        // Fixes the body width at 76.5% of the width DynamicView.dynamicWidth reports.
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.765), LinearLayout.LayoutParams.WRAP_CONTENT,
                holder.houcontent);
        holder.houcontent.setText("" + Utils.isContentHtml(housing.getContent().replace("&092;", "\\")));
        // Measuring with UNSPECIFIED specs makes the text report its full one-line width instead
        // of a wrapped width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.houcontent.measure(w, h);
        Float _width = Float.valueOf(holder.houcontent.getMeasuredWidth());
        int scale = (int)(DynamicView.dynamicWidth(mContext) * 0.755);
        // The ratio estimates how many lines the body fills at 75.5% of the reported width. For
        // example, a width of 1000 gives a scale of 755, and a measured width of 2500 gives about
        // 3.3, so the expand link appears. At 3 or less the link is hidden.
        Float resultScale = _width / Float.valueOf(scale);
        if (resultScale > 3) {
            holder.houextend.setVisibility(View.VISIBLE);
            // The extend text serves as both the expand state and the link label. While it reads
            // 全文 the body is clipped to three lines; otherwise it shows up to 99.
            if (housing.getExtend().equals("全文")) {
                holder.houcontent.setMaxLines(3);
            } else {
                holder.houcontent.setMaxLines(99);
            }
            // onClick uses this position tag to find the Housing for the link.
            holder.houextend.setTag(position);
            holder.houextend.setOnClickListener(this);
        } else {
            holder.houextend.setVisibility(View.GONE);
        }

        // Status "3" relabels the copy button. onClick applies the same test and sends that status
        // to onReleaseClick instead of onCopyClick.
        if (housing.getStatus().equals("3")) {
            holder.copy_tv.setText("发布");
        } else {
            holder.copy_tv.setText("置顶");
        }
        holder.copy.setTag(position);
        holder.copy.setOnClickListener(this);

        // Status "1" shows the antitrial button and its divider in place of the edit button; every
        // other status shows the edit button. Only the visible button gets a tag and a listener.
        if (housing.getStatus().equals("1")) {
            holder.antitrial.setVisibility(View.VISIBLE);
            holder.antitrial_view.setVisibility(View.VISIBLE);
            holder.antitrial.setTag(position);
            holder.antitrial.setOnClickListener(this);
            holder.clicklike.setVisibility(View.GONE);
        } else {
            holder.clicklike.setVisibility(View.VISIBLE);
            holder.antitrial.setVisibility(View.GONE);
            holder.antitrial_view.setVisibility(View.GONE);
            holder.clicklike.setTag(position);
            holder.clicklike.setOnClickListener(this);
        }

        holder.reply.setTag(position);
        holder.reply.setOnClickListener(this);

        // The image grid is rebound when getIsImage() is 1 or the grid last showed another row.
        // onClick sets it to 0 after an expand toggle, so the next bind of the same row leaves the
        // grid as it was.
        if (housing.getIsImage() == 1 || !Integer.valueOf(position).equals(holder.hou_grid.getTag())) {
            if (housing.getImageRow().length > 0) {
                holder.hou_grid.setVisibility(View.VISIBLE);
                // The grid's tag holds the row position. onItemClick reads it to find the Housing,
                // and the check above compares against it.
                holder.hou_grid.setTag(position);
                // A new adapter is built on each rebind, with square thumbnails 24% of the
                // reported width.
                holder.hou_grid.setAdapter(new HouseGalleryImageAdapter(mContext, housing.getImageRow(), R.layout.home_push_subord_cardbusiness_item,
                        (int)(DynamicView.dynamicWidth(mContext) * 0.24), (int)(DynamicView.dynamicWidth(mContext) * 0.24), R.drawable.ic_launcher));
                holder.hou_grid.setOnItemClickListener(this);
            } else {
                holder.hou_grid.setVisibility(View.GONE);
                // Clearing the tag makes the check above fail its equality, so the grid is rebound
                // the next time this view is used for any row.
                holder.hou_grid.setTag(null);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Housing housing;
        // Every view that reaches here was tagged with its row position in getView. The cast fails
        // for an untagged view.
        int tag = (Integer) v.getTag();
        housing = housings.get(tag);

        switch (v.getId()) {
            case R.id.houname_img:
                Intent intent = new Intent(mContext, HistoryRecordActivity.class);
                Bundle args3 = new Bundle();
                args3.putString("title", housing.getNickName());
                intent.putExtra("data", args3);
                mContext.startActivity(intent);
                break;
            // Flips the extend text between 全文 and 收起. getView applies the new line limit at the
            // row's next bind.
            case R.id.houextend:
                if (housing.getExtend().equals("全文")) {
                    housing.setExtend("收起");
                } else {
                    housing.setExtend("全文");
                }
                housing.setIsImage(0);
                onCollectListener.onExtendListingClick(housing.getId());
                break;
            case R.id.copy_rela:
                // Uses the same status test as getView's label choice, so the action matches the
                // text shown.
                if (housing.getStatus().equals("3")) {
                    onCollectListener.onReleaseClick(housing.getId());
                } else {
                    onCollectListener.onCopyClick(housing.getId());
                }
                break;
            case R.id.editor_rela:
                // An empty status text blocks editing with an alert and skips the listener.
                if (housing.getStatusStr().equals("")) {
                    DialogBox.alert(mContext, "房源已审核不能编辑！");
                    return;
                }
                onCollectListener.onListingClick(housing.getId(), housing.getTypeStr());
                break;
            case R.id.delete_rela:
                onCollectListener.onDeleteClick(housing.getId());
                break;
            case R.id.antitrial_rela:
                onCollectListener.onAntitrialClick(housing.getId());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the row's image grid, whose tag getView set to the row position. position here
        // is the index of the tapped image within that row.
        Integer tag = (Integer) parent.getTag();
        Housing houses = housings.get(tag);
        thedatas = new ArrayList<PicsItems>();
        for (int i = 0; i < houses.getImageRow().length; i++) {
            PicsItems itemsVO = new PicsItems();
            itemsVO.setImg_url(houses.getImageRow()[i]);
            thedatas.add(itemsVO);
        }

        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle args = new Bundle();
        // The viewer receives the tapped index, a fixed title and the full image list of the row.
        args.putInt("position", position);
        args.putString("title", "房圈");
        intent.putExtra("data", args);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }

    /**
     * One holder exists per inflated row, stored as the row view's tag, so findViewById runs only
     * when a view is first created.
     */
    class ViewHolder {
        TextView daylistings;
        TextView monthlistings;
        TextView housetype;
        TextView copy_tv;
        TextView housestate;
        TextView houprice;
        float houpriceSize;
        TextView houtitle;
        TextView houtype;

        LinearLayout lable_grid;

        TextView houcontent;
        TextView houextend;
        GridViewScroll hou_grid;
        RelativeLayout copy;
        RelativeLayout clicklike;
        RelativeLayout reply;
        RelativeLayout antitrial;
        View antitrial_view;
    }

    public void setOnListingListener(OnIsListingListener listener) {
        this.onCollectListener = listener;
    }

    /**
     * Each callback receives the Housing id, not the list position.
     */
    public interface OnIsListingListener {
        //点击进入房源
        void onListingClick(int code, String classify);

        //点击展开全文
        void onExtendListingClick(int code);

        //点击复制房源
        void onCopyClick(int code);

        //点击发布房源
        void onReleaseClick(int code);


        //点击删除房源
        void onDeleteClick(int code);
        //点击取消试用

        void onAntitrialClick(int code);

    }
}
