/*
 * Builds a titled form from a list of InputText rows, each a label plus an edit field. Each row's
 * text watcher writes edits straight back into its InputText, so the confirm listener gets the
 * same objects holding the current values. The caller can change the rows and call notifychanged
 * to redraw them. Confirm does not dismiss and leaves that to the listener, while the close icon
 * only dismisses.
 */
package com.privirel.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.base.BaseInputDialog;
import com.privirel.merchant.listener.CustomClickListener;

import java.util.List;

public class InputDialog extends BaseInputDialog {


    RecyclerView recyclerView;

    OnConfirmListener onConfirmListener;


    /**
     * Its InputText objects are updated in place by the row watchers and handed back as-is on
     * confirm.
     */
    List<InputText> list;

    TextView txtConfirm;

    String confirmText;

    ImageView imgClose;

    private Context mContext;
    TextView txtTitle;

    String title;


    public InputDialog(Context context, List<InputText> list, String title, String confirmText) {
        // Leaves the listener null, so confirm does nothing until setOnConfirmListener is called.
        this(context, null, list, title, confirmText);
    }

    public InputDialog(Context context, OnConfirmListener onConfirmListener, List<InputText> list, String title, String confirmText) {
        super(context);
        this.mContext = context;
        this.onConfirmListener = onConfirmListener;
        this.list = list;
        this.title = title;
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        txtTitle = findViewById(R.id.txt_title);
        txtConfirm = findViewById(R.id.txt_confirm);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new InputAdapter(list));
        imgClose = findViewById(R.id.img_close);
        txtTitle.setText(title);
        txtConfirm.setText(confirmText);

        txtConfirm.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(list);
                }
            }
        });

        imgClose.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                InputDialog.this.dismiss();
            }
        });

    }


    /**
     * Must be called after onCreate, because recyclerView is assigned there.
     */
    public void notifychanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    //使用适配器加载列表
    class InputAdapter extends BaseAdapter<InputText, BaseHolder> {

        public InputAdapter(List<InputText> list) {
            super(list);
        }

        @Override
        protected void bindView(BaseHolder holder, InputText data, int position) {
            TextView textTitle = holder.itemView.findViewById(R.id.txt_left);
            EditText editText = holder.itemView.findViewById(R.id.edit);
            // A recycled row still carries the watcher from its previous binding in this tag.
            // Removing it first keeps edits from landing in another row's InputText, and keeps the
            // setText below from overwriting that old item.
            Object oldWatcher = editText.getTag(R.id.edit);
            if (oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }

            // Read-only rows cannot take focus, so the keyboard does not open for them; taps are
            // still delivered to clickListener set below.
            if (!data.isEdit) {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);

            } else {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
            textTitle.setText(data.title);

            // A null text shows as empty. The text is set before the new watcher is attached, so
            // filling the field does not trigger a write-back.
            if (data.text != null) {
                editText.setText(data.text);
            } else {
                editText.setText("");
            }

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the whole current string after each edit, e.g. typing 5 after 1
                    // leaves data.text as "15".
                    data.text = editText.getText().toString();
                }
            };
            editText.addTextChangedListener(watcher);
            // Stored under the edit id so the next binding of this view can find and remove it.
            editText.setTag(R.id.edit, watcher);


            if (data.hint != null) {
                editText.setHint(data.hint);
            } else {
                editText.setHint("");
            }

            // Always called, even with null, so a recycled view never keeps another row's click
            // handler.
            editText.setOnClickListener(data.clickListener);


        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BaseHolder(getRootView(viewGroup, R.layout.item_input));
        }
    }

    public interface OnConfirmListener {
        void onConfirm(List<InputText> list);
    }


    /**
     * One form row: title is the label, hint the placeholder, text the current value kept up to
     * date by typing, isEdit whether the field can take focus, and clickListener an optional tap
     * handler.
     */
    public static class InputText {
        public String hint;  //提示内容
        public String title;  //标题
        public String text;
        public boolean isEdit;
        public CustomClickListener clickListener;


        public InputText(String title, String hint, String text) {
            // Defaults to an editable row.
            this(title, hint, text, true);
        }

        public InputText(String title, String hint, String text, boolean isEdit) {
            // Defaults to no click handler.
            this(title, hint, text, isEdit, null);
        }

        public InputText(String title, String hint, String text, boolean isEdit, CustomClickListener click) {
            this.title = title;
            this.hint = hint;
            this.text = text;
            this.isEdit = isEdit;
            this.clickListener = click;
        }
    }

}
