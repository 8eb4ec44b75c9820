/*
 * Renders a list of decoration companies. Each row shows a logo, the name with the search keyword
 * highlighted, a commission range, a rating grid, a review count, a distance and up to three level
 * badges. getView binds one mDecoCom per row and reuses views through a ViewHolder stored in the
 * row's tag. The keyword given at construction applies to every row.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class DecoComAdapter extends BaseAdapter {
private List<mDecoCom> material;
private Context mContext;
private LayoutInflater inflater;
private int resourceId;
/**
 * Used with indexOf, so it must be non-null. An empty keyword matches at index 0 and produces an
 * empty span.
 */
private String keyword;

public DecoComAdapter(Context context, List<mDecoCom> material, int generalpurposeItem, String keyword) {
        mContext = context;
        this.material = material;
        this.keyword=keyword;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

@Override
public int getCount() {
        return material.size();
        }

@Override
public long getItemId(int position) {
        return position;
        }

@Override
public Object getItem(int position) {
        return material.get(position);
        }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        mDecoCom mMaterial = (mDecoCom) getItem(position);
        ImageActi deco = null;
        TextView companychang = null;
        View memberde=null;
        View bondde=null;
        View pcendde=null;
        TextView commission = null;
        GridView imeco = null;
        TextView imco = null;
        TextView distance = null;
        View view;
        // Both branches fill the same local variables, either from fresh lookups on a new view or
        // from the holder of a recycled one, so the binding below treats them alike.
        if (convertView == null) {

        view = inflater.inflate(resourceId, null);
        deco = (ImageActi) view.findViewById(R.id.deco_img);
        companychang = (TextView) view.findViewById(R.id.companychang_tx);
        memberde=view.findViewById(R.id.memberde);
        bondde=view.findViewById(R.id.bondde);
        pcendde=view.findViewById(R.id.pcendde);
        commission = (TextView) view.findViewById(R.id.commission_tx);
        imeco = (GridView) view.findViewById(R.id.imeco_rat);
        imco = (TextView) view.findViewById(R.id.imco_tx);
        distance = (TextView) view.findViewById(R.id.distance_km);
        holder=new ViewHolder(deco, companychang,memberde,bondde,pcendde, commission, imeco, imco, distance);
        view.setTag(holder);
        } else {
        view = convertView;
        holder=(ViewHolder) view.getTag();
        deco =holder. deco;
        companychang =holder. companychang;
            memberde = holder.memberde;
            bondde = holder.bondde;
            pcendde = holder.pcendde;
        commission =holder. commission;
        imeco =holder. imeco;
        imco = holder.imco;
        distance = holder.distance;
        }

ImagerLoaderUtil.getInstance(mContext).displayMyImage(mMaterial.getLogo(),deco,R.drawable.loadin);
        companychang.setText(mMaterial.getCompanyName());
        // Only the first occurrence of the keyword is coloured. For example, the name "Star Deco"
        // with keyword "Deco" gives indexOf 5 and a span from 5 to 9. The SpannableStringBuilder
        // replaces the plain text set just above.
        if(companychang.getText().toString().indexOf(keyword)>-1) {
SpannableStringBuilder spannableString = new SpannableStringBuilder(companychang.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.wuse37));
        spannableString.setSpan(foregroundColorSpan,
                companychang.getText().toString().indexOf(keyword),
                companychang.getText().toString().indexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        companychang.setText(spannableString);
        }
        // A commission range is shown only when getIsopencloudserver returns 0 and getTc is
        // non-empty; every other case shows the not-set wording. getTc must not be null when the
        // flag is 0.
        if(mMaterial.getIsopencloudserver()==0) {
        if (mMaterial.getTc().equals("")) {
        commission.setText("提成区间：暂未设定");
        } else {
        commission.setText("提成区间：" + mMaterial.getTc());
        }
        }else {
        commission.setText("提成区间：" + "暂未设定");
        }
    // A new RathingAdapter is set on the grid on every bind, fed with the value from getIsavg.
    imeco.setAdapter(new RathingAdapter(mContext,mMaterial.getIsavg(),R.layout.all_rathing_item));
        imco.setText(mMaterial.getCommentCount()+"人评价");
        // There are three distance cases. Null shows "0km" and an empty string shows nothing. Any
        // other value is parsed as a double, formatted with Utils.df and suffixed with "km"; a
        // non-numeric string makes Double.valueOf throw.
        if (mMaterial.getDistance() == null){
        distance.setText("0km");
        }else {
        if(mMaterial.getDistance().equals("")){
        distance.setText("");
        }else {
        distance.setText(Utils.df.format(Double.valueOf(mMaterial.getDistance()))+"km");
        // If the formatted number begins with a dot, a "0" is prefixed, so a result like ".5"
        // becomes "0.5km". The value is parsed and formatted again both for this check and for the
        // new text.
        if(String.valueOf(Utils.df.format(Double.valueOf(mMaterial.getDistance()))).substring(0,1).equals(".")){
        distance.setText("0"+Utils.df.format(Double.valueOf(mMaterial.getDistance()))+"km");
        }
        }
        }

        // Level 0 hides all three badges and 1 shows only the first. Levels 2 and 3 show two
        // badges, each with a different first-badge drawable, and 4 and 5 show all three. Any
        // other value matches no case, so a recycled row keeps the badge state of the row it last
        // showed.
        switch (mMaterial.getUser_level()) {
        case 1:
            memberde.setVisibility(View.VISIBLE);
            memberde.setBackgroundResource(R.drawable.icon_software_nor);
            bondde.setVisibility(View.GONE);
            pcendde.setVisibility(View.GONE);
            break;
        case 2:
            memberde.setVisibility(View.VISIBLE);
            bondde.setVisibility(View.VISIBLE);
            memberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
            bondde.setBackgroundResource(R.drawable.icon_bond_nor);
            pcendde.setVisibility(View.GONE);
            break;
        case 3:
            memberde. setVisibility(View.VISIBLE);
            bondde.setVisibility(View.VISIBLE);
            memberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
            bondde.setBackgroundResource(R.drawable.icon_bond_nor);
            pcendde.setVisibility(View.GONE);
            break;
        case 4:
            memberde.setVisibility(View.VISIBLE);
            bondde.setVisibility(View.VISIBLE);
            pcendde.setVisibility(View.VISIBLE);
            memberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
            bondde.setBackgroundResource(R.drawable.icon_bond_nor);
            pcendde.setBackgroundResource(R.drawable.icon_software_nor);
            break;
        case 5:
            memberde.setVisibility(View.VISIBLE);
            bondde.setVisibility(View.VISIBLE);
            pcendde.setVisibility(View.VISIBLE);
            memberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
            bondde.setBackgroundResource(R.drawable.icon_bond_nor);
            pcendde.setBackgroundResource(R.drawable.icon_software_nor);
            break;
        case 0:
            memberde.setVisibility(View.GONE);
            bondde.setVisibility(View.GONE);
            pcendde.setVisibility(View.GONE);
            break;
        }

        return view;
        }

/**
 * Caches the nine child views looked up in getView, so recycled rows skip findViewById.
 */
class ViewHolder {
ImageActi deco;
TextView companychang;
    View memberde;
    View bondde;
    View pcendde;
TextView commission;
GridView imeco;
TextView imco;
TextView distance;

public ViewHolder( ImageActi deco,TextView companychang,View memberde,  View bondde,  View pcendde,TextView commission,GridView imeco,
                TextView imco,  TextView distance){
        this.deco=deco;
        this.companychang=companychang;
        this.memberde=memberde;
        this.bondde=bondde;
        this.pcendde=pcendde;
        this.commission=commission;
        this.imeco=imeco;
        this.imco=imco;
        this.distance=distance;
        }
}
}
