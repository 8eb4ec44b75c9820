/*
 * Binds each row of a person tree in a ListView. The base TreeListViewAdapter hands over the Node
 * for a position, and this method fills a reused row from the node's PersonBean: the name, the
 * role with any child count, and an indent by depth.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 项目人员树：姓名、身份（含下级人数），按层级缩进
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_tree_person_item, parent, false);
        }
        // Every node's info must be a PersonBean; any other type throws ClassCastException here.
        PersonBean person = (PersonBean) node.getInfo();
        ((TextView) convertView.findViewById(R.id.person_name)).setText(person.realName);
        ((TextView) convertView.findViewById(R.id.person_post)).setText(person.chilCount > 0 ? person.shenfen + "(" + person.chilCount + ")" : person.shenfen);
        // Indent is 30 pixels per level, so level 2 gives 60. Padding is reset on every bind so a
        // recycled row never keeps an old indent.
        convertView.setPadding(node.getLevel() * 30, 0, 0, 0);
        return convertView;
    }
}
