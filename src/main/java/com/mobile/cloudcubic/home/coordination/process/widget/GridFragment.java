/*
 * Shows one page of up to eight entries from a shared list in a GridView, and opens a process
 * screen when an entry is tapped. newInstance stores the page index and the whole list in the
 * fragment arguments. On its first run, onCreateView reads them, slices out that page, then
 * inflates and caches the view. Later calls return the cached view after detaching it from its old
 * parent.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;

import java.util.ArrayList;
import java.util.List;

//用于显示每页GridView的Fragment
public class GridFragment extends Fragment{
    private GridView gv;
    private FragmentActivity context;
    /**
     * Inflated once and reused on later onCreateView calls, so the grid and its adapter are not
     * rebuilt.
     */
    private View view;
    /**
     * Stays -1 until the arguments are read on the first onCreateView.
     */
    private int index = -1;
    private List<Model> modelList;
    /**
     * Every page gets the full list and cuts out its own eight entries. Model must be Parcelable
     * for putParcelableArrayList.
     */
    public static GridFragment newInstance(int position,ArrayList<Model> th){
        GridFragment f = new GridFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putParcelableArrayList("model",th);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle;
        if(view==null) {
            context = getActivity();
            bundle = getArguments();
            index = bundle.getInt("index");/*页索引,每页8项*/
            modelList = bundle.getParcelableArrayList("model");
            List<Model> _modelList;
            // For example, with 19 entries, index 2 gives 16+8=24>=19, so subList(16,19) holds 3
            // entries; index 1 gives subList(8,16). index*8 must not exceed the list size, or
            // subList throws.
            if(index*8 + 8>=modelList.size()){
                _modelList = modelList.subList(index*8, modelList.size());
            }else{
                _modelList = modelList.subList(index*8,index*8+8);
            }
            Log.i("tag","当前页数是"+index+"view是null哦");
            view = LayoutInflater.from(context).inflate(R.layout.home_coordination_process_approval_fragment_grid, container, false);
            gv = (GridView) view.findViewById(R.id.gridview);
            // Copies the slice into its own list, so the adapter and the click handler do not hold
            // a subList view of the argument list.
            final List<Model> items = new ArrayList<>();
            items.addAll(_modelList);
            GridBaseAdapter adapter = new GridBaseAdapter(getActivity(), items);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Entries with more than one workflow open the chooser with type 1. There,
                    // getIndex() goes under fromId and fromId goes under id, the reverse of the
                    // else branch, so each receiving screen depends on its own mapping.
                    if(items.get(position).workFlowInfoCount>1){
                        Intent intent = new Intent(context, ChoiseProcessActivity.class);
                        intent.putExtra("fromId",items.get(position).getIndex());
                        intent.putExtra("id",items.get(position).fromId);
                        intent.putExtra("title",items.get(position).getName());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, ApprovalProcessActivity.class);
                        intent.putExtra("id",items.get(position).getIndex());
                        intent.putExtra("fromId",items.get(position).fromId);
                        intent.putExtra("title",items.get(position).getName());
                        startActivity(intent);
                    }

                }
            });
        } else {
            Log.i("tag","当前页数是"+index+"view不不不是null哦");
            // A View can have only one parent; detaching it here lets the new container add it
            // again without an IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        Log.i("tag","当前页数是"+index);

        return view;

    }
}
