/*
 * Shows a title and message with confirm and cancel buttons and reports the choice to an optional
 * onDialogListener. Cancel dismisses before notifying. Confirm only notifies and leaves the dialog
 * open, so a listener that wants it closed must dismiss it itself. Custom button labels replace
 * the layout's default texts only when they are non-null.
 */
package com.privirel.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseInputDialog;
import com.privirel.merchant.listener.CustomClickListener;

public class MessageDialog extends BaseInputDialog {


    TextView txtConfirm;

    TextView txtTitle;

    TextView txtMsg;

    TextView txtCancel;

    /**
     * Null-checked before each call, so the dialog works without a listener.
     */
    onDialogListener listener;

    String title;
    String msg;

    String confirm;
    String cancel;


    public MessageDialog(Context context, String title, String msg) {
        // Null labels keep the layout's default button texts.
        this(context, title, msg, null, null);
    }


    public MessageDialog(Context context, String title, String msg, String confirm, String cancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.confirm = confirm;
        this.cancel = cancel;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtTitle = findViewById(R.id.txt_title);
        txtMsg = findViewById(R.id.msg);
        txtConfirm = findViewById(R.id.txt_confirm);
        txtCancel = findViewById(R.id.txt_cancel);

        txtConfirm.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (listener != null) {
                    // No dismiss here, unlike cancel; the dialog stays visible after OnConfirm
                    // returns.
                    listener.OnConfirm();
                }
            }
        });

        txtCancel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Dismissed before the callback, so the listener runs with the dialog already
                // closing.
                MessageDialog.this.dismiss();
                if (listener != null) {
                    listener.OnCancel();
                }
            }
        });


        txtTitle.setText(title);
        txtMsg.setText(msg);


        if (confirm != null) {
            txtConfirm.setText(confirm);
        }


        if (cancel != null) {
            txtCancel.setText(cancel);
        }


    }


    public interface onDialogListener {
        void OnConfirm();

        void OnCancel();

    }

}
