/*
 * Binds a list of event models to recycled list rows, showing the title, counts, remarks, a scaled
 * image, a status label and a marked or unmarked style. Each row has a share button that opens a
 * share dialog. A second button either sends the user to login or requests the event's details,
 * with the reply going to the HttpManagerIn handler given at construction. The context must be an
 * Activity, since it is cast for sizing and login checks.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.List;

public class HioDongAdapter extends BaseAdapter {
    private int resourceId;
    private List<EventModel> list;
    private LayoutInflater inflater;
    private Context mContext;
    private HttpManagerIn handler;

    /**
     * resourceId is the row layout inflated for new rows, and it must contain every view id looked
     * up in getView.
     */
    public HioDongAdapter(Context context, List<EventModel> list, int resourceId, HttpManagerIn handler) {
        this.list = list;
        this.resourceId = resourceId;
        this.mContext = context;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    public void setdata(List<EventModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for any position.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        final EventModel event = list.get(position);
        // View holder pattern: new rows look up their child views once and store them in the tag,
        // and recycled rows read them back.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(resourceId, null);
            holder.txt_headtile = view.findViewById(R.id.hiodong_headtile);
            holder.txt_leftdate = view.findViewById(R.id.txt_leftdate);
            holder.lehappy = view.findViewById(R.id.lehappy);
            holder.contimg = view
                    .findViewById(R.id.hidong_img);
            holder.txt_rightdate = view.findViewById(R.id.txt_centerdate);
            holder.hiodong_title = view.findViewById(R.id.hiodong_title);
            holder.txt_middtext = view.findViewById(R.id.hidong_middtext);
            holder.share_rela = view.findViewById(R.id.share_rela);
            holder.lehappy_rela = view
                    .findViewById(R.id.lehappy_rela);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.txt_headtile.setText(event.getTitle());
        // A missing like count is written back into the model as 0, so the row shows 0 and the
        // model keeps that value afterward.
        if (event.gethobbyperson() == null)
            event.sethobbyperson("0");
        holder.txt_leftdate.setText(event.gethobbyperson());
        holder.txt_rightdate.setText(event.getcommentcount());
        holder.txt_middtext.setText(event.getremarks());
        // isThump 0 gets the plain background, and any other value gets the blue one.
        if (event.getIsThump() == 0) {
            holder.lehappy.setBackgroundResource(R.drawable.clickline);
        } else {
            holder.lehappy
                    .setBackgroundResource(R.drawable.blueclickline);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contimg.getLayoutParams();
        // The image height is recomputed on each bind from Utils.getUISize with ratio 0.55. It is
        // set through LinearLayout params, so the image's parent must be a LinearLayout.
        layoutParams.height = Utils.getUISize((Activity) mContext, 0.55);
        holder.contimg.setLayoutParams(layoutParams);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(event.getimagePath(), holder.contimg, R.drawable.loadin);

        // Listeners are reset on every bind because the row may be recycled for another event, and
        // each listener captures the event for this position.
        holder.share_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareUtils(mContext).builder()
                        .getShareDialog(event.getTitle(), event.getremarks()).show();
            }
        });
        // 1 means in progress and 2 means ended; other values clear the text here.
        if (event.getisEnd() == 1) {
            holder.hiodong_title.setText("(进行中)");
        } else if (event.getisEnd() == 2) {
            holder.hiodong_title.setText("(已结束)");
        } else {
            holder.hiodong_title.setText("");
        }
        holder.lehappy_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user, Utils.loginError is set to 5 before the login screen
                // opens. Otherwise a GET with this event's id is sent with mark 293, and its reply
                // goes to the handler.
                if (!Utils.isUser(((Activity) mContext))) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(),
                            DecorateLoginActivity.class));
                } else {
                    String urlPath = Utils.getHost() + "/mobileHandle/active/active.ashx?action=acxq&activeid=" + event.getId();
                    HttpClientManager.getInstance().volleyStringRequest_GET(urlPath, 293, handler);
                }
            }
        });
        return view;
    }
    /**
     * Holds the row's child views and is kept in the row's tag so recycled rows skip the lookups.
     */
    class ViewHolder implements Serializable {
        public TextView txt_headtile;
        public RecyclableImageView contimg;
        public TextView txt_leftdate;
        public TextView txt_rightdate;
        public TextView txt_middtext;
        public TextView hiodong_title;
        public TextView lehappy;
        public RelativeLayout share_rela;
        public RelativeLayout lehappy_rela;
    }
}
