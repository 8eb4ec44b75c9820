/*
 * Shows reply records in a ListView as single styled text lines. The row at position 2 is replaced
 * by a clickable summary of the total reply count. A reply line is built from replyUserName and
 * remark. When the record has pictures, a suffix is added: MiddleSpan draws its first four
 * characters as an icon, and its last four become a TextClick link. TextClick opens
 * FollowDetailInfoActivity for the summary, or PhotoViewActivity with the record's pictures. A tap
 * elsewhere on the TextView opens FollowDetailInfoActivity for the row's id and projectid.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentTextAdapter extends BaseAdapter {
    private final String TAG = "CommentTextAdapter";
    private List<ReplyRows> replyRowses;
    private Context context;
    private LayoutInflater layoutInflater;

    public CommentTextAdapter(Context context, List<ReplyRows> stringList) {
        this.context = context;
        this.replyRowses = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return replyRowses == null ? 0 : replyRowses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        TextViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_customer_followinfo_textitem, null);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        //设置文字格式
        if (position == 2) {
            // The count is getCount(), the size of the whole list, and it includes the record at
            // this position whose own text is not shown. With 5 records the summary shows 5.
            String text = "共" + getCount() + "条回复>>";
            int startIndex = 0;
            int endIndex = text.length();
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            // The whole summary is a single TextClick created with position 2, which sends a tap
            // to the detail screen.
            spanString.setSpan(new TextClick(position), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(spanString);

        } else {
            String name = replyRowses.get(position).userName;
            String formatName = replyRowses.get(position).replyUserName;
            String content = replyRowses.get(position).remark;
            String newContext = formatName + content;
            // replyUserName must not be null here either. An empty value leaves the remark without
            // a prefix.
            if (!formatName.equals("")) {
                content = newContext;
            }
            // picList must not be null for any reply row, since size is called on it.
            if (replyRowses.get(position).picList.size() > 0) {
                content += "icon查看图片";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (!formatName.equals("")) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt)), 0, formatName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            String atString = "@" + name;
            if (content.contains(atString)) {
                int start = content.indexOf(atString);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare)), start, start + atString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The added suffix is 8 characters long. For content of length L, characters L-8 to
            // L-4 become the icon and L-4 to L the link. With L of 20, 12 to 16 is the icon and 16
            // to 20 the link. This holds only while the suffix keeps four plus four characters.
            if (replyRowses.get(position).picList.size() > 0) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_view_picture_nor);
                // Fixed 40 by 40 pixel bounds set the icon size, and MiddleSpan reads the bottom
                // bound to centre it.
                drawable.setBounds(0, 0, 40, 40);
                spannableStringBuilder.setSpan(new TextClick(position), content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new MiddleSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), content.length() - 8, content.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.textView.setText(spannableStringBuilder);
        }
        // A new listener is set on every bind, so the position it captures always matches the row
        // being shown.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowDetailInfoActivity.class);
                intent.putExtra("id", replyRowses.get(position).id);
                intent.putExtra("projectid", replyRowses.get(position).projectid);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class TextViewHolder {
        TextView textView;
    }

    /**
     * An ImageSpan whose draw override ignores the alignment passed in and places the drawable
     * from the line's font metrics. With baseline y 100, ascent -30 and descent 8, the midpoint is
     * (108 + 70) / 2 = 89. Subtracting half of a 40 bottom gives 69, so the icon spans 69 to 109,
     * centred on 89.
     */
    private class MiddleSpan extends ImageSpan {
        public MiddleSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // centre the drawable vertically on the text line
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            // save and restore keep the translate from moving any other text drawn on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A link span that stores the row it was made for, because onClick receives only the view.
     */
    private class TextClick extends ClickableSpan {
        int position;

        public TextClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (position == 2) {
                Intent intent = new Intent(context, FollowDetailInfoActivity.class);
                intent.putExtra("id", replyRowses.get(position).id);
                intent.putExtra("projectid", replyRowses.get(position).projectid);
                context.startActivity(intent);
            } else {
                // Utils.getImageFileUrl turns each picture path into a URL. The viewer gets the
                // list as PicsItems under "img_data" and opens at index 0, with the title placed
                // in the "data" Bundle.
                List<String> urls = replyRowses.get(position).picList;
                Intent mIntent = new Intent(context, PhotoViewActivity.class);
                ArrayList<PicsItems> mPhotoList = new ArrayList<PicsItems>();
                for (int i = 0; i < urls.size(); i++) {
                    PicsItems pi = new PicsItems();
                    pi.setImg_url(Utils.getImageFileUrl(urls.get(i)));
                    mPhotoList.add(pi);
                }
                Bundle bundle=new Bundle();
                bundle.putInt("position",0);
                bundle.putString("title","图片详情");
                mIntent.putExtra("data",bundle);
                mIntent.putExtra("img_data", mPhotoList);
                context.startActivity(mIntent);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super.updateDrawState is not called, the span sets only the colour and never
            // turns on the underline that ClickableSpan adds by default.
            ds.setColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        }
    }
}
