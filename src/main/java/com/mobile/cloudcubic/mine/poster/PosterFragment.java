/*
 * Shows a three-column grid of posters fetched page by page from poster.ashx, filtered by the
 * isself argument. Pulling down reloads page 1, and pulling up loads the next page. Responses are
 * routed by flag: 355 is the list and 20872 is an exchange. When isself is 2, tapping a poster
 * opens a points-exchange dialog. A successful exchange shows a success dialog and posts
 * "posterList" on EventBus, which makes each registered instance reload page 1. For other isself
 * values, tapping either returns the poster to the calling activity or opens MyPosterActivity,
 * depending on isSwicth.
 */
package com.mobile.cloudcubic.mine.poster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.mine.adapter.SelectPosterRecyclerAdapter;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PosterFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,View.OnClickListener,SelectPosterRecyclerAdapter.PosterOnClick {
    private View contentV;
    /**
     * Ensures the first load runs once. Whichever of setUserVisibleHint or initView first sees
     * both a built view and visibility sets it.
     */
    private boolean dataisLoad;
    private boolean isVisible;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView posterRecyv;
    private List<PosterDataEntity> list=new ArrayList<>();
    private SelectPosterRecyclerAdapter adapter;
    /**
     * 1-based page number. It is reset to 1 on refresh, incremented before a pull-up request, and
     * stepped back if that request fails.
     */
    private int page_index = 1;
    private int isself;
    /**
     * A value of 1 makes a chosen poster go back to the caller as a result instead of opening
     * MyPosterActivity.
     */
    private int isSwicth;
    /**
     * posterId and position are remembered from the last click, so the later exchange request and
     * the success dialog act on that poster.
     */
    private int posterId;
    private int position;

    /**
     * Holds the exchange dialog, so onSuccess can dismiss it after a successful exchange.
     */
    private android.app.Dialog dialog;//弹框
    private LinearLayout diabg;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments are required. If getArguments() is null, the exception path returns no
        // view.
        try {
            isself = this.getArguments().getInt("isself");
            isSwicth=this.getArguments().getInt("isSwicth");
        } catch (Exception e) {
            return null;
        }
        // The view is inflated once and reused. On recreation it is first detached from its old
        // parent, since a View can have only one parent.
        if (contentV != null) {
            ViewGroup parent = (ViewGroup) contentV.getParent();
            if (parent != null) {
                parent.removeView(contentV);
            }
        } else {
            contentV = inflater.inflate(R.layout.mine_poster_poster_fragment, null);
            initView(contentV);
            // Registration happens only on first inflation, so once per instance, and it is
            // matched by unregister in onDestroy.
            EventBus.getDefault().register(this);
        }
        return contentV;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any other string is ignored. The reload resets to page 1 and shows no loading dialog.
     */
    public void onEventMainThread(String str) {
        if(str.equals("posterList")){
            page_index=1;
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself="+isself, page_index, Config.pageSize, 355, this);
        }
    }

    /**
     * This can run before onCreate. In that case contentV is null, and initView performs the
     * deferred first load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if(contentV!=null){
                if (!dataisLoad) {
                    getData();
                    dataisLoad = true;
                }
            }
        }
    }

    @Override
    protected void executeLoad() {

    }

    private void initView(View view) {
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        posterRecyv= (RecyclerView)view.findViewById(R.id.recyv_color);
        // Turning off the grid's own scrolling leaves all scrolling, including pull-up detection,
        // to the surrounding PullToRefreshScrollView.
        posterRecyv.setLayoutManager(new GridLayoutManager(getContext(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter=new SelectPosterRecyclerAdapter(getContext(),list,isself);
        adapter. setOnClick(this);
        posterRecyv.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        posterRecyv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                try {
                    SelectPosterRecyclerAdapter.ViewHolder vh = (SelectPosterRecyclerAdapter.ViewHolder)holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Covers a fragment that was made visible before its view existed.
        if (isVisible) {
            if (!dataisLoad) {
                getData();
                dataisLoad = true;
            }
        }
    }

    private void getData() {
        // The loading dialog is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself="+isself, page_index, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Runs for every response, so the pull indicator stops whichever request finished.
        mScrollView.onRefreshComplete();
        JSONObject temp = Utils.jsonIsTrue(result);
        switch (flag) {
            case 355:
                // On page 1 the list is cleared so a refresh replaces its rows; later pages
                // append.
                if (page_index == 1) {//防止前面获取多的数据
                    list.clear();
                }
                if (temp.getIntValue("status") == 200) {
                    JSONObject object=JSON.parseObject(temp.getString("data"));
                    JSONArray array=JSON.parseArray(object.getString("rows"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json = JSON.parseObject(array.get(i).toString());
                            if (json != null) {
                                PosterDataEntity entity=new PosterDataEntity();
                                entity.id=json.getIntValue("id");
                                entity.name=json.getString("name");
                                entity.zoomPath=json.getString("umbpath");
                                entity.path=json.getString("path");
                                entity.integral=json.getString("jifen");
                                // userJiFen is read from the data object, not the row, so every
                                // entity on the page carries the same user value.
                                entity.myexchange=object.getString("userJiFen");
                                list.add(entity);
                            }
                        }
                    }
                    // Runs even when rows is missing, so the grid reflects any clear done above.
                    adapter.notifyDataSetChanged();
                } else {
                    DialogBox.alert(getActivity(), temp.getString("msg"));
                }
                break;
            case 20872://兑换
                if (temp.getIntValue("status") == 200) {
                    // The exchange dialog is closed before the success dialog opens, so the two
                    // are not stacked.
                    dialog.dismiss();
                    mSuccessBuilder();
                } else {
                    DialogBox.alert(getActivity(), temp.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, so the next pull retries the same page. For
        // example, if page 3 fails, page_index returns to 2 and the next pull requests 3 again.
        if (flag == 355 && page_index > 1) {
            page_index--;
        }
        Config.setRequestFailure(getActivity(), error);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page_index=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page_index++;
        getData();
    }

    /**
     * Called by SelectPosterRecyclerAdapter with the tapped index into list.
     */
    @Override
    public void click(int position) {
        this.position=position;
        // With isself 2, the tap opens the exchange dialog instead of selecting the poster.
        if(isself==2){
            posterId=list.get(position).id;
            builder(list.get(position).integral,list.get(position).zoomPath,list.get(position).name,list.get(position).myexchange);
        }else{
            if(isSwicth==1){
                Intent intent=new Intent(getContext(), MyPosterActivity.class);
                intent.putExtra("posterId",list.get(position).id);
                intent.putExtra("path",list.get(position).path);
                // The poster's id and path go back to the calling activity with result code 291,
                // and this activity closes.
                getActivity().setResult(291,intent);
                getActivity().finish();
            }else{
                Intent intent=new Intent(getContext(), MyPosterActivity.class);
                intent.putExtra("posterId",list.get(position).id);
                intent.putExtra("path",list.get(position).path);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is attached only in builder, and only when the points suffice. The request
        // uses posterId from the last click.
        if(view.getId()==R.id.immediately_topay_linear){//立即兑换
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/poster.ashx?action=buyposter&posterid="+posterId, 20872, this);
        }
    }

    /**
     * Builds and shows the exchange dialog from the tapped poster's points cost, thumbnail path,
     * name and user points.
     */
    private void builder(String jifen,String path,String name,String myexchange){
        View view = null;
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_poster_exchange_activity, null);
            if (view == null) return;
        } catch (Exception e) {
            return;
        }

        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        View dimssView = view.findViewById(R.id.topay_dimss_view);

        TextView png_num = (TextView) view.findViewById(R.id.topay_price_tx);
        png_num.setText(jifen);
        ImageView posterImg= (ImageView) view.findViewById(R.id.poster_img);

        ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(path, posterImg, R.drawable.ic_launcher);
        TextView titleTx= (TextView) view.findViewById(R.id.title_tx);
        titleTx.setText(name);

        LinearLayout linear_topay = (LinearLayout) view.findViewById(R.id.immediately_topay_linear);
        TextView tvTopayBtn = (TextView) view.findViewById(R.id.immediately_topay_btn);
        TextView myexchangeTx = (TextView) view.findViewById(R.id.myexchange_tx);
        try {
            // The exchange is enabled when the user's points minus the cost is at least zero. For
            // example, 120 and 100 give 20, so it is enabled; 80 and 100 give -20, so the bar
            // turns gray and gets no listener. A non-numeric value throws inside the try and
            // leaves the bar without a listener.
            if(Integer.valueOf(myexchange)-Integer.valueOf(jifen)>=0){
                tvTopayBtn.setText("立即兑换");
                linear_topay.setOnClickListener(this);
                linear_topay.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
            }else{
                tvTopayBtn.setText("积分不足");
                linear_topay.setBackgroundColor(getActivity().getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        myexchangeTx.setText("我的积分:"+myexchange);

        // A tap on this view closes the dialog without exchanging.
        dimssView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new android.app.Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The back key still cancels the dialog, while outside taps do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消

        // Width is 88% of the dynamic width, and height equals the full width. For example, 1080
        // gives 950 x 1080.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int)(DynamicView.dynamicWidth(getActivity())*0.88),DynamicView.dynamicWidth(getActivity())));
        dialog.show();
    }

    /**
     * Shows the confirmation after a successful exchange.
     */
    private void mSuccessBuilder(){
        View view = null;
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_topay_success_activity, null);
            if (view == null) return;
        } catch (Exception e) {
            return;
        }
        // The local diabg and dialog hide the fields, so the field dialog still refers to the
        // exchange dialog.
        final LinearLayout diabg = (LinearLayout)view.findViewById(R.id.lLayout_topay_diabg);
        View topay_success_dimss_view = view.findViewById(R.id.topay_success_dimss_view);
        TextView title_name_tx = (TextView) view.findViewById(R.id.title_name_tx);
        title_name_tx.setText("兑换成功");

        ImageView topay_success_img = (ImageView) view.findViewById(R.id.topay_success_img);
        topay_success_img.setImageBitmap(Utils.readBitMap(getActivity(),R.mipmap.card_package_bg_buysuccess));
        DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(),0.75),Utils.getUISize(getActivity(),0.5),topay_success_img);


        Button immediately_topay_btn = (Button) view.findViewById(R.id.immediately_topay_success_btn);

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        // The size is 88% by 90% of the width. For example, 1080 gives 950 x 972.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int)(DynamicView.dynamicWidth(getActivity())*0.88), (int)(DynamicView.dynamicWidth(getActivity())*0.9)));

        // Closing posts "posterList", so the registered fragments reload page 1 with the updated
        // points.
        topay_success_dimss_view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("posterList");
                dialog.dismiss();
            }
        });
        immediately_topay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the poster stored at the last click, with the same result-or-open split as
                // click().
                if(isSwicth==1){
                    Intent intent=new Intent(getContext(), MyPosterActivity.class);
                    intent.putExtra("posterId",list.get(position).id);
                    intent.putExtra("path",list.get(position).path);
                    getActivity().setResult(291,intent);
                    dialog.dismiss();
                    getActivity().finish();
                    EventBus.getDefault().post("posterList");
                }else{
                    Intent intent=new Intent(getContext(), MyPosterActivity.class);
                    intent.putExtra("posterId",list.get(position).id);
                    intent.putExtra("path",list.get(position).path);
                    startActivity(intent);
                    dialog.dismiss();
                    EventBus.getDefault().post("posterList");
                }
            }
        });
        dialog.show();
    }


}
