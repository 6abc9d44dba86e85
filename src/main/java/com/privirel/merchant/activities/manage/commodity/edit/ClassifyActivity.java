/*
 * Lets the user pick one category from a three-level tree loaded from the seller category
 * endpoint. The left list shows the top-level nodes. Tapping one fills the right list with its
 * second-level children, and each of those rows holds a flow of third-level chips; tapping a chip
 * stores it in select. Typing in the search box replaces the right list with third-level matches
 * grouped under copies of their parents, and clearing the box restores the current left choice.
 * The title-bar button returns the path from top level down to the chosen chip, or null, under the
 * extra "select".
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.commodity.bean.ClassifyResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.manager.FlowLayoutManager;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassifyActivity extends TitleBarBaseActivity {
    public String TAG = "ClassifyActivity";

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recycler_left)
    RecyclerView recyclerLeft;
    @BindView(R.id.recycler_right)
    RecyclerView recyclerRight;

    LeftAdapter leftAdapter;
    RightAdapter rightAdapter;

    /**
     * Holds the top-level nodes from the server and is null until the request succeeds. Every
     * search and path lookup walks it three levels deep: top, child, child.child.
     */
    List<ClassifyResult.Classify> classifies;

    /**
     * Holds the chosen third-level node, or null if none is chosen. Preselection or a chip tap
     * sets it; getSelect and the chip highlighting read it.
     */
    ClassifyResult.Classify select = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        recyclerLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerRight.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new LeftAdapter();
        rightAdapter = new RightAdapter();
        recyclerLeft.setAdapter(leftAdapter);
        recyclerRight.setAdapter(rightAdapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // If the text is blank after trimming, the right list goes back to the children of
                // the highlighted left row, or to an empty list while pos is -1. Any other text is
                // searched exactly as typed, without trimming, so surrounding spaces must match
                // literally.
                if (TextUtils.isEmpty(editSearch.getText().toString().trim()))
                    rightAdapter.setData(leftAdapter.pos == -1 ? new ArrayList<>() : leftAdapter.getData().get(leftAdapter.pos).child);
                else searchClassify(editSearch.getText().toString());
            }
        });
        // Runs after both adapters exist, because the success callback adds rows to them directly.
        initData();
        titlebar.setRightText("确定");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // When no chip was chosen, getSelect returns null and that null is sent as the
                // extra. This call requires Classify to be Parcelable.
                setResult(RESULT_CODE_SUCESS, new Intent().putParcelableArrayListExtra("select", getSelect()));
                finish();
            }
        });
    }


    /**
     * Preselects the first third-level node whose categoryId equals id. It sets select, stores the
     * index of that node's top-level ancestor in leftAdapter.pos, and appends the ancestor's
     * children to the right list without clearing it first, which suits the one call from initData
     * while that list is still empty. If nothing matches, nothing changes. The left adapter is not
     * notified here.
     */
    public void setSelectClassify(int id) {
        for (ClassifyResult.Classify classify : classifies) {
            for (ClassifyResult.Classify c : classify.child) {
                for (ClassifyResult.Classify t : c.child) {
                    if (t.categoryId == id) {
                        select = t;
                        ArrayList<ClassifyResult.Classify> arrayList = getSelect();
                        leftAdapter.pos = leftAdapter.getData().indexOf(arrayList.get(0));
                        rightAdapter.getData().addAll(arrayList.get(0).child);
                        rightAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Collects each third-level node whose name contains search, as a case-sensitive substring via
     * indexOf, and groups the matches by second-level parent. Each group is a new Classify copying
     * the parent's name, categoryId and parentId. Its children are the original nodes, so a chip
     * picked from the results still resolves through getSelect. For example, searching "ab" with
     * matches "abc" and "tab" under parent 20 yields one group 20 holding both.
     */
    public void searchClassify(String search) {
        List<ClassifyResult.Classify> searchList = new ArrayList<>();
        for (ClassifyResult.Classify classify : classifies) {
            for (ClassifyResult.Classify c : classify.child) {
                for (ClassifyResult.Classify t : c.child) {
                    if (t.name.indexOf(search) > -1) {
                        ClassifyResult.Classify search_t = null;
                        // Scans linearly for a group with the same parent id, so a second match
                        // under that parent joins the existing group instead of creating another.
                        for (ClassifyResult.Classify temp : searchList)
                            if (temp.categoryId == c.categoryId) {
                                search_t = temp;
                                break;
                            }
                        if (search_t == null) {
                            search_t = new ClassifyResult.Classify();
                            search_t.name = c.name;
                            search_t.categoryId = c.categoryId;
                            search_t.parentId = c.parentId;
                            searchList.add(search_t);
                        }
                        if (search_t.child == null)
                            search_t.child = new ArrayList<>();
                        search_t.child.add(t);
                    }
                }
            }
        }
        rightAdapter.setData(searchList);
    }

    public void initData() {
        showLoadingDialog("加载数据中");
        // On success, the top-level rows go into the left adapter and preselection runs; only then
        // is the left list redrawn, so the highlighted row shows on first draw. On error, a dialog
        // shows the server's msg, and its callback finishes the activity.
        RuntHTTPApi.toReApiGet("goods/seller/category/list2", new MyStringCallBack<ClassifyResult>(mContext, true, true) {


            @Override
            public void doSuccess(ClassifyResult result) {
                classifies = result.rows;
                leftAdapter.getData().addAll(classifies);

                try {
                    // A missing categoryId extra reads as 0. Any exception thrown during
                    // preselection is printed and swallowed, so the list is still shown.
                    setSelectClassify(getIntent().getIntExtra("categoryId", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                leftAdapter.notifyDataSetChanged();
            }


            @Override
            public void doError(ClassifyResult tips) {
                showDialog("数据获取失败", tips.msg, "确定", "", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the path from select upward by following parentId links, inserting each level at
     * index 0. For example, chosen {categoryId 30, parentId 20}, second level {20, parentId 10}
     * and top {10} give [10, 20, 30]. Returns null when nothing is selected.
     */
    public ArrayList<ClassifyResult.Classify> getSelect() {
        if (select == null) return null;
        ArrayList<ClassifyResult.Classify> arrayList = new ArrayList<>();
        arrayList.add(select);
        for (ClassifyResult.Classify classify : classifies) {
            for (ClassifyResult.Classify c : classify.child) {
                Log.e(TAG, "classify:" + c.name + " " + c.categoryId + " select:" + select.parentId + " " + (c.categoryId == select.parentId));
                // The break leaves only the inner loop; the outer loop still scans the remaining
                // top-level nodes.
                if (c.categoryId == select.parentId) {
                    Log.e(TAG, "classify:" + c.name);
                    arrayList.add(0, c);
                    break;
                }
            }
        }
        for (ClassifyResult.Classify classify : classifies) {
            // Compares against the parentId of the element at the front, which is the second-level
            // node when one was found above.
            if (classify.categoryId == arrayList.get(0).parentId) {
                arrayList.add(0, classify);
                break;
            }
        }
        for (ClassifyResult.Classify t : arrayList) {
        }
        return arrayList;
    }

    class RightSubAdapter extends BaseAdapter<ClassifyResult.Classify, BaseHolder> {

        @Override
        protected void bindView(BaseHolder holder, ClassifyResult.Classify data1, int position) {
            final ClassifyResult.Classify data = data1;
            TextView text = holder.itemView.findViewById(R.id.text);
            text.setText(data1.name);
            // The chosen chip gets the blue style and no listener, so tapping it again does
            // nothing. Every other chip gets the gray style and a listener that makes it the
            // selection. Both branches set the listener because holders are reused and would
            // otherwise keep a previous binding's listener.
            if (select == null || !(data.equals(select))) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select = data;
                        // Notifying the outer adapter rebinds every row, and each row rebuilds its
                        // chip adapter. That is how the previously chosen chip loses its
                        // highlight, even when it sits in another row.
                        rightAdapter.notifyDataSetChanged();
                    }
                });
                text.setBackground(context.getDrawable(R.drawable.gray_circle_bg_2));
                text.setTextColor(context.getResources().getColor(R.color.gray_normal));
            } else {
                holder.itemView.setOnClickListener(null);
                text.setBackground(context.getDrawable(R.drawable.btn_blue_corner));
                text.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_classify_right_sub, viewType));
        }
    }

    class RightAdapter extends BaseAdapter<ClassifyResult.Classify, BaseHolder> {

        @Override
        protected void bindView(BaseHolder holder, ClassifyResult.Classify data, int position) {
            TextView text = holder.itemView.findViewById(R.id.text);
            text.setText(data.name);
            RecyclerView recycler = holder.itemView.findViewById(R.id.recycler);
            recycler.setLayoutManager(new FlowLayoutManager(true));
            RightSubAdapter rightSubAdapter = new RightSubAdapter();
            rightSubAdapter.getData().addAll(data.child);
            recycler.setAdapter(rightSubAdapter);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_classify_right, viewType));
        }
    }

    class LeftAdapter extends BaseAdapter<ClassifyResult.Classify, BaseHolder> {

        /**
         * Index of the highlighted top-level row; -1 means none is highlighted.
         */
        int pos = -1;

        @Override
        protected void bindView(BaseHolder holder, ClassifyResult.Classify data1, int position) {
            final int pos_f = position;
            final ClassifyResult.Classify data = data1;
            TextView text = holder.itemView.findViewById(R.id.text);
            View view = holder.itemView.findViewById(R.id.view);
            text.setText(data.name);
            if (pos == pos_f) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_gray8));
                holder.itemView.setOnClickListener(null);
                text.setTextColor(context.getResources().getColor(R.color.theme_color));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                text.setTextColor(context.getResources().getColor(R.color.gray_normal));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pos = pos_f;
                        rightAdapter.getData().clear();
                        rightAdapter.getData().addAll(data.child);
                        rightAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseHolder(getRootView(parent, R.layout.item_classify_left, viewType));
        }
    }

}
