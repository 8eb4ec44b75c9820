/*
 * Binds a list of acceptance standards into rows, each with a name, HTML content after a grey
 * label, and an optional strip of picture thumbnails. The thumbnails sit in a single-row GridView,
 * one column per picture, sized from the screen width. The grid is tagged with its row position so
 * the one shared click listener can find the row, then opens a preview of that row's pictures at
 * the tapped index.
 */
package com.mobile.cloudcubic.home.project.rectification.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class RectificationStandardAcceptanceAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mContext;
    /**
     * The same list is handed to RecycleAdapter; bind and click both index it by adapter position.
     */
    private List<AcceptanceStandardEntity> mList;

    public RectificationStandardAcceptanceAdapter(Activity context, List<AcceptanceStandardEntity> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_acceptance_rectification_standrad_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, int viewType) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(mList.get(position).name);
        // The label is concatenated before the content, so any markup in content is rendered as
        // HTML too.
        viewHolder.content.setText(Utils.isContentHtml("<font color='#9E9E9E'>验收标准：</font>" + mList.get(position).content));
        // A null or empty picture list hides the whole attachment block. A bound row does not keep
        // the last state of its recycled view.
        if (mList.get(position).pics != null && mList.get(position).pics.size() > 0) {
            viewHolder.annex_rela.setVisibility(View.VISIBLE);
            //图片的显示
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams();
            //图片数为三的倍数时的宽度
            int add_Width = DynamicView.dynamicWidth(mContext) * (mList.get(position).pics.size() <= 3 ? 1 : mList.get(position).pics.size() <= 6 ? 2 : mList.get(position).pics.size() <= 9 ? 3 : (mList.get(position).pics.size() + 2) / 3) - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);
            // Grid width, where W is the dynamic width and g is 25dp per picture. If the count is
            // not a multiple of 3, the width is W/3*n - n*g; for 5 pictures that is W/3*5 - 5g.
            // For a multiple of 3 it is W*(n/3) - n*g.
            // The grid is usually wider than the screen.
            params.width = mList.get(position).pics.size() % 3 != 0 ? DynamicView.dynamicWidth(mContext) / 3 * mList.get(position).pics.size() - mList.get(position).pics.size() * Utils.dp2px(mContext, 25) : add_Width;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.25), viewHolder.annex_bg_view);
            viewHolder.mGridView.setLayoutParams(params);
            // One column per picture keeps all thumbnails in a single horizontal row.
            viewHolder.mGridView.setNumColumns(mList.get(position).pics.size());
            viewHolder.mGridView.setHorizontalSpacing(10);
            viewHolder.mGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).pics));
            // onItemClick reads this tag to map the grid back to its row in mList.
            viewHolder.mGridView.setTag(position);
            viewHolder.mGridView.setOnItemClickListener(this);
            // Caption showing the picture count, e.g. 4 pictures show "共 4 张".
            viewHolder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
        } else {
            viewHolder.annex_rela.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, content;
        TextView annex_size_tx;
        GridView mGridView;
        RelativeLayout annex_rela;
        View annex_bg_view;

        public ViewHolder(View convertView) {
            super(convertView);
            this.name = (TextView) convertView.findViewById(R.id.acceptance_name_tx);
            this.content = (TextView) convertView.findViewById(R.id.acceptance_remark_tx);
            this.annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            this.mGridView = (GridView) convertView.findViewById(R.id.annex_grid);
            this.annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            this.annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag set during binding is the row index. position is the tapped thumbnail's index,
        // which matches its index in pics.
        int itemPosition = (int) parent.getTag();
        List<FileProjectDynamic> files = new ArrayList<>();
        for (int i = 0; i < mList.get(itemPosition).pics.size(); i++) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = mList.get(itemPosition).pics.get(i).getImg_url();
            files.add(fileProjectDynamic);
        }
        // Every picture URL in the row is passed, along with the tapped index and a fixed preview
        // title.
        FileLoaderUtil.getInstance(mContext).mFindFile(files, position, "附件预览");
    }
}
