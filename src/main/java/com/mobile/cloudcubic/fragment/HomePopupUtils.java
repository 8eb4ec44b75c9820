/*
 * Shows a modal reminder for a new item. It inflates a popup layout, fills in a heading built from
 * the type label, then the title and content, and wraps it all in a dialog that neither the back
 * key nor an outside tap can cancel. The details button dismisses the dialog and opens the
 * announcement detail screen with the item's id, type label and type number. The close button only
 * dismisses. The passed context must be an Activity, since it is cast for width measurement.
 */
package com.mobile.cloudcubic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

/**  
 * @func:前端新消息提醒
 */
public class HomePopupUtils {
    /**
     * 创建提示窗口
     *
     * @param mContext     上下文
     * @param title        标题
     * @param content      内容
     * @param newsId       ID
     * @param typeStr      类型
     * @param type         类型
     */
    public static void mProcessBuilder(final Context mContext, String title, String content, final int newsId, final String typeStr, final int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_readpopup_dialog, null);
        LinearLayout lLayout_diabg = view.findViewById(R.id.lLayout_diabg);
        View close_btn = view.findViewById(R.id.close_btn);
        TextView newstitle_tx = view.findViewById(R.id.newstitle_tx);
        TextView news_title_tx = view.findViewById(R.id.news_title_tx);
        TextView news_content_tx = view.findViewById(R.id.news_content_tx);
        // The heading places typeStr between fixed text, so a null typeStr shows as the literal
        // word null.
        newstitle_tx.setText("新" + typeStr + "·必读");
        news_title_tx.setText(Utils.isContentHtml(title));
        news_content_tx.setText(Utils.isContentHtml(content));

        TextView find_details_btn = view.findViewById(R.id.find_details_btn);
        Dialog mProcessDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        // With both cancel routes off, the two buttons below are the only way the dialog goes
        // away.
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        // The panel width is 95% of the width DynamicView reports, truncated to int; for 1080 that
        // gives 1026, while the height wraps its content.
        FrameLayout.LayoutParams recordparseam = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(((Activity) mContext)) * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT);//定义一个容器参数对象
        lLayout_diabg.setLayoutParams(recordparseam);
        find_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                // The id, title and typeId extras carry the item id, the type label and the type
                // number to the detail screen.
                Intent mIntent = new Intent(mContext, AnnounceDetailActivity.class);
                mIntent.putExtra("id", newsId);
                mIntent.putExtra("title", typeStr);
                mIntent.putExtra("typeId", type);
                mContext.startActivity(mIntent);

            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
            }
        });
        mProcessDialog.show();
    }

}
