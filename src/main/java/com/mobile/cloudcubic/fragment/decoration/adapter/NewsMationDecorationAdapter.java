/*
 * Feeds a ListView with DiaryItem rows of two layouts. Item type 0 is a header with two tappable
 * areas that open the picture screen and the news screen. Item type 1 is a news entry whose look
 * depends on the entry's own data type. The list is handed in through setDataSource and then read
 * by getCount, getItem and getView, while getItemViewType reads each item's type so that a
 * recycled row is only handed back to a row of the same layout. News rows reuse their child views
 * through a ViewHolder stored as the view's tag, but header rows are inflated anew on every call.
 * The Context given to the constructor must be an Activity, because getView casts it to read the
 * screen width.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMationDecorationAdapter extends BaseAdapter {
    public  static final String SER_KEY = "maininfo";
    private Context mContext;//上下文
    private LayoutInflater mInflater;//布局填充器
    /**
     * Rows shown by the adapter. Both the constructor and setDataSource replace this reference, so
     * the list created here is dropped at once.
     */
    private  ArrayList<DiaryItem> DI=new ArrayList<DiaryItem>();
    private Context Context;
    private static String tag = "HolderAdapter";
    /**
     * Number of row layouts reported to the ListView. Every value returned by getItemViewType must
     * lie in 0 to 3, though getView only draws types 0 and 1.
     */
    private final int MEX_ITEM_TYPE=4;

    /** 构造方法
     * @param context
     */
    public NewsMationDecorationAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        DI=new ArrayList<DiaryItem>();
    }

    /**获得对象长度
     * @return
     */
    @Override
    public int getCount() {
        return DI.size();
    }

    /** 用于确定哪个View是什么类型，在创建ChatItemView需要根据item的类型来创建不同的View
     *
     */
    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default type is 0, so a null entry in the list is reported with the header
        // layout's type.
        int tp=super.getItemViewType(position);
        DiaryItem diaryItem =DI.get(position);//diaryItem赋值为DI中position位置的对象
        if(diaryItem!=null) {
            tp=diaryItem.getItemType();
        }
        return  tp;
    }


    /**
     * 用于返回适配器所对象指定的数据对象
     */
    @Override
    public DiaryItem getItem(int position) {
        return DI.get(position);
    }

    /** 用于获得所对应position的Diaryitem对象
     * @param position
     * @return
     */
    public DiaryItem getDIItem(int position, ArrayList<DiaryItem> DI){
        // Reads from the list passed in, not from the field. getView passes the field, so both
        // give the same row there.
        return DI.get(position);
    }

    /** 设置数据源
     */
    public void setDataSource(ArrayList<DiaryItem> DI) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list, and
        // cleanAll, act on the same object. This method does not call notifyDataSetChanged, so the
        // list only redraws when that is called.
        this.DI=DI;
    }

    /**
     * 清除全部数据
     */
    public void cleanAll() {
        // Empties the current list in place. If a list was given through setDataSource, that
        // caller's list is the one emptied.
        this.DI.clear();
    }

    /**用于创建每一个item的view展示给用户。在创建每一个item可以优化性能
     * @param position
     * @param covertView
     * @param parent
     * @return
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View covertView, ViewGroup parent) {
        // Starts as the recycled view, so for an item type other than 0 or 1 that view is returned
        // unchanged.
        View view = covertView;
        ViewHolder holder;
        DiaryItem diaryItem = getDIItem(position, DI);
        switch(diaryItem.getItemType()){
            case 1:
                // Since getItemViewType keeps the layouts apart, a recycled view reaching this
                // branch came from a type-1 row, and its tag is a ViewHolder.
                if (covertView == null) { //如果convertView为空创建新的viewHolder
                    holder = new ViewHolder();
                    covertView = mInflater.inflate(R.layout.main_news_infor_item, null);
                    holder.acontimg = (RecyclableImageView) covertView.findViewById(R.id.infor_contimg);
                    holder.txt_middtext = (TextView) covertView.findViewById(R.id.infor_middtext);
                    holder.headtile =(TextView) covertView.findViewById(R.id.infor_headtile);
                    holder.leftname =(TextView) covertView.findViewById(R.id.infor_leftname);
                    holder.rightdate =(TextView) covertView.findViewById(R.id.infor_rightdate);
                } else {
                    holder = (ViewHolder) covertView.getTag();//将viewholder类型强制转成viewholder 获取得到存取的对象
                }
                view = covertView;
                // Setting the tag on every bind is needed for freshly inflated rows. On reused
                // rows it simply stores the same holder again.
                covertView.setTag(holder);//存取holder显示covertView上
                if (position >= 0) {
                    // Throws ClassCastException unless the adapter was built with an Activity.
                    WindowManager wm = ((Activity)mContext).getWindowManager();
                    int mscreenWidth = wm.getDefaultDisplay().getWidth();

                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) holder.acontimg.getLayoutParams();
                    // The image height follows the screen width. For a 1080-pixel-wide screen,
                    // 0.55 × 1080 − 54 = 540 pixels; for 720 pixels it is 396 − 54 = 342. The int
                    // cast drops any fraction.
                    mParams.height=(int)(0.55f*mscreenWidth-54);
                    holder.acontimg.setLayoutParams(mParams);

                    String content =	diaryItem.getData().content;
                    Log.d("pos",position+content);
                    // Each branch sets the visibility of both the image and the text, because a
                    // reused row may still carry the previous item's state. Type 0 is text only, 1
                    // is image plus text, 2 puts the title and content together in the heading,
                    // and 3 is image plus heading.
                    switch (diaryItem.getData().type) {
                        case 0:
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            // Clearing the bitmap keeps a recycled row from holding the previous
                            // item's picture while it is hidden.
                            holder.acontimg.setImageBitmap(null);
                            holder.acontimg.setVisibility(View.GONE);
                            // Escaped markup is turned back into tags before Html.fromHtml, and
                            // every "amp;" is dropped, so "&amp;" becomes "&". For example,
                            // "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and renders as bold
                            // "hi".
                            Spanned spann = Html.fromHtml(diaryItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));//获取内容
                            holder.txt_middtext.setText(spann);

                            // Only the opening bracket 【 is removed from the title; a closing 】
                            // stays.
                            Spanned spanhead =Html.fromHtml(diaryItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")
                                    .replace("【", ""));//获取标题
                            // Joining the Spanned with plain strings keeps only its plain text, so
                            // any markup in the title shows without styling. The count follows in
                            // brackets with the unit 篇.
                            holder.headtile.setText("  "+spanhead+"("+diaryItem.getData().count+"篇)");
                            holder.leftname.setText(diaryItem.getData().username);
                            holder.rightdate.setText(diaryItem.getData().timeStr);
                            break;

                        case 1:
                            holder.acontimg.setVisibility(View.VISIBLE); //图片可以显示
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            ImagerLoaderUtil.getInstance(mContext).displayMyImage(diaryItem.getData().ImagePath,holder.acontimg,R.drawable.loadin);
                            Spanned spannone =	Html.fromHtml(diaryItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));//获取内容
                            holder.txt_middtext.setText(spannone);

                            Spanned spanheadone =	Html.fromHtml(diaryItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")
                                    .replace("【", ""));//获取标题
                            // Unlike type 0, no count is added to the heading here.
                            holder.headtile.setText("  "+spanheadone);
                            holder.leftname.setText(diaryItem.getData().username);
                            holder.rightdate.setText(diaryItem.getData().timeStr);
                            break;

                        case 2:
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            holder.acontimg.setImageBitmap(null);
                            holder.acontimg.setVisibility(View.GONE);
                            // Title and content are joined before parsing, so the heading shows
                            // both as one string. For example, title "A" with content "B" gives "
                            // AB".
                            Spanned spanntwo =	Html.fromHtml(diaryItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")
                                    .replace("【", "")+diaryItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));//获取内容
                            // The body stays hidden for this type even though it was made visible
                            // just above. It is not cleared, so it may still hold an earlier
                            // item's text.
                            holder.txt_middtext.setVisibility(View.GONE);
                            holder.headtile.setText("  "+spanntwo);
                            holder.leftname.setText(diaryItem.getData().username);
                            holder.rightdate.setText(diaryItem.getData().timeStr);
                            break;

                        case 3:
                            holder.acontimg.setVisibility(View.VISIBLE); //图片可以显示
                            // The body is both cleared and hidden here, and the heading ends with
                            // the count and the unit 张.
                            holder.txt_middtext.setText(null);
                            holder.txt_middtext.setVisibility(View.GONE);
                            ImagerLoaderUtil.getInstance(mContext).displayMyImage(diaryItem.getData().ImagePath,holder.acontimg,R.drawable.loadin);
                            Spanned spanthree =	Html.fromHtml(diaryItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")
                                    .replace("【", ""));//获取标题
                            holder.headtile.setText("  "+spanthree+"("+diaryItem.getData().count+"张)");
                            holder.leftname.setText(diaryItem.getData().username);
                            holder.rightdate.setText(diaryItem.getData().timeStr);
                            break;
                        default:
                            break;
                    }

                }
                break;

            case 0:
                // Header rows are inflated fresh on each call and are never tagged, so a recycled
                // header view is not reused.
                covertView = mInflater.inflate(R.layout.main_news_decoration_cloud_head, null);
                view = covertView;
                ViewHolderhead viewHolderhead = new  ViewHolderhead();
                viewHolderhead.info_picturesimg=(LinearLayout) covertView.findViewById(R.id.r_pictures);
                viewHolderhead.info_newsimg=(LinearLayout)covertView.findViewById(R.id.r_news);
                // Each click starts its screen from the adapter's Context. The listeners are
                // attached again on every inflation.
                viewHolderhead.info_picturesimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MapImageStaggeredActivity.class));
                    }

                });
                viewHolderhead.info_newsimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewsActivity.class);
                        mContext.startActivity(intent);
                    }

                });
                break;
        }
        return view;
    }

    /**
     * 用于获得所对应position的item对象的位置，用于获得view
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest item type any DiaryItem in the list returns.
        return MEX_ITEM_TYPE;
    }

    /**
     * 相当于一个数据的映射关系
     */
    class ViewHolder implements Serializable{
        RecyclableImageView acontimg;//图片
        TextView txt_middtext ; //文字
        ImageView arowimg;
        TextView headtile;
        TextView leftname;
        TextView rightdate;
    }
    /**
     * Holds the two tappable areas of the header row. It is built in getView but never attached to
     * the view as a tag.
     */
    class ViewHolderhead implements Serializable{
        LinearLayout info_newsimg;
        LinearLayout info_picturesimg;
    }

}
