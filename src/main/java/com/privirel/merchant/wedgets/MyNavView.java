/*
 * A horizontal step indicator: a RecyclerView row of step labels with check icons, plus a seek bar
 * whose progress marks the current step. The three-argument constructor builds the views and, for
 * REGISTER, fills four fixed step labels and selects currentPosition. setFlowStrings replaces the
 * adapter data and widens the seek bar once the view's width is known. setFlowPos clamps the step,
 * marks every step up to it as done and moves the seek bar. Each item's width is the view width
 * divided by the item count, so steps share the row evenly.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.utils.DeviceUtil;

/**
 * 自定义顶部步骤导航条，type为REGISTER时显示注册流程步骤
 */
public class MyNavView extends RelativeLayout {

    public static final int REGISTER = 1;

    private RecyclerView recyclerView;
    private AppCompatSeekBar seekBar;
    FlowAdapter adapter;
    private int type;
    private int currentPosition;

    /**
     * this(context) runs initView first, so the adapter exists before setData uses it.
     */
    public MyNavView(Context context, int type, int currentPosition) {
        this(context);
        this.type = type;
        this.currentPosition = currentPosition;
        setData();
    }

    private void setData() {
        if (type == REGISTER) {
            setFlowStrings("基本信息", "认证信息", "银行结算账户信息", "店铺信息");
            setFlowPos(currentPosition);
        }
    }


    public MyNavView(Context context) {
        this(context, null);
    }

    public MyNavView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_top_nav, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView = findViewById(R.id.recyclerView);
        seekBar = findViewById(R.id.seekbar);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FlowAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * If the view has not been laid out yet its width is 0, so seek bar sizing waits for the first
     * pre-draw and then removes its listener.
     */
    public void setFlowStrings(String... flows) {
        adapter.getData().clear();
        for (String flow : flows) {
            adapter.getData().add(flow);
        }
        adapter.notifyDataSetChanged();
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    initSeekBar(getMeasuredWidth(), flows.length);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        } else {
            initSeekBar(getWidth(), flows.length);
        }
    }

    /**
     * Each step is width / length wide, and width minus one step equals the distance from the
     * first step's center to the last's; 20 dp is added on top. For example, width 1080 with 4
     * steps gives subview 270, so the bar is 810 px plus 20 dp.
     */
    private void initSeekBar(int width, int length) {
        int subview = width / length;
        ViewGroup.LayoutParams layoutParams = seekBar.getLayoutParams();
        int offset = DeviceUtil.convertDpToPixel(20, getContext());
        layoutParams.width = width - subview + offset;
        seekBar.setLayoutParams(layoutParams);

    }

    /**
     * Needs at least two items, because avg divides by the item count minus one. Out-of-range
     * positions are clamped, e.g. -3 becomes 0.
     */
    public void setFlowPos(int pos) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > adapter.getItemCount() - 1) {
            pos = adapter.getItemCount() - 1;
        }
        adapter.checkPos = pos;
        adapter.notifyDataSetChanged();

        // With 4 steps, avg is 33. Position 0 gives poss 2 and progress 100 - 66 - 16 = 18, while
        // position 2 gives poss 0 and progress 84, so each step moves the bar by avg.
        int poss = adapter.getItemCount() - 2 - pos;
        int avg = 100 / (adapter.getItemCount() - 1);
        int i = 100 - poss * avg - (avg / 2);

        seekBar.setProgress(i);
    }

    /**
     * Returns the clamped position last set by setFlowPos, 0 before any call.
     */
    public int getFlowPs() {

        return adapter.checkPos;
    }

    class FlowAdapter extends BaseAdapter<String, BaseHolder> {
        /**
         * Index of the current step; items at or below it render as done.
         */
        int checkPos = 0;

        @Override
        protected void bindView(final BaseHolder holder, String item, final int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.image);
            TextView textView = holder.itemView.findViewById(R.id.text);
            textView.setText(item);

            // Every step up to and including checkPos gets the theme color and the selected icon,
            // so completed and current steps look the same.
            if (checkPos >= position) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.theme));
                imageView.setImageResource(R.mipmap.icon_selected);
            } else {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray_pressed));
                imageView.setImageResource(R.mipmap.icon_unselect);
            }

            // Same deferral as setFlowStrings: the item width needs the nav view's width, which is
            // 0 before layout.
            if (getWidth() == 0) {
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int mMeasuredWidth = MyNavView.this.getMeasuredWidth();
                        initWidth(holder.itemView, mMeasuredWidth);
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            } else {
                initWidth(holder.itemView, getWidth());
            }
        }

        /**
         * Splits the width evenly, e.g. 1080 / 4 = 270, matching the step width used by
         * initSeekBar.
         */
        private void initWidth(View itemView, int width) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width / getItemCount();
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item is inflated from item_nav_top_check, which must contain the image and
            // text views bindView looks up.
            return new BaseHolder(getRootView(parent, R.layout.item_nav_top_check));
        }
    }
}
