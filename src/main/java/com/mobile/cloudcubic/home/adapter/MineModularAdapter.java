/*
 * Shows a grid of home modules from a HomeModular list in one of two modes, chosen by the isLong
 * string. "A" is an edit mode with a delete handle on every cell and no count badges. Any other
 * value shows the normal background and the dataCount badge, and taps there reach the listener
 * only when the value is "C". Events go back through MineModularClick: a long press asks for mode
 * "A", the delete handle and cell taps report positions, and exchange moves an item and hands over
 * the reordered list. setList, setLong and setOnClick must be called before the grid is shown,
 * since getView and the handlers read those fields directly.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class MineModularAdapter extends BaseAdapter implements View.OnLongClickListener,
        View.OnClickListener {

    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Held by reference from setList, so exchange reorders the caller's own list.
     */
    private ArrayList<HomeModular> modulars;
    private Context ctx;
    private MineModularClick onClickListener;
    /**
     * Mode flag: "A" is the edit mode and "C" lets cell taps through. It stays null until setLong
     * is called.
     */
    private String isLong;

    public MineModularAdapter(Context context, int resource) {
        ctx = context;
        resourceId = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<HomeModular> List) {
        modulars = List;
    }

    public void setLong(String text) {
        isLong = text;
    }

    public int getCount() {

        if (modulars != null) {
            return modulars.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        // Returns null for a missing or empty list, so exchange on such a list has no model to
        // move.
        if (modulars == null || modulars.size() == 0) {
            return null;
        }
        return modulars.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {

        // Inflates a new view on every call, with no recycling, so all listeners, tags and
        // visibility are set fresh for each cell.
        convertView = inflater.inflate(resourceId, null);
        RelativeLayout homeItemRela = (RelativeLayout) convertView
                .findViewById(R.id.home_item_rela);
        RelativeLayout delRela = (RelativeLayout) convertView
                .findViewById(R.id.img_rela);
        ImageView imgSudoItem = (ImageView) convertView
                .findViewById(R.id.img_sudo_item);
        ImageView imgItem = (ImageView) convertView.findViewById(R.id.img_item);

        TextView tvItem = (TextView) convertView.findViewById(R.id.text_sudo_item);
        TextView tvcount = (TextView) convertView.findViewById(R.id.tv_count);
        homeItemRela.setVisibility(View.VISIBLE);
        HomeModular model = modulars.get(position);
        HomeJudgmentIcon.setCloudCubicIcon(imgSudoItem.getContext(), model.iconStr, imgSudoItem);
        tvItem.setText(model.name);
        // The long-press listener is attached in both modes, so a long press in either mode goes
        // to onLongClick.
        homeItemRela.setOnLongClickListener(this);

        if (isLong.equals("A")) {
            delRela.setVisibility(View.VISIBLE);
            // A module with an empty name is drawn as a blank white cell with a transparent delete
            // image. Its delete handle still gets a tag and listener.
            if (model.name.equals("")) {
                homeItemRela.setBackgroundColor(ctx.getResources().getColor(
                        R.color.white));
                imgItem.setBackgroundResource(R.drawable.transparent);
            } else {
                homeItemRela.setBackgroundResource(R.drawable.home_modular);
                imgItem.setBackgroundResource(R.drawable.icon_delete_nor);
            }
            delRela.setTag(position);
            delRela.setOnClickListener(this);
            tvcount.setVisibility(View.GONE);
        } else {
            delRela.setVisibility(View.GONE);
            homeItemRela.setBackgroundResource(R.drawable.home_itembg);
            homeItemRela.setTag(position);
            homeItemRela.setOnClickListener(this);

            // The badge text is the full number, while the background depends on its size: 1 to 9
            // uses raoit_1, 10 to 99 uses raoit_2, and 100 or more uses raoit_3. For example, 42
            // gets raoit_2, and 0 or less hides the badge.
            if (model.dataCount > 0) {
                tvcount.setVisibility(View.VISIBLE);
                tvcount.setText(model.dataCount + "");
                if (model.dataCount > 9 && model.dataCount < 100) {
                    tvcount.setBackgroundDrawable(tvcount.getContext()
                    		.getResources().getDrawable(R.drawable.raoit_2));
                } else if (model.dataCount > 99) {
                    tvcount.setBackgroundDrawable(tvcount.getContext()
                    		.getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    tvcount.setBackgroundDrawable(tvcount.getContext()
                    		.getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                tvcount.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Both branches send "A", so any long press asks the listener for edit mode. Returning false
     * leaves the long press unconsumed.
     */
    public boolean onLongClick(View v) {
        if (isLong.equals("C")) {
            onClickListener.IsClickc("A");
        } else {
            onClickListener.IsClickc("A");
        }
        notifyDataSetChanged();
        return false;
    }

    public void setOnClick(MineModularClick click) {
        onClickListener = click;
    }

    /**
     * The tags are Integer positions set in getView. A cell tap is reported only while isLong is
     * "C".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_rela:
                int m = (Integer) v.getTag();
                onClickListener.DeleteClick(m);
                break;
            case R.id.home_item_rela:
                if (isLong.equals("C")) {
                    int i = (Integer) v.getTag();
                    onClickListener.click(i);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Moves one item by inserting it first and then removing the old copy. For example, in
     * [a,b,c,d,e], moving 1 to 3 adds b at index 4 and removes index 1, giving [a,c,d,b,e]. Moving
     * 3 to 1 adds d at index 1 and removes index 4, giving [a,d,b,c,e]. Equal positions leave the
     * list unchanged. It does not redraw; it only hands the list to getList.
     */
    public void exchange(int dragPostion, int dropPostion) {
        HomeModular model = (HomeModular) getItem(dragPostion);
        if (dragPostion < dropPostion) {
            modulars.add(dropPostion + 1, model);
            modulars.remove(dragPostion);
        } else {
            modulars.add(dropPostion, model);
            modulars.remove(dragPostion + 1);
        }
        onClickListener.getList(modulars);
    }

    /**
     * Receives taps, delete requests, the requested mode flag and the reordered list from the
     * adapter.
     */
    public interface MineModularClick {
        public void click(int position);

        public void DeleteClick(int position);

        public void IsClickc(String flag);

        public void getList(ArrayList<HomeModular> modulars);
    }
}
