/*
 * Binds the delivery areas of an express template, one row per ExpressTempAreaInfo holding an area
 * plus first and continued quantity and price. The type decides the labels: 2 means counting by
 * pieces, and any other value means weight in KG. The isEdit flag, set at construction, decides
 * whether the numeric fields are enabled, filtered and watched, whether the delete action shows,
 * and whether tapping the area opens AreaChoiceActivity or just displays the text. In edit mode,
 * TextWatchers write each change straight back into the row's item, with -1 standing for an empty
 * field both when reading and when writing.
 */
package com.privirel.merchant.activities.manage.express;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.express.bean.ExpressTempAreaInfo;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.InputFilterUtils;
import com.privirel.merchant.utils.NumberUtils;
import com.privirel.merchant.utils.ParseUtils;
import com.privirel.merchant.utils.ResPonse;

import java.util.ArrayList;
import java.util.List;

public class ExpressAreaAdapter extends BaseAdapter<ExpressTempAreaInfo,BaseHolder> {

    /**
     * Compared only against 2 (pieces); every other value is labelled as weight.
     */
    int type;
    boolean isEdit;

    /**
     * Starts with an empty list in read-only mode.
     */
    public ExpressAreaAdapter(int type) {
        this(new ArrayList<>(),type,false);
    }
    public ExpressAreaAdapter(List<ExpressTempAreaInfo> mData, int type,boolean isEdit) {
        super(mData);
        this.type=type;
        this.isEdit=isEdit;
    }

    public int getType() {
        return type;
    }

