/*
 * Adapter for a one-row list that builds the home header. The row holds an auto-advancing banner
 * of three drawables with dot indicators, and a three-column, non-scrolling grid of module icons.
 * The banner is built only in the getView call where inzo is 0, and inzo is then set to 2. From
 * then on the Handler moves the pager forward every 3000 ms. An icon tap first checks login. The
 * entry with ids -1 then shows a call prompt or opens the all-templates screen, and every other
 * entry is routed through AllHomeIntentEntityUtils.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeViewPagerAdapter;
import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 自定义homelistview adapter
 *
 */
public class DecorationHomeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Home> home;
    private ArrayList<HomeModular> modulars;
    private LayoutInflater inflater;
    /**
     * Layout inflated for the single row.
     */
    private int resourceId;
    /**
     * A value of 1 hides the top divider. A value of 0 makes the next getView build the banner,
     * after which the value becomes 2.
     */
    private int inzo;
    /**
     * The banner height is 23% of this value: 1080 gives 248 px.
     */
    private int mScreenWidth;
    private int clientStatus;
    /**
     * Dot size in pixels, which is 27 at 1080 px width. At 1440 px, 1440/1080 rounds to 1.333333,
     * times 27 gives 35.99999, and the int cast gives 35.
     */
    private int newWidth;
    private int width;

    /**
     * Taken from the most recently inflated row. The banner setup and the handler both use these
     * views.
     */
    private ViewPager mViewpager;
    private LinearLayout layoutDots;

    private HomeViewPagerAdapter mViewPagerAdp;
    /**
     * Milliseconds between automatic page advances.
     */
    private final long delay = 3000;
    /**
     * One dot per drawable. The current page's dot gets the normal drawable and the others get
     * selected.
     */
    private ImageView mDots[];
    /**
     * Two rows of image views, each with one view per drawable, handed to HomeViewPagerAdapter
     * together with mImageRes.
     */
    private ImageView mImageViews[][];

    private int mImageRes[] = {R.drawable.home_adverione, R.drawable.home_adveritwo, R.drawable.home_adverithree}; //图片资源ID

    public DecorationHomeAdapter(Context context, ArrayList<Home> value, int generalpurposeItem, ArrayList<HomeModular> moduer, int inzo, int mScreenWidth, int clientStatus) {
        this.mContext = context;
        this.home = value;
        this.resourceId = generalpurposeItem;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = clientStatus;
        this.modulars = moduer;

        //获取屏幕宽度
        width = this.mContext.getResources().getDisplayMetrics().widthPixels;
        //按照屏幕分辨率算出控件的小点宽
        newWidth = (int) (27 * divideWidth(width, 1080, 6));
    }

    @Override
    public int getCount() {
        // The whole header is a single row.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        View topView;
        FrameLayout img_relaa;
        GridViewScroll homeGrid;
        RecyclerView mRecyclerGird;

        public ViewHolder(View topView, FrameLayout img_relaa, GridViewScroll homeGrid, RecyclerView recyclerView) {
            this.topView = topView;
            this.img_relaa = img_relaa;
            this.homeGrid = homeGrid;
            this.mRecyclerGird = recyclerView;
        }
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Views are inflated and looked up only when no recycled view is passed in. Otherwise
            // the holder stored in the tag is reused.
            convertView = inflater.inflate(resourceId, null);
            View top_View = convertView.findViewById(R.id.top_view);
            GridViewScroll homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);

            FrameLayout img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
            layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout);

            RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.decoration_framework_list);//工作框架
            holder = new ViewHolder(top_View, img_relaa, homeGrid, recyclerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (posi == 0) {
            if (inzo == 1) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
                // Despite its name, this value is the screen width. The divider's top margin is
                // 2.9% of it: 1080 gives 31 px.
                int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                // A 1 px high line used as the divider.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                linearParams.setMargins(0, (int) (height * 0.029f), 0, 0);
                holder.topView.setLayoutParams(linearParams);
                holder.topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            }
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        if (inzo == 0) {
            // Set to 2 before building, so later getView calls skip the banner and do not add a
            // second set of dots to layoutDots.
            inzo = 2;
            holder.img_relaa.setVisibility(View.VISIBLE);
            int h = (int) (mScreenWidth * 0.23f);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, h, holder.img_relaa);//设置广告控件的宽高
            mDots = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageRes.length; i++) {//设置点数大小
                ImageView mImageView = new ImageView(mContext);
                mImageView.setLayoutParams(new AbsListView.LayoutParams(newWidth, newWidth));
                mImageView.setImageResource(R.drawable.selected);
                layoutDots.addView(mImageView);
                mDots[i] = mImageView;
            }
            // Marks the first dot as current, to match the pager's starting item.
            mDots[0].setImageResource(R.drawable.normal);
            mImageViews = new ImageView[2][mImageRes.length];
            mImageViews[0] = new ImageView[mImageRes.length];
            mImageViews[1] = new ImageView[mImageRes.length];

            for (int i = 0; i < mImageViews.length; i++) {
                for (int j = 0; j < mImageViews[i].length; j++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(mImageRes[j]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, OperatingInstructionsActivity.class));
                        }
                    });
                    mImageViews[i][j] = imageView;
                }
            }

            // 创建
            mViewPagerAdp = new HomeViewPagerAdapter(mImageViews, mImageRes);

            // 对imageviews进行填充
            mViewpager.setAdapter(mViewPagerAdp);

            //设置一开始的位置
            mViewpager.setCurrentItem(mImageViews[0].length * 50);
            // Starts the advance loop that the handler keeps going by re-posting itself.
            handler.sendEmptyMessageDelayed(AUTO, delay);

            // 设置监听，主要是设置点点的背景
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The modulo maps a pager position to a dot: 151 becomes dot 1.
                    setCurrentDot(position % mImageRes.length);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Rounds the cell count up to a multiple of 3 so the last grid row is full. For example, 7
        // modules give 7 + (3 - 1) = 9 cells, and 6 stay 6.
        int count = 0;
        if (modulars.size() % 3 == 0)//每行只放置3个data对象
        {
            count = modulars.size();
        } else {
            count = (modulars.size() + (3 - modulars.size() % 3));
        }
        //工作框架
        holder.mRecyclerGird.setVisibility(View.VISIBLE);
        holder.homeGrid.setVisibility(View.GONE);
        // Three columns with vertical scrolling turned off, so the outer list handles scrolling.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.mRecyclerGird.setLayoutManager(mLayoutManager);
        holder.mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        DecorationIconAdapter mDecorationIconAdapter = new DecorationIconAdapter(mContext, R.layout.home_view_icon_item, modulars, count);
        holder.mRecyclerGird.setAdapter(mDecorationIconAdapter);
        mDecorationIconAdapter.setDecorationIcon(new DecorationIconAdapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                // Cells at or past modulars.size() are padding from the rounded count and ignore
                // taps.
                if (position < modulars.size()) {
                    if (!Utils.isUser((Activity) mContext)) {//验证登录
                        // A user who is not logged in gets loginError set to 5 and is sent to the
                        // login screen.
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        HomeModular temp = modulars.get(position);
                        // The entry with ids -1 branches on the permission check. With the
                        // permission it shows a dialog offering to call the service number.
                        // Without it, it opens the all-templates screen with the client status,
                        // the home list and the modules.
                        if (temp.ids == -1) {
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                new AlertDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string.activity_name))
                                        .setMsg("您还没有任何身份，添加更多模板，请致电官方" + Utils.getServicePhoneNumberName())
                                        .setPositiveButton("立即拨打", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialPhoneConstants.getInstance().setDial(mContext, Utils.getServicePhoneNumber());
                                            }
                                        }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            } else {
                                //查看全部模版
                                DecorationAllApplicationActivity.IsLongClick = "C";
                                Intent mIntent = new Intent();
                                mIntent.putExtra("client", clientStatus);
                                mIntent.putExtra("modular_home", home);
                                mIntent.putExtra("modular", modulars);
                                mIntent.setClass(mContext, DecorationAllApplicationActivity.class);

                                mContext.startActivity(mIntent);
                            }
                        } else {
                            // Every other module is opened by its menucode, with the client status
                            // and its dataCount.
                            AllHomeIntentEntityUtils.goToIntent(mContext, temp.menucode, temp.name, clientStatus, true, temp.dataCount);//客户进入加=true
                        }
                    }
                }
            }
        });
        return convertView;
    }

    //定义工作框架分割线
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every grid cell zero spacing on all four sides.
            outRect.set(0, 0, 0, 0);

        }
    }

    /**
     * 按照有效数字精确度计算
     *
     * @param divisor 被除数
     * @param decimal 除数
     * @param retainValue 保留的小数位数
     * @return 四舍五入后的商
     */
    public double divideWidth(int divisor, int decimal, int retainValue) {
        // The operands are built from Double.toString, and the quotient is rounded half-up to
        // retainValue places. For example, 1440 / 1080 with 6 places gives 1.333333.
        BigDecimal b1 = new BigDecimal(Double.toString(divisor));
        BigDecimal b2 = new BigDecimal(Double.toString(decimal));
        return b1.divide(b2, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 设置选中的小点
     *
     * @param currentPosition
     */
    private void setCurrentDot(int currentPosition) {

        // Exactly one dot, the one at currentPosition, gets the normal drawable. All the others
        // get selected.
        for (int i = 0; i < mDots.length; i++) {
            if (i == currentPosition) {
                mDots[i].setImageResource(R.drawable.normal);
            } else {
                mDots[i].setImageResource(R.drawable.selected);
            }
        }
    }

    /**
     * The message code used for the banner's auto-advance.
     */
    private static final int AUTO = 0;

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves one page ahead and re-posts itself, so paging continues every 3000 ms until
            // the hosting screen finishes.
            if (msg.what == AUTO) {
                // Returning without re-posting ends the loop.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                int item = mViewpager.getCurrentItem();
                // Moving to the next item fires onPageSelected, which updates the dots.
                mViewpager.setCurrentItem(item + 1);
                handler.sendEmptyMessageDelayed(AUTO, delay);
            }
        }
    };
}
