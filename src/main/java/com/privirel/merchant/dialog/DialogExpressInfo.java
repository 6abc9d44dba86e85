/*
 * Shows the tracking history of one shipment passed in at construction. onCreate sets a fixed
 * title and a line made of the company name and tracking code. It fills a vertical list with one
 * row per trace entry, showing that entry's time and station. The adapter is built on the record's
 * own Traces list, which onCreate then sorts in place. The close icon only dismisses the dialog.
 */
package com.privirel.merchant.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.bill.bean.ExpressDetailsResult;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyLog;

import java.util.Collections;
import java.util.List;

public class DialogExpressInfo extends AlertDialog {


    /**
     * Must be non-null with a non-null Traces list, since onCreate reads both without checks.
     */
    ExpressDetailsResult.ExpressInfo expressInfo;

    public DialogExpressInfo(Context context, ExpressDetailsResult.ExpressInfo expressInfo) {
        super(context);
        this.expressInfo = expressInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_express_info);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = findViewById(R.id.txt_title);
        TextView txtInfo = findViewById(R.id.txt_info);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        txtTitle.setText("物流详情");

        // Joined by one space, e.g. name A and code 1 give "A 1".
        txtInfo.setText(expressInfo.expressName + " " + expressInfo.expressCode);

        MyLog.i("dialog", expressInfo.Traces.toString());

        recyclerView.setAdapter(new ExpressAdapter(expressInfo.Traces));

        // Sorts Traces in place by the reverse of its elements' natural ordering, so the elements
        // must be mutually comparable or the sort throws.
        Collections.sort(expressInfo.Traces, Collections.reverseOrder());

        findViewById(R.id.img_close).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                DialogExpressInfo.this.dismiss();
            }
        });
    }

    /**
     * Binds each trace into an item_express row, putting AcceptTime in the time view and
     * AcceptStation in the text view.
     */
    class ExpressAdapter extends BaseAdapter<ExpressDetailsResult.ExpressInfo.Traces, BaseHolder> {


        public ExpressAdapter(List<ExpressDetailsResult.ExpressInfo.Traces> list) {
            super(list);
        }

        @Override
        protected void bindView(BaseHolder holder, ExpressDetailsResult.ExpressInfo.Traces data, int position) {
            TextView text = holder.itemView.findViewById(R.id.text);
            TextView txtTime = holder.itemView.findViewById(R.id.txt_time);
            txtTime.setText(data.AcceptTime);
            text.setText(data.AcceptStation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent, row layout and viewType are all passed to getRootView to build the row
            // view.
            return new BaseHolder(getRootView(parent, R.layout.item_express, viewType));
        }
    }

}