    /**
     * Rebinds every row so that the units and hints switch to the new type at once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(BaseHolder holder, ExpressTempAreaInfo data, int position) {
        TextView txtArea = holder.itemView.findViewById(R.id.txt_area);
        TextView txtWeight = holder.itemView.findViewById(R.id.txt_weight);
        TextView txtAddWeight = holder.itemView.findViewById(R.id.txt_add_weight);
        TextView txtCost = holder.itemView.findViewById(R.id.txt_cost);
        TextView txtAddCost = holder.itemView.findViewById(R.id.txt_add_cost);
        TextView txtUnit = holder.itemView.findViewById(R.id.txt_unit);
        TextView txtAddUnit = holder.itemView.findViewById(R.id.txt_add_unit);
        TextView txtDel = holder.itemView.findViewById(R.id.txt_del);

        txtDel.setVisibility(isEdit?View.VISIBLE:View.GONE);

        // The four numeric fields are enabled only in edit mode.
        setTextEnable(txtWeight,txtAddWeight,txtCost,txtAddCost);
        txtWeight.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        txtAddWeight.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        if (isEdit){
            // The quantity fields accept only the listed digit characters, so a decimal point
            // cannot be typed into a weight or count.
            txtWeight.setFilters(InputFilterUtils.getInputFilter("1234567890",7));
            txtAddWeight.setFilters(InputFilterUtils.getInputFilter("1234567890",7));
        }

        if (type==2){
            txtUnit.setText("首量(件)");
            txtAddUnit.setText("续量(件)");

        }else{
            txtUnit.setText("首重(KG)");
            txtAddUnit.setText("续重(KG)");

        }

        if (isEdit){
            txtAddCost.setFilters(InputFilterUtils.getInputFilter(2));
            txtCost.setFilters(InputFilterUtils.getInputFilter(2));
            // 将之前的监听移除
            txtAddCost.removeTextChangedListener((TextWatcher) txtAddCost.getTag());
            txtWeight.removeTextChangedListener((TextWatcher) txtWeight.getTag());
            txtAddWeight.removeTextChangedListener((TextWatcher) txtAddWeight.getTag());
            txtCost.removeTextChangedListener((TextWatcher) txtCost.getTag());
        }

        txtDel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                activity.showDialog("删除配送区域",
                        "是否删除此配送区域及费用信息",
                        new ResPonse() {
                            @Override
                            public void doSuccess(Object o) {
                               // Removes the item at the position captured when this row was
                               // bound, then rebinds all rows so the remaining positions are
                               // current.
                               mData.remove(position);
                                notifyDataSetChanged();
                            }
                        });

            }
        });

        txtArea.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (isEdit){
                    // Passes the row's current area, its position, and the areas of the other rows
                    // as "enable", then starts the picker from the hosting activity with request
                    // code 20017.
                    Intent intent=new Intent(context, AreaChoiceActivity.class);
                    intent.putExtra("area",data.area);


                    ArrayList<String> areas=new ArrayList<>();
                    for (ExpressTempAreaInfo mDatum : mData) {
                        // Exclusion is by object identity, so only this row's own entry is left
                        // out, even if another row holds an equal area string.
                        if (mDatum!=data){
                            areas.add(mDatum.area);
                        }
                    }
                    String[] enable = areas.toArray(new String[areas.size()]);
                    intent.putExtra("enable",enable);
                    intent.putExtra("position",position);

                    activity.startActivityForResult(intent, 20017);
                }else {
                    // In read-only mode, the tap only shows the area text, which may be longer
                    // than the row displays, in a dialog.
                    activity.showDialog(
                            "配送区域",
                            txtArea.getText(),
                            "确定","",
                            null
                    );
                }

            }
        });


        StringBuilder areaStr = new StringBuilder();
        if (data.area!=null){
            // The area is stored as JSON. It is parsed to a map and turned into display text,
            // which is rendered as HTML below. A null area shows as empty text.
            String areaText=AreaTextUtils.resolveAreaText(ParseUtils.parseJsonToMap(data.area));
            Log.e(TAG,areaText);

            areaStr.append(areaText);

        }

        txtArea.setText(Html.fromHtml( areaStr.toString()));
        txtWeight.setHint("输入计费"+((type==2)?"数量":"重量"));
        txtAddWeight.setHint("输入追加"+((type==2)?"数量":"重量"));

        // A value of -1 leaves the field empty so its hint shows; any other value is formatted
        // through NumberUtils before display.
        if (data.continuedPrice==-1){
            txtAddCost.setText("");
        }else{
            txtAddCost.setText(NumberUtils.numToTrimDoubleZero(data.continuedPrice)+"");
        }
        if (data.continuedCompany==-1){
            txtAddWeight.setText("");
        }else {
            txtAddWeight.setText(NumberUtils.numToTrimDoubleZero(data.continuedCompany)+"");
            Log.i(TAG, "setText:"+ NumberUtils.numToTrimDoubleZero(data.continuedCompany)+" addWeightWatcher:"+mData.indexOf(data));
        }
        if (data.firstPrice==-1){
            txtCost.setText("");
        }else {
            txtCost.setText(NumberUtils.numToTrimDoubleZero(data.firstPrice)+"");
        }
        if (data.firstCompany==-1){
            txtWeight.setText("");
        }else{
            txtWeight.setText(NumberUtils.numToTrimDoubleZero(data.firstCompany)+"");
        }

        // The watchers are attached only after all four setText calls, so filling the fields
        // during bind does not write back into the item.
        if (isEdit){
            MyTextWatcher firstPriceWatcher = new MyTextWatcher(data) {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text maps to -1, matching the display rule; for example, "12.5" is
                    // stored as 12.5 and "" as -1.
                    if (editable.toString().equals("")){
                        data.firstPrice=-1;
                    }else {
                        data.firstPrice=Double.parseDouble(editable.toString());
                    }
                }
            };
            txtCost.addTextChangedListener(firstPriceWatcher);
            // 使用Tag把firstPriceWatcher存起来
            txtCost.setTag(firstPriceWatcher);

            MyTextWatcher continuedPriceWatcher = new MyTextWatcher(data) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")){
                        data.continuedPrice=-1;
                    }else {
                        data.continuedPrice=Double.parseDouble(editable.toString());
                    }
                }
            };
            txtAddCost.addTextChangedListener(continuedPriceWatcher);
            // 使用Tag把continuedPriceWatcher存起来
            txtAddCost.setTag(continuedPriceWatcher);

            MyTextWatcher firstCompanyWatcher = new MyTextWatcher(data) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("")){
                        data.firstCompany=-1;
                    }else {
                        data.firstCompany=Double.parseDouble(editable.toString());
                    }
                }
            };
            txtWeight.addTextChangedListener(firstCompanyWatcher);
            // 使用Tag把firstCompanyWatcher存起来
            txtWeight.setTag(firstCompanyWatcher);

             MyTextWatcher addWeightWatcher = new MyTextWatcher(data) {
                @Override
                public void afterTextChanged(Editable editable) {

                    Log.i(TAG, "editable:"+editable+" addWeightWatcher:"+mData.indexOf(data));
                    if (editable.toString().equals("")){
                        data.continuedCompany=-1;
                    }else {
                        data.continuedCompany=Double.parseDouble(editable.toString());
                    }
                    // Logs the whole list after each change to continued quantity.
                    ParseUtils.printObj(mData);
                }
            };
            txtAddWeight.addTextChangedListener(addWeightWatcher);
            // 使用Tag把addWeightWatcher存起来
            txtAddWeight.setTag(addWeightWatcher);

        }



    }

    /**
     * Enabling follows isEdit, so read-only rows cannot be focused or typed into.
     */
    private void setTextEnable( TextView... views) {
        for (TextView view : views) {
            view.setEnabled(isEdit);
        }
    }

    /**
     * Gives the four watchers empty before and on change callbacks, so each one defines only
     * afterTextChanged; the item passed in is the one that watcher writes to.
     */
    abstract class MyTextWatcher implements TextWatcher {

         ExpressTempAreaInfo data;

        public MyTextWatcher(ExpressTempAreaInfo data) {
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


    }

    @Override
    public int getItemCount() {
        // The count comes directly from the backing list, so removals made in place are reflected
        // on the next notify.
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same area layout, whatever the viewType.
        return new BaseHolder(getRootView(parent, R.layout.item_express_model_area, viewType));
    }


}
