/*
 * A RecyclerView adapter that lists client categories with an icon, a name and a count. Tapping a
 * row opens PotentialClientGroupActivity for num "1". Any other num opens AllCustomerListActivity
 * with the title, num, isNetWorkMobile 1 and isFree. Categories "1" and "7" are blocked with an
 * alert whenever the stored "permission_params_companyisfree" preference is nonzero.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.List;

public class MyClientItemAdapter extends RecyclerView.Adapter<MyClientItemAdapter.ViewHolder> implements View.OnClickListener{

    private List<ClientEntity> mList;
    private LayoutInflater inflater;
    private Activity context;

    public MyClientItemAdapter(Activity context,List<ClientEntity> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item's root are not applied
        // against the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.home_ipmobile_myclient_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole row carries its bind-time position as a tag and shares this adapter as its
        // click listener.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.name.setText(mList.get(position).name);
        holder.count.setText(mList.get(position).clientCount);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView imageView;
        public TextView name;
        public TextView count;
        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            imageView = (ImageView) convertView.findViewById(R.id.client_icon_img);
            name = (TextView) convertView.findViewById(R.id.client_type_name_tx);
            count = (TextView) convertView.findViewById(R.id.client_call_count_tx);
        }
    }

    @Override
    public void onClick(View view) {
        // If the list shrank after the row was bound, the stale position makes get throw; the
        // exception is logged and the click is ignored.
        int position = (int) view.getTag();
        ClientEntity entity = null;
        try {
            entity = mList.get(position);
        }catch (IndexOutOfBoundsException e){
            Log.e("Client",e.toString());
        }
        if (entity == null) return;

        // num must be non-null, since equals is called on it. The preference check only runs for
        // categories "1" and "7".
        if ((entity.num.equals("1") || entity.num.equals("7"))
                && SharePreferencesUtils.getBasePreferencesInteger(context,"permission_params_companyisfree") != 0){
            DialogBox.alert(context,"温馨提示：该功能暂不对体验企业开放！");
            return;
        }
        if (entity.num.equals("1")) {  //潜在客户
            Intent intent = new Intent(context, PotentialClientGroupActivity.class);
            // isFree is forwarded so the next screen receives the same value as the tapped
            // category.
            intent.putExtra("isFree", mList.get(position).isFree);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AllCustomerListActivity.class);
            intent.putExtra("title", entity.name);
            intent.putExtra("num", entity.num);//列表类型
            intent.putExtra("isNetWorkMobile",1);
            intent.putExtra("isFree", mList.get(position).isFree);
            context.startActivity(intent);
        }
    }
}
