/*
 * Lets the user pick regions from a tree with tri-state boxes (-1 none, 0 partial, 1 all), kept in
 * a static list shared by every instance of the screen. onCreate fetches the tree only when that
 * list is empty, then restores earlier picks from the "area" extra and marks regions disabled from
 * the "enable" extra. Taps on rows and on the header box push a state down to the leaves and
 * recompute each parent with getSelect. The right title button turns the picks into a nested
 * id-keyed map, returned as JSON, and onDestroy clears every flag so the shared tree starts fresh
 * next time.
 */
package com.privirel.merchant.activities.manage.express;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.AreaBean;
import com.privirel.merchant.activities.manage.express.bean.AreaResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ParseUtils;
import com.privirel.merchant.utils.RuntHTTPApi;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChoiceActivity extends TitleBarBaseActivity {
    /**
     * Static, so the tree outlives this activity and the fetch below happens once; selection flags
     * live on these beans, which is why onDestroy resets them.
     */
    public static List<AreaBean> areaBeans = new ArrayList<>();

    @BindView(R.id.txt_check)
    TextView txtCheck;

    @BindView(R.id.lin_check)
    LinearLayout lineCheck;

    @BindView(R.id.lin_check_bg)
    LinearLayout lineCheckBg;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    final String TAG = "AreaChoiceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_choice);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new AreaAdapter(areaBeans));
        lineCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header box blank means nothing is picked, so a tap selects everything (1); a
                // check or a dash means the tap clears everything (-1).
                int type = txtCheck.getText().equals("") ? 1 : -1;
                // Disabled regions keep their state, because initChildChoices only writes isSelect
                // when enable is true.
                for (AreaBean bean : areaBeans) {
                    initChildChoices(bean, type);
                }
                setAllChoice(getSelect(areaBeans));
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // Only an empty shared list triggers a load; the dialog cannot be cancelled, so the user
        // waits for success or error.
        if (areaBeans.size() == 0) {
            final AlertDialog dialog = new SpotsDialog.Builder().setContext(mContext).build();
            dialog.setMessage("加载数据中...");
            dialog.setCancelable(false);
            dialog.show();
            RuntHTTPApi.toReApiGet("system/admin/regions/simple-tree-list", new MyStringCallBack<AreaResult>(this, true, false) {

                @Override
                public void doSuccess(AreaResult bean) {
                    areaBeans.addAll(bean.rows);
                    // Restoring choices also redraws the header box, so it runs here on the UI
                    // thread, before the dialog is closed and the list redrawn.
                    initChoices();
                    dialog.dismiss();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void doError(AreaResult bean) {
                    super.doError(bean);
                    dialog.dismiss();
                    // On a failed load the screen closes, since there is nothing to choose from.
                    finish();
                }
            });
        } else {
            initChoices();
        }
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A result is set only when at least one region is fully or partly selected;
                // otherwise the screen just closes.
                if (disposalArea(areaBeans).size() > 0) {
                    getIntent().putExtra("area", new Gson().toJson(disposalArea(areaBeans)));
                    setResult(RESULT_CODE_UPDATED, getIntent());
                }
                finish();
            }
        });
    }

    /**
     * Builds a map keyed by region id for every region with isSelect 1 or 0, each value being the
     * bean's JSON fields minus the UI flags. Example: a province with two cities where one is
     * ticked gives {province: {selectedAll: false, child: {city: {child: null}}}}, while a fully
     * ticked province gives selectedAll true and child null.
     */
    private Map disposalArea(List<AreaBean> beans) {

        Map np = new HashMap();
        for (AreaBean bean : beans) {
            if (bean.isSelect == -1) continue;
            Gson gson = new Gson();
            Map newBean = gson.fromJson(gson.toJson(bean), Map.class);
            newBean.remove("isSelect");
            newBean.remove("showChildren");
            newBean.remove("enable");
            if (bean.isSelect == 1) {
                // Leaves carry no selectedAll key, since they have no children to be "all" of.
                if (bean.child == null || bean.child.size() == 0) {
                    newBean.remove("selectedAll");
                } else
                    newBean.put("selectedAll", true);
                newBean.put("child", null);
            } else if (bean.isSelect == 0) {
                newBean.put("selectedAll", false);
                newBean.put("child", disposalArea(bean.child));
            }

            np.put(bean.id, newBean);
        }
        return np;

    }

    /**
     * Draws the header box from a tri-state value: -1 gray and empty, 1 blue with a check, 0 blue
     * with a dash; any other value leaves it unchanged.
     */
    private void setAllChoice(int isSelect) {
        if (isSelect == -1) {
            lineCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_gray_border));
            txtCheck.setText("");
        } else if (isSelect == 1) {
            lineCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner));
            txtCheck.setText("√");
        } else if (isSelect == 0) {
            lineCheckBg.setBackground(getResources().getDrawable(R.drawable.btn_blue_corner));
            txtCheck.setText("—");
        }
    }

    /**
     * 处理存在对应的地区禁用状态
     */
    private void initEnableArea() {
        // Each string is a JSON map shaped like the disposalArea output; regions it fully covers
        // are disabled. The loop stops at the first empty string, skipping any strings after it.
        for (String item : getIntent().getStringArrayExtra("enable")) {
            if (TextUtils.isEmpty(item)) break;
            Map spData = ParseUtils.parseJsonToMap(item);
            if (spData != null && spData.size() > 0) {
                Collection values = spData.values();
                for (AreaBean areaBean : areaBeans) {
                    for (Map value : (Collection<Map>) values) {
                        if (value.get("id").toString().equals(areaBean.id + "")) {
                            initEnableArea(value, areaBean);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A region whose entry has selectedAll true, or which has no children or no child map, is
     * disabled outright. Otherwise matched children are checked in turn, and the parent is
     * disabled only when every child ends up disabled; with three cities of which two are
     * disabled, the province stays enabled.
     */
    private void initEnableArea(Map value, AreaBean areaBean) {
        Object o;
        if ((o = value.get("selectedAll")) != null && value.get("selectedAll").toString().equals("true")) {
            areaBean.enable = false;
        } else {
            Object child;
            if (areaBean.child == null || areaBean.child.size() <= 0 || (child = value.get("child")) == null || child.toString().trim().equals("null")) {
                areaBean.enable = false;
            } else {
                int num = 0;
                Collection c = ((Map) child).values();
                for (AreaBean bean : areaBean.child) {
                    for (Map value1 : (Collection<Map>) c) {
                        if (value1.get("id").toString().equals(bean.id + "")) {
                            initEnableArea(value1, bean);
                            break;
                        }
                    }
                    if (!bean.enable) {
                        num++;
                    }
                }
                if (num == areaBean.child.size()) {
                    areaBean.enable = false;
                }
            }
        }
    }


    /**
     * 初始化勾选数据
     */
    private void initChoices() {
        // Restoring picks comes first, then the header is drawn, and the disabled marks are
        // applied last.
        if (getIntent().getStringExtra("area") != null) {
            Map spData = ParseUtils.parseJsonToMap(getIntent().getStringExtra("area"));
            if (spData != null && spData.size() > 0) {
                Collection values = spData.values();
                for (AreaBean areaBean : areaBeans) {
                    for (Map value : (Collection<Map>) values) {
                        if (value.get("id").toString().equals(areaBean.id + "")) {
                            initChildChoices(value, areaBean);
                            break;
                        }
                    }
                }
            }
        }
        setAllChoice(getSelect(areaBeans));
        initEnableArea();
    }

    /**
     * selectedAll true selects the whole subtree. A region with no children or no child data
     * becomes 1. Otherwise it is marked 0 and only children found in the child map are restored;
     * the rest keep their current state.
     */
    private void initChildChoices(Map data, AreaBean areaBean) {
        if (data.get("selectedAll") != null && data.get("selectedAll").toString().equals("true")) {
            initChildChoices(areaBean);
        } else {
            Object child;
            if (areaBean.child == null || areaBean.child.size() <= 0 || (child = data.get("child")) == null || child.toString().trim().equals("null")) {//没有子节点
                areaBean.isSelect = 1;
            } else {
                areaBean.isSelect = 0;
                Collection c = ((Map) child).values();
                for (AreaBean bean : areaBean.child) {
                    for (Map value1 : (Collection<Map>) c) {
                        if (value1.get("id").toString().equals(bean.id + "")) {
                            initChildChoices(value1, bean);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Shorthand for selecting a whole subtree.
     */
    private void initChildChoices(AreaBean areaBean) {
        initChildChoices(areaBean, 1);
    }

    /**
     * 单向选择时将子节点和自己状态修改
     */
    private void initChildChoices(AreaBean areaBean, int isSelect) {
        // Sets every leaf below to isSelect, then recomputes each parent from its children. A
        // parent with a disabled child can therefore end up 0 rather than isSelect. A non-null
        // empty child list is treated as a leaf.
        if (areaBean.child != null && areaBean.child.size() > 0) {
            for (AreaBean bean : areaBean.child) {
                initChildChoices(bean, isSelect);
            }
            if (areaBean.enable) areaBean.isSelect = getSelect(areaBean.child);
        } else {
            if (areaBean.enable) areaBean.isSelect = isSelect;
        }
    }

    /**
     * Clears selection, expansion and the disabled mark through the whole subtree.
     */
    private void resetChoices(AreaBean areaBean) {
        areaBean.isSelect = -1;
        areaBean.selectedAll = false;
        areaBean.enable = true;
        areaBean.showChildren = false;
        if (areaBean.child != null) {
            for (AreaBean bean : areaBean.child) {
                resetChoices(bean);
            }
        }
    }

    /**
     * 通过当前所在的地区节点访问上一级的节点
     */
    private AreaBean getParent(AreaBean areaBean) {
        return getParent(areaBean, areaBeans);
    }

    /**
     * Depth-first search for a node one grade above whose id equals parentId, descending only into
     * nodes that are not at that grade. Top-level regions have no such node, so null is returned
     * and the upward walk stops.
     */
    private AreaBean getParent(AreaBean areaBean, List<AreaBean> list) {
        for (AreaBean bean : list) {
            if (bean.regionGrade == areaBean.regionGrade - 1) {
                if (bean.id == areaBean.parentId)
                    return bean;
            } else if (bean.child != null && bean.child.size() > 0) {
                AreaBean a;
                if ((a = getParent(areaBean, bean.child)) != null)
                    return a;
            }
        }
        return null;
    }

    /**
     * Walks up from the node, recomputing each ancestor from its children until a node with no
     * parent is reached.
     */
    private void initParentChoice(AreaBean areaBean) {
        AreaBean areaBean1 = getParent(areaBean);
        if (areaBean1 != null) {
            areaBean1.isSelect = getSelect(areaBean1.child);
            initParentChoice(areaBean1);
        }
    }

    /**
     * All children 1 gives 1, all -1 gives -1, anything mixed gives 0; [1, -1] and [0, 0] both
     * give 0. An empty list gives 1, because a count of zero matches its size.
     */
    private int getSelect(List<AreaBean> list) {
        int num = 0, n = 0;
        for (AreaBean bean : list) {
            if (bean.isSelect == 1) {
                num++;
            } else if (bean.isSelect == -1) {
                n++;
            }
        }
        if (num == list.size()) return 1;
        else if (n == list.size()) return -1;
        else return 0;
    }

    @Override
    protected void onDestroy() {
        // Resetting the shared tree here keeps picks, disabled marks and expanded rows from
        // carrying over to the next opening.
        super.onDestroy();
        for (AreaBean bean : areaBeans) {
            resetChoices(bean);
        }
    }

    /**
     * Each row holds its own RecyclerView with a new AreaAdapter over its children, so the tree is
     * drawn by nesting adapters.
     */
    class AreaAdapter extends BaseAdapter<AreaBean, BaseHolder> {

        public AreaAdapter(List<AreaBean> data) {
            super(data);
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_area_check, viewType));
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        protected void bindView(BaseHolder holder, AreaBean data, int position) {
            TextView btn = holder.itemView.findViewById(R.id.checkbox);
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler);
            LinearLayout lin_check = holder.itemView.findViewById(R.id.lin_check);
            LinearLayout lin_check_bg = holder.itemView.findViewById(R.id.lin_check_bg);
            TextView txt_check = holder.itemView.findViewById(R.id.txt_check);
            ImageView image = holder.itemView.findViewById(R.id.image);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // A fresh child adapter is made on every bind, so nested rows always show the current
            // bean states.
            recyclerView.setAdapter(new AreaAdapter(data.child == null ? new ArrayList<>() : data.child));
            if (!data.showChildren) {
                recyclerView.setVisibility(View.GONE);
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
            }

            // Disabling the box makes it ignore the touches forwarded below, so disabled regions
            // cannot be toggled.
            lin_check.setEnabled(data.enable);
            lin_check_bg.setEnabled(data.enable);
            lin_check.setOnClickListener((v) -> handleItemClick(data, recyclerView, image, lin_check_bg, txt_check, v));

            // Touches on the name are handed to the box and consumed, so the box's own click
            // listener does the toggling. Leaf rows also route the whole row this way, while rows
            // with children keep their click for expanding.
            View.OnTouchListener listener = (v, event) -> {
                lin_check_bg.onTouchEvent(event);
                return true;
            };
            btn.setOnTouchListener(listener);
            if (data.child != null && data.child.size() > 0) {
                lin_check.setOnTouchListener(null);
            } else {
                lin_check.setOnTouchListener(listener);
            }
            View.OnClickListener listener1 = (v) -> onCheck(data, lin_check_bg, txt_check);
            btn.setOnClickListener(listener1);
            lin_check_bg.setOnClickListener(listener1);

            if (data.isSelect == -1) {
                lin_check_bg.setBackgroundResource(R.drawable.btn_gray_border);
                txt_check.setText("");
            } else if (data.isSelect == 1) {
                lin_check_bg.setBackgroundResource(R.drawable.btn_blue_corner);
                txt_check.setText("√");
            } else if (data.isSelect == 0) {
                lin_check_bg.setBackgroundResource(R.drawable.btn_blue_corner);
                txt_check.setText("—");
            }
            // A disabled region's box is redrawn in tinted gray whatever its selection state, with
            // white text.
            if (!data.enable) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.btn_red_corner);
                drawable.setTint(context.getResources().getColor(R.color.gray_pressed));
                lin_check_bg.setBackground(drawable);
                txt_check.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                txt_check.setTextColor(context.getResources().getColor(R.color.color_gray));
            }
            // Leaves have no arrow and no child list; for other rows the stored showChildren
            // decides, so expansion survives rebinding.
            if (data.child == null || data.child.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                image.setImageDrawable(null);
            } else {
                if (data.showChildren == null || !data.showChildren) {
                    recyclerView.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.arrow_down);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.arrow_up);
                }
            }
            btn.setText(data.localName);

        }

        /**
         * A row with children toggles expansion; a leaf row toggles its selection. Also reached
         * through AreaItemClickListener.
         */
        void handleItemClick(AreaBean data, RecyclerView recyclerView, ImageView image, LinearLayout lin_check_bg, TextView txt_check, View clicked) {
            if (data.child != null && data.child.size() > 0) {
                // Expansion toggles on the list's current visibility, and the new state goes into
                // showChildren so the next bind redraws it the same way.
                if (recyclerView.getVisibility() == View.GONE) {
                    data.showChildren = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    image.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    data.showChildren = false;
                    recyclerView.setVisibility(View.GONE);
                    image.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
                }
            } else {
                onCheck(data, lin_check_bg, txt_check);

            }
        }

        /**
         * A parent that is unselected (-1) selects its whole subtree; a partial or full parent
         * clears it. Either way its own state is then recomputed from its children, so disabled
         * children can leave it at 0. A leaf flips: 1 or 0 becomes -1, and -1 becomes 1.
         */
        private void onCheck(AreaBean data, LinearLayout lin_check_bg, TextView txt_check) {
            if (data.child != null && data.child.size() > 0) {
                initChildChoices(data, data.isSelect < 0 ? 1 : -1);
                data.isSelect = getSelect(data.child);
            } else {
                if (data.isSelect >= 0) {
                    lin_check_bg.setBackgroundResource(R.drawable.btn_gray_border);
                    txt_check.setText("");
                    data.isSelect = -1;
                } else {
                    lin_check_bg.setBackgroundResource(R.drawable.btn_blue_corner);
                    data.isSelect = 1;
                    txt_check.setText("√");
                }
            }
            // Ancestors are updated, then the activity's top-level list is redrawn so every nested
            // row rebinds, and finally the header box follows the new totals.
            initParentChoice(data);
            recyclerView.getAdapter().notifyDataSetChanged();
            setAllChoice(getSelect(areaBeans));
        }

    }
}
