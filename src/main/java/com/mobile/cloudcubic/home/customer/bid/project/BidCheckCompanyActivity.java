/*
 * Shows a list of participating units, received under the "projectMore" extra, as rows the user
 * can drag and give a typed rank number. The activity, its adapter and each row's text watcher all
 * share the one checklist object, so typed ranks are written straight into the list the screen was
 * given. Tapping the add button sends that same list back under "projectMore" with result code
 * 4691 and closes the screen. Dragging starts when a row's handle is pressed, through the list's
 * item touch helper.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投标_参与单位排名编辑
 */
public class BidCheckCompanyActivity extends BaseActivity implements View.OnClickListener{
    private List<ParticipatingUnits> checklist = new ArrayList<>();
    private CompanyAdapter mAdapter;
    private RecyclerViewRelease mListView;
    private ImageView noContentImg;
    private Button mCustomerAddBtn;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectapprovaldefinedadd_checkcompany_activity);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The caller must pass the list under "projectMore", because size() is called on it below.
        // The adapter gets this same reference, so rank edits reach the list that is returned.
        checklist = (List<ParticipatingUnits>) intent.getSerializableExtra("projectMore");

        mListView=(RecyclerViewRelease)findViewById(R.id.recycler_refresh);
        mListView.setNestedScrollingEnabled(false);
        mListView.setLinearLayoutManager(BidCheckCompanyActivity.this, LinearLayoutManager.VERTICAL);
        // Turns on the helper that each row's handle later fetches with getItemTouchHelper to
        // start a drag.
        mListView.setItemTouchHelper();
        mAdapter=new CompanyAdapter(this,checklist);
        mListView.setAdapter(mAdapter);

        noContentImg =(ImageView)findViewById(R.id.nocontent_img);
        // The placeholder spans the full width, and its height comes from Utils.getUISize with
        // factor 0.54.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(BidCheckCompanyActivity.this,0.54));
        noContentImg.setLayoutParams(params);

        mCustomerAddBtn = (Button)findViewById(R.id.customer_add_btn);
        mCustomerAddBtn.setOnClickListener(this);
        // Whether the placeholder or the list shows is decided only once, here, from the size of
        // the incoming list.
        if(checklist.size() ==  0){
            noContentImg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            noContentImg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑排名";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed, and the result body is not read.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);

    }

    /**
     * Binds each unit's name and rank into a row and wires the row's drag handle.
     */
    private class CompanyAdapter extends RecycleAdapter {

        private List<ParticipatingUnits> general=null;
        private Activity mContext;

        public CompanyAdapter(Activity context, List<ParticipatingUnits> general) {
            super(context, general);
            this.mContext=context;
            this.general=general;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view=inflate(R.layout.home_project_change_projectchange_process_sort_item,parent);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position,int viewType) {
            final ViewHolder holder=(ViewHolder)viewHolder;
            holder.name.setText(general.get(position).name);
            // The watcher is removed before the programmatic setText, so that rebinding a reused
            // holder doesn't write its old text into the list. The tag is updated before the
            // watcher is added again, so the watcher reads the new position.
            holder.sort_number.removeTextChangedListener(holder.watcher);
            holder.sort_number.setTag(position);
            // A rank of zero or less shows as an empty field. For example, sort 0 shows "" and
            // sort 3 shows "3".
            if(general.get(position).sort>0){
                holder.sort_number.setText(""+general.get(position).sort);
            }else{
                holder.sort_number.setText("");
            }


            holder.sort_number.addTextChangedListener(holder.watcher);
            holder.editorSortView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            mListView.getItemTouchHelper().startDrag(holder);
                            //获取系统震动服务
                            Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                            vib.vibrate(70);//震动70毫秒
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning false lets the touch continue to the view after the drag starts
                    // and the phone vibrates.
                    return false;
                }
            });


        }

        @Override
        public void onClick(View v) {

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            //名称
            public TextView name;
            //拖拽
            View editorSortView;
            //序号
            EditText sort_number;
            /**
             * Each holder owns one watcher tied to itself. The watcher finds the list index
             * through the EditText tag, not through a fixed position.
             */
            final AttTextWatcher watcher = new AttTextWatcher(this);

            public ViewHolder(View convertView) {
                super(convertView);

                name = convertView.findViewById(R.id.name_tx);

                editorSortView=convertView.findViewById(R.id.editor_sort_view);
                sort_number =convertView.findViewById(R.id.sort_number);
            }
        }

        //修改内容监听
        private class AttTextWatcher implements TextWatcher {
            ViewHolder holder=null;
            public AttTextWatcher(ViewHolder holder) {
                this.holder=holder;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // Any text that does not parse (beyond int range, or empty outside
                // afterTextChanged) throws and is swallowed here and in the other two callbacks,
                // so sort keeps its last parsed value; afterTextChanged stores empty text as 0.
                int pos = (int) holder.sort_number.getTag();
                try {
                    ParticipatingUnits ratelist=checklist.get(pos);
                    // This parses the text before the change. For example, with "12" in the field
                    // and "3" typed, this stores 12, onTextChanged stores 123, and
                    // afterTextChanged stores 123.
                    ratelist.sort = Integer.valueOf(s.toString());
                    checklist.set(pos,ratelist);
                }catch (Exception e){

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int pos = (int) holder.sort_number.getTag();
                try {
                    // String.matches needs the whole text to match, so only a lone "0" is cleared.
                    // "05" does not match and is parsed as 5. Clearing calls the watcher again
                    // with empty text, and afterTextChanged then stores 0, which shows as blank.
                    if(holder.sort_number.getText().toString().matches("^0")){
                        holder.sort_number.setText("");
                    }else {
                        ParticipatingUnits ratelist=checklist.get(pos);
                        ratelist.sort = Integer.valueOf(s.toString());
                        checklist.set(pos,ratelist);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = (int) holder.sort_number.getTag();
                try {
                    ParticipatingUnits ratelist=checklist.get(pos);
                    // Empty text becomes rank 0, the same value onBindViewHolder shows as an empty
                    // field.
                    ratelist.sort = s.length() == 0 ? 0 : Integer.valueOf(s.toString());
                    checklist.set(pos,ratelist);
                }catch (Exception e){

                }
            }
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_add_btn:
                Intent intent=new Intent();
                // The same list object that the watchers edited is returned. Its elements carry
                // the typed sort values.
                intent.putExtra("projectMore",(Serializable)checklist);
                setResult(4691,intent);
                finish();
                break;
        }
    }
}
