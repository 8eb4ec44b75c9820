/*
 * onCreate sets the exchange button from the "data" bundle and requests the prize's text and
 * image. onSuccess fills the views and keeps the prize name. onClick forwards the bundle's amounts
 * and ids plus that name to ExchangeDetailsActivity. The button state comes only from the bundle,
 * never from the response.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 奖品详情: 显示奖品图文; 兑换按钮显示积分商城那一行的兑换状态 (ischeck),
 * 余额够且不在兑换中时打开兑换详情
 */
public class PrizesActivity extends BaseActivity implements View.OnClickListener {

    private Bundle data;
    /**
     * Starts as "" and is set only by a successful response, so a click before the response
     * arrives forwards an empty name.
     */
    private String prizesname = "";
    private TextView nameText, moneyText, contentText;
    private ImageView prizeImg;
    private Button exchangeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        data = getIntent().getBundleExtra("data");
        prizeImg = (ImageView) findViewById(R.id.prize_img);
        nameText = (TextView) findViewById(R.id.prize_name_tx);
        moneyText = (TextView) findViewById(R.id.prize_money_tx);
        contentText = (TextView) findViewById(R.id.prize_content_tx);
        exchangeBtn = (Button) findViewById(R.id.exchange_btn);
        // The button shows the list's status string itself, not a fixed label.
        exchangeBtn.setText(data.getString("ischeck"));
        exchangeBtn.setEnabled(canExchange());
        exchangeBtn.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/exchange.ashx?action=prizeDetail&prizesid=" + data.getInt("prizesid")
                + "&articletype=" + data.getInt("articletype"), Config.GETDATA_CODE, this);
    }

    /** 余额不少于所需且不在兑换中 */
    private boolean canExchange() {
        // Owned 80 with 100 needed disables the button. Owned 150 with 100 needed but status "兑换中"
        // also disables it. Owned 150 with 100 needed and any other status enables it.
        return data.getInt("jifen") >= data.getInt("money") && !"兑换中".equals(data.getString("ischeck"));
    }

    @Override
    public void onClick(View v) {
        // A disabled button delivers no clicks, so canExchange held when this runs.
        Bundle bundle = new Bundle();
        bundle.putInt("num", data.getInt("num"));
        bundle.putInt("jifen", data.getInt("jifen"));
        bundle.putInt("money", data.getInt("money"));
        bundle.putString("prizesname", prizesname);
        bundle.putInt("prizesid", data.getInt("prizesid"));
        startActivity(new Intent(this, ExchangeDetailsActivity.class).putExtra("data", bundle));
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the views keep their layout defaults and the name stays "".
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        JSONObject prize = obj.getJSONObject("data");
        prizesname = prize.getString("prizesname");
        nameText.setText(prizesname);
        // money "200" and type "积分" show "200 积分".
        moneyText.setText(prize.getString("money") + " " + prize.getString("type"));
        // A null content becomes "" before HTML parsing.
        contentText.setText(Html.fromHtml(prize.getString("content") == null ? "" : prize.getString("content")));
        // prizesimg goes through Utils.getImageFileUrl first; the launcher icon is the
        // placeholder.
        ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(prize.getString("prizesimg")), prizeImg, R.drawable.ic_launcher);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_prizes_activity);
    }

    @Override
    protected String setTitleString() {
        return "奖品详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
