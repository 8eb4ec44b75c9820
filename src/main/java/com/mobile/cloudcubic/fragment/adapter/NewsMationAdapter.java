/*
 * Backs a list of DiaryItem rows with two layouts, chosen by each item's item type. Type 0 builds
 * a header of shortcut icons that open other screens, and type 1 builds a content card whose look
 * depends on the item's data type. setDataSource keeps the caller's list itself, so cleanAll
 * empties that same list. The context given to the constructor is cast to Activity to read the
 * display width and to check login, so it must be an Activity.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.event.LuckDrawActivity;
import com.mobile.cloudcubic.event.PrizeActivity;
import com.mobile.cloudcubic.event.RedActivity;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.information.DecorationDiary;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMationAdapter extends BaseAdapter {
    private static String tag = "HolderAdapter";
    private Context context;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DiaryItem> diaryItems;
    public final static String SER_KEY = "maininfo";
    /**
     * getViewTypeCount reports this value, and ListView keeps one recycle pool per view type.
     * Every getItemType value must therefore lie in 0..3.
     */
    private  final int MEX_ITEM_TYPE = 4;


    public NewsMationAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        diaryItems = new ArrayList<DiaryItem>();
    }

    @Override
    public int getCount() {
        return diaryItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default is used only when the stored item is null.
        int type = super.getItemViewType(position);
        DiaryItem diItem = diaryItems.get(position);
        if (diItem != null)
            type = diItem.getItemType();

        return type;
    }


    @Override
    public int getViewTypeCount() {
        return MEX_ITEM_TYPE;
    }

    @Override
    public DiaryItem getItem(int position) {
        return diaryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads from whatever list is passed in, not necessarily this adapter's. getView passes
     * diaryItems.
     */
    public DiaryItem getDIItem(int position, ArrayList<DiaryItem> diItems) {
        return diItems.get(position);
    }

    public void setDataSource(ArrayList<DiaryItem> diaryItems) {
        // Stores the reference without copying, so later changes the caller makes to the list show
        // up here.
        this.diaryItems = diaryItems;
    }

    public void cleanAll() {
        // Clears the list last given to setDataSource, which is the caller's own list.
        diaryItems.clear();
    }

    /**
     * Only item types 0 and 1 build a view here. For any other type, v stays as the convertView
     * that was passed in.
     */
    public View getView(final int pos, View convertView, ViewGroup parent) {
        int type;
        int width;
        ViewHolder holder = null;
        View v = convertView;
        final DiaryItem diItem = getDIItem(pos, diaryItems);
        type = diItem.getItemType();

        switch (type) {
            case 0:
                // The header is inflated on every call and convertView is ignored. Any expansion
                // made by a click is lost whenever the row is rebuilt.
                v = mInflater.inflate(R.layout.main_news_cloud_head, null);
                final ViewHolderhead holderhead = new ViewHolderhead();
                holderhead.l_extend = (LinearLayout) v.findViewById(R.id.l_extend);
                holderhead.l_center = (LinearLayout) v.findViewById(R.id.l_center);
                holderhead.l_bottom = (LinearLayout) v.findViewById(R.id.l_bottom);
                // The holder is stored on l_extend so the click listener can read it back from the
                // clicked view.
                holderhead.l_extend.setTag(holderhead);
                holderhead.l_extend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolderhead holder = (ViewHolderhead) v.getTag();
                        // Expanding works one way only: l_extend is hidden, so nothing in this row
                        // can collapse the header again.
                        holder.l_extend.setVisibility(View.GONE);
                        holder.l_center.setVisibility(View.VISIBLE);
                        holder.l_bottom.setVisibility(View.VISIBLE);
                    }
                });
                holderhead.info_diaryimg = (ImageView) v.findViewById(R.id.info_diary);
                holderhead.info_picturesimg = (ImageView) v.findViewById(R.id.info_pictures);
                holderhead.info_newsimg = (ImageView) v.findViewById(R.id.info_news);
                holderhead.info_knowledgeimg = (ImageView) v.findViewById(R.id.info_knowledge);

                holderhead.info_red = (ImageView) v.findViewById(R.id.red_diary);
                holderhead.info_luck = (ImageView) v.findViewById(R.id.luckdraw_pictures);
                holderhead.info_sign = (ImageView) v.findViewById(R.id.sgin_news);
                holderhead.info_prize = (ImageView) v.findViewById(R.id.prize_knowledge);
                holderhead.info_diaryimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(mContext, DecorationDiary.class);
                        mContext.startActivity(intent);
                    }
                });
                holderhead.info_picturesimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MapImageStaggeredActivity.class));
                    }
                });
                holderhead.info_newsimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewsActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                holderhead.info_knowledgeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The labels go into a nested Bundle under the "data" extra rather than as
                        // flat extras, so the receiving screen must read that bundle.
                        Intent intent = new Intent(mContext, QuizKnowLedgeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "知识问答");
                        bundle.putString("left", "最新提问");
                        bundle.putString("center", "等待回答");
                        bundle.putString("right", "我的问答");
                        intent.putExtra("data", bundle);
                        mContext.startActivity(intent);
                    }
                });
                holderhead.info_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent is built from the clicked view's context but started through
                        // mContext.
                        Intent intent = new Intent(v.getContext(), RedActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                holderhead.info_luck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), LuckDrawActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                holderhead.info_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Activity cast needs mContext to be an Activity. When no user is
                        // logged in, the shared Utils.loginError is set to 5 before the login
                        // screen opens; otherwise sign-in opens.
                        if (!Utils.isUser((Activity) mContext)) {
                            Utils.loginError = 5;
                            mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                        } else {
                            Intent intent = new Intent(v.getContext(), SignActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                holderhead.info_prize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Follows the same login gate as sign-in, but leads to the prize screen.
                        if (!Utils.isUser((Activity) mContext)) {
                            Utils.loginError = 5;
                            mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                        } else {
                            Intent intent = new Intent(v.getContext(), PrizeActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                // A recycled view already carries a ViewHolder here, because ListView hands back
                // only views of the same view type (type 1).
                if (v == null) {
                    holder = new ViewHolder();
                    v = mInflater.inflate(R.layout.main_news_infor_item, null);
                    holder.acontimg = (RecyclableImageView) v.findViewById(R.id.infor_contimg);
                    holder.txt_middtext = (TextView) v.findViewById(R.id.infor_middtext);
                    holder.headtile = (TextView) v.findViewById(R.id.infor_headtile);
                    holder.leftname = (TextView) v.findViewById(R.id.infor_leftname);
                    holder.rightdate = (TextView) v.findViewById(R.id.infor_rightdate);
                } else {
                    holder = (ViewHolder) v.getTag();
                }
                v.setTag(holder);
                if (pos >= 0) {
                    WindowManager wm = ((Activity) mContext).getWindowManager();
                    width = wm.getDefaultDisplay().getWidth(); //屏幕宽度
                    LinearLayout.LayoutParams lam = (LinearLayout.LayoutParams) holder.acontimg.getLayoutParams();
                    // The image height follows the screen width and is recomputed on every bind.
                    // For example, a width of 1080 gives 1080 × 0.55 − 54 = 540 px; the int cast
                    // truncates any fraction.
                    lam.height = (int) (width * 0.55f - 54);
                    holder.acontimg.setLayoutParams(lam);
                    // Logs the position and content on every bind.
                    Log.d("pos", "" + pos + diItem.getData().content);
                    // Each case sets the visibility of both the image and the middle text. The
                    // holder may come from a row that showed a different data type, and these
                    // settings keep its old state from carrying over.
                    switch (diItem.getData().type) {
                        case 0:
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            // Clearing the bitmap drops any image left over from a recycled row
                            // before the view is hidden.
                            holder.acontimg.setImageBitmap(null);
                            holder.acontimg.setVisibility(View.GONE);
                            // Turns escaped tags back into markup before rendering. For example,
                            // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", and any "amp;" is
                            // dropped, so "&amp;" becomes "&".
                            Spanned sp = Html.fromHtml((diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
                            holder.txt_middtext.setText(sp);
                            // Titles go through the same unescaping and also lose every "【". The
                            // closing bracket is kept.
                            Spanned spuser = Html.fromHtml((diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【", "")));
                            // Joining a Spanned with a String turns it into plain text, so markup
                            // styling in the title is not shown. Only its text appears, followed
                            // by the count and the "篇" suffix.
                            holder.headtile.setText("  " + spuser + "(" + diItem.getData().count + "篇)");
                            holder.leftname.setText(diItem.getData().username);
                            holder.rightdate.setText(diItem.getData().timeStr);
                            break;
                        case 1:
                            holder.acontimg.setVisibility(View.VISIBLE);
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            // Loads ImagePath into the card, showing R.drawable.loadin as the
                            // placeholder.
                            ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath, holder.acontimg, R.drawable.loadin);
                            Spanned sp2 = Html.fromHtml((diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
                            holder.txt_middtext.setText(sp2);
                            Spanned spuser2 = Html.fromHtml((diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【", "")));
                            holder.headtile.setText("  " + spuser2);
                            holder.leftname.setText(diItem.getData().username);
                            holder.rightdate.setText(diItem.getData().timeStr);
                            break;
                        case 2:
                            holder.txt_middtext.setVisibility(View.VISIBLE);
                            holder.acontimg.setImageBitmap(null);
                            holder.acontimg.setVisibility(View.GONE);
                            // Title and content are joined into one markup string and shown
                            // together in the title line.
                            Spanned sp4 = Html.fromHtml((diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【", "")) + (diItem.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "")));
                            // This overrides the VISIBLE set above, so in this case the middle
                            // text ends up hidden.
                            holder.txt_middtext.setVisibility(View.GONE);
                            holder.headtile.setText("  " + sp4);
                            holder.leftname.setText(diItem.getData().username);
                            holder.rightdate.setText(diItem.getData().timeStr);
                            break;
                        case 3:
                            holder.acontimg.setVisibility(View.VISIBLE);
                            // The text is emptied before hiding, so a recycled row keeps no old
                            // content.
                            holder.txt_middtext.setText(null);
                            holder.txt_middtext.setVisibility(View.GONE);
                            ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath, holder.acontimg, R.drawable.loadin);
                            Spanned sp3 = Html.fromHtml((diItem.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("【", "")));
                            // The count is shown after the title with the "张" suffix.
                            holder.headtile.setText("  " + sp3 + "(" + diItem.getData().count + "张)");
                            holder.leftname.setText(diItem.getData().username);
                            holder.rightdate.setText(diItem.getData().timeStr);
                            break;
                    }

                }
                break;
        }

        return v;
    }


    /**
     * Holds the content card's child views, found once per inflated view and reused through the
     * view tag.
     */
    class ViewHolder implements Serializable {
        RecyclableImageView acontimg;
        TextView txt_middtext;
        ImageView arowimg;
        TextView headtile;
        TextView leftname;
        TextView rightdate;


    }

    /**
     * Holds the header's views. A new one is created each time the header is inflated.
     */
    class ViewHolderhead implements Serializable {
        LinearLayout l_extend;
        LinearLayout l_center;
        LinearLayout l_bottom;
        ImageView info_diaryimg;
        ImageView info_picturesimg;
        ImageView info_newsimg;
        ImageView info_knowledgeimg;
        ImageView info_newsbtn;
        ImageView info_red;
        ImageView info_luck;
        ImageView info_sign;
        ImageView info_prize;


    }
}
