/*
 * Shows a prize-exchange grid in one of two modes chosen by the "num" extra: a points mall or a
 * traffic ("flow") page. The two modes differ in request URL, title, total label and whether
 * line_lin is shown. Every resume sends a GET with request code 355; onSuccess clears the shared
 * cCash list, and cCash rebuilds it from the reply's data object, writes the user's balance into
 * jiinum_text and attaches a fresh CashAdapter. The adapter colours each card's button by
 * comparing the balance with the item's cost, and opens ExchangeDetailsActivity or PrizesActivity
 * on taps. onDestroy nulls cCash, which makes any reply that lands later return early.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.entity.CashPrizes;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.util.ArrayList;
import java.util.List;

public class JiiBankaActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private GridViewScroll exchange_grid;
    /**
     * Owned by the activity and handed by reference to each CashAdapter, so clearing it in
     * onSuccess also empties the list the old adapter reads until the new adapter replaces it.
     */
    private List<CashPrizes> cCash = new ArrayList<CashPrizes>();
    private CashAdapter mAdapter;
    private LinearLayout line_lin;
    private TextView jiinum_text, sum_num_tx;
    private Button fndxii_tex, duij_text;
    private ImageView yuni;
    private int num; //1.为积分页面2.为流量页面
    /**
     * Set once in onCreate from num and reused by both onResume and pull-down refresh, so both
     * reload the same mode.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching Intent must carry a "data" Bundle; if that Bundle lacks the "num" key,
        // Bundle.getInt yields 0.
        num = getIntent().getBundleExtra("data").getInt("num");
        sum_num_tx = (TextView) findViewById(R.id.sum_num_tx);
        fndxii_tex = (Button) findViewById(R.id.fndxii_text);
        duij_text = (Button) findViewById(R.id.duij_text);
        yuni = (ImageView) findViewById(R.id.yuni);
        jiinum_text = (TextView) findViewById(R.id.jiinum_text);
        exchange_grid = (GridViewScroll) findViewById(R.id.exchange_grid);
        line_lin = (LinearLayout) findViewById(R.id.line_lin);
        //1.为积分页面2.为流量页面
        if (num == 1) {
            url = "/mobileHandle/users/exchange.ashx?action=getexchangeinfo";
            setTitleContent("积分商城");
            sum_num_tx.setText("总积分");
        } else if (num == 2) {
            url = "/mobileHandle/users/exchange.ashx?action=getexchangeinfo&classify=1";
            setTitleContent("我的流量");
            sum_num_tx.setText("总流量");
            // line_lin is hidden only on the flow page; in points mode it keeps the visibility
            // from the layout.
            line_lin.setVisibility(View.GONE);
        }
        int width = Utils.getUISize(this, 0.7);
        DynamicView.dynamicSizeRela(width, RelativeLayout.LayoutParams.WRAP_CONTENT, yuni);
        fndxii_tex.setOnClickListener(this);
        duij_text.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setGridViewEmpty(exchange_grid, this);
        // Mode.BOTH enables both pull directions, but only pull-down reloads; pull-up just ends
        // the refresh animation at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新
                setLoadingDiaLog(true);
                // Uses the same request code 355 as onResume; onSuccess does not check the code,
                // so both paths land in the same handler.
                _Volley().volleyRequest_GET(url, 355, JiiBankaActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_jii);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and refresh indicator are closed before parsing, so they end even
        // when the reply carries a non-200 status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsgonObject = Utils.jsonIsTrue(result);
        if (jsgonObject.getIntValue("status") == 200) {
            // cCash is null only after onDestroy, so a reply arriving after the activity is
            // destroyed stops here before it touches the grid.
            if (cCash == null) {
                return;
            } else {
                cCash.clear();
            }
            // Passes the raw string, which cCash parses again with JSON.parseObject and reads from
            // its data object.
            cCash(result);
        } else {
            // A non-200 reply leaves the previous list and adapter untouched and shows the
            // server's msg in a dialog.
            DialogBox.alert(this, jsgonObject.getString("msg"));

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fndxii_text: {
                // The title passed to GeneralDetailedActivity is fixed and does not depend on num.
                Intent intent = new Intent(this, GeneralDetailedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分明细");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
            break;
            case R.id.duij_text:
                // ExchangeRecordActivity is started with no extras.
                startActivity(new Intent(this, ExchangeRecordActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load, and each return from
        // the detail screens reloads balances and exchange states.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Expects a reply shaped like {"data": {"garade", "flow", "rows": [...]}}; garade is the
     * balance shown on the points page and flow the one shown on the flow page, both kept as
     * strings. Each non-null row becomes a CashPrizes appended to cCash, which the caller has just
     * cleared. Missing or empty rows leave the grid empty, but the balance text and a new adapter
     * are still set.
     */
    private void cCash(String str) {

        JSONObject json_one = JSON.parseObject(str);
        JSONObject json_Data = JSON.parseObject(json_one.getString("data"));

        json_Data.getString("userName");
        String garade = json_Data.getString("garade");
        String flow = json_Data.getString("flow");
        JSONArray mJsonArray = json_Data.getJSONArray("rows");

        if (mJsonArray != null && mJsonArray.size() > 0) {
            for (int i = 0; i < mJsonArray.size(); i++) {
                // Each row is re-parsed from its string form; rows that come back null are
                // skipped.
                JSONObject json_myJso = JSON.parseObject(mJsonArray.get(i).toString());
                if (json_myJso != null) {
                    int prizesid = json_myJso.getIntValue("prizesid");
                    String prizesname = json_myJso.getString("prizesname");
                    String money = json_myJso.getString("money");
                    String type = json_myJso.getString("type");
                    String classify = json_myJso.getString("classify");
                    int articletype = json_myJso.getIntValue("articletype");
                    String prizesimg = json_myJso.getString("prizesimg");
                    String exchangestate = json_myJso.getString("exchangestate");

                    CashPrizes cashPrizes = new CashPrizes(prizesid, prizesname, money, type, classify, articletype,
                            prizesimg, exchangestate);
                    cCash.add(cashPrizes);
                }
            }
        }
        //1.为积分页面2.为流量页面
        if (num == 2) {
            // Concatenating with "" turns a missing balance into the text "null" rather than
            // throwing.
            jiinum_text.setText(flow + "");
        } else if (num == 1) {
            jiinum_text.setText(garade + "");
        }
        // Both balances are passed whatever the mode, because each card picks points or flow from
        // its own type field, not from num.
        mAdapter = new CashAdapter(this, cCash, R.layout.mine_jii_item, garade, flow);
        exchange_grid.setAdapter(mAdapter);

    }

    /**
     * Renders each CashPrizes as a card and acts as the click listener for both the exchange
     * button and the image; the clicked position travels in the view's tag. Balances and costs are
     * compared by parsing jifen_sum, flow and each money string as int, so all must be integer
     * text or Integer.valueOf throws NumberFormatException.
     */
    private class CashAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;
        private LayoutInflater inflater;
        private List<CashPrizes> general;
        private int resourceId;
        private Resources resources;
        private String jifen_sum;
        private String flow;

        public CashAdapter(Context context, List<CashPrizes> customer, int generalpurposeItem, String jifen_sum,
                           String flow) {
            this.mContext = context;
            this.general = customer;
            this.resourceId = generalpurposeItem;
            this.resources = context.getResources();
            this.jifen_sum = jifen_sum;
            this.flow = flow;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        class ViewHolder {
            public TextView text_num;//积分数
            public RecyclableImageView img_sudo_item;
            public Button cash_btn;
            public TextView text_type;
            public TextView text_name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CashPrizes itemList = (CashPrizes) getItem(position);
            ViewHolder holder;
            // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();

                holder.img_sudo_item = (RecyclableImageView) convertView.findViewById(R.id.img_sudo_item);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
                holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
                holder.cash_btn = (Button) convertView.findViewById(R.id.cash_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(itemList.getPrizesimg(), holder.img_sudo_item,
                    R.drawable.ic_launcher);
            holder.text_name.setText(itemList.getPrizesname());
            holder.text_num.setText(itemList.getMoney());
            holder.text_type.setText(" " + itemList.getType());

            // All three values are parsed on every getView, including the balance the item's type
            // does not use.
            int _jifen = Integer.valueOf(jifen_sum);
            int _money = Integer.valueOf(itemList.getMoney());
            int _flow = Integer.valueOf(flow);

            // Items whose type is "积分" compare against the points balance; any other type falls to
            // the flow branch. Example: jifen_sum "500", money "300" and a state other than "兑换中"
            // give 500 >= 300, so the button turns orange, shows the state text and becomes
            // clickable; with money "800" it stays gray with the shortage text.
            if (itemList.getType().equals("积分")) {
                // Gray with a shortage label is the default, overwritten below only when the item
                // is already being exchanged or the balance covers the cost.
                holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
                holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
                holder.cash_btn.setText("积分不足");
                // The "兑换中" state wins over the balance check: the button stays gray and shows
                // that state whatever the balance.
                if (itemList.getExchangestate().equals("兑换中")) {
                    holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
                    holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
                    holder.cash_btn.setText(itemList.getExchangestate());
                } else {
                    if (_jifen >= _money) {
                        holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
                        holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
                        holder.cash_btn.setText(itemList.getExchangestate());
                        holder.cash_btn.setTag(position);
                        holder.cash_btn.setOnClickListener(this);
                    }
                }
                // The final button text is stored on the item and later sent to PrizesActivity as
                // "ischeck", so the detail screen gets the same state the card showed.
                itemList.toString = holder.cash_btn.getText().toString();
                // The image gets a listener in every case, unlike the button, so any item's
                // details can be opened even when it cannot be exchanged.
                holder.img_sudo_item.setTag(position);
                holder.img_sudo_item.setOnClickListener(this);
            } else {
                holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
                holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
                holder.cash_btn.setText("流量不足");
                if (itemList.getExchangestate().equals("兑换中")) {
                    holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
                    holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
                    holder.cash_btn.setText(itemList.getExchangestate());
                } else {
                    if (_flow >= _money) {
                        holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
                        holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
                        holder.cash_btn.setText(itemList.getExchangestate());
                        holder.cash_btn.setTag(position);
                        holder.cash_btn.setOnClickListener(this);
                    }
                }
                itemList.toString = holder.cash_btn.getText().toString();
                holder.img_sudo_item.setTag(position);
                holder.img_sudo_item.setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Both click targets carry their position as an Integer tag set in getView; the item
            // is looked up in general at click time.
            final CashPrizes mCash = general.get((Integer) v.getTag());
            switch (v.getId()) {
                case R.id.cash_btn: {
                    // Points items send num 1 and the points balance; flow items send num 3, the
                    // flow balance and, in addition, the prize name.
                    if (mCash.getType().equals("积分")) {
                        Intent intent = new Intent(mContext, ExchangeDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 1);//流量与积分类型  1.积分  3.流量
                        bundle.putInt("jifen", Integer.valueOf(jifen_sum));//用户积分
                        bundle.putInt("money", Integer.valueOf(mCash.getMoney()));//所需积分
                        bundle.putInt("prizesid", mCash.getPrizesid());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ExchangeDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 3);//流量与积分类型  1.积分  3.流量
                        bundle.putInt("jifen", Integer.valueOf(flow));//用户流量
                        bundle.putInt("money", Integer.valueOf(mCash.getMoney()));//所需流量
                        bundle.putString("prizesname", mCash.getPrizesname());
                        bundle.putInt("prizesid", mCash.getPrizesid());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                }
                break;

                // PrizesActivity receives articletype 1 in both branches and the stored button
                // text as ischeck, alongside the same balance, cost and prize id as the exchange
                // screen.
                case R.id.img_sudo_item: {
                    if (mCash.getType().equals("积分")) {
                        Intent intent = new Intent(JiiBankaActivity.this, PrizesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 1);//流量与积分类型  1.积分  3.流量
                        bundle.putInt("jifen", Integer.valueOf(jifen_sum));//用户积分
                        bundle.putInt("money", Integer.valueOf(mCash.getMoney()));//所需积分
                        bundle.putInt("articletype", 1);
                        bundle.putString("ischeck", mCash.toString);//兑换状态
                        bundle.putInt("prizesid", mCash.getPrizesid());
                        intent.putExtra("data", bundle);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(JiiBankaActivity.this, PrizesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("num", 3);//订单类型   3.流量
                        bundle.putInt("jifen", Integer.valueOf(flow));//用户流量
                        bundle.putInt("money", Integer.valueOf(mCash.getMoney()));//所需流量
                        bundle.putInt("articletype", 1);
                        bundle.putString("ischeck", mCash.toString);//兑换状态
                        bundle.putInt("prizesid", mCash.getPrizesid());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                }
                break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only yuni is passed to Utils.ImageViewRecycle here.
        ImageView[] imViews = {yuni};
        Utils.ImageViewRecycle(imViews);
        // Clearing and then nulling cCash after super.onDestroy makes a late onSuccess return
        // early through its null check.
        cCash.clear();
        cCash = null;
        mAdapter = null;
        exchange_grid.destroyDrawingCache();
        exchange_grid = null;

    }
}
