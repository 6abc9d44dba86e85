/*
 * A fragment-hosted message dialog configured entirely through its arguments bundle. onCreate
 * reads the message and two button labels. onCreateView inflates the layout, binds the views
 * through ButterKnife and applies the texts. Button taps reach cancelButtonClicked and
 * confirmButtonClicked through that binding, and each forwards to its optional callback; neither
 * dismisses the dialog.
 */
package com.privirel.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.privirel.merchant.R;

public class SampleMessageDialog extends DialogFragment {


    TextView btnmessagedialog;
    public TextView tvDialogMessage;
    public TextView btnMessageDialogCancel;
    private CharSequence message;
    private String button_right;
    private String button_left;

    private onCancelClike onCancelClike;
    private onSureClike onSureClike;

    public interface onCancelClike {
        void onCancelClike();
    }

    public interface onSureClike {
        void onSureClike();
    }

    public void setOnSureClike(SampleMessageDialog.onSureClike onSureClike) {
        this.onSureClike = onSureClike;
    }

    public void setOnCancelClike(SampleMessageDialog.onCancelClike onCancelClike) {
        this.onCancelClike = onCancelClike;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, since getArguments is used without a null check. Bundle.getString
        // returns null for a non-String value, so the same key is then read as a CharSequence,
        // which lets styled text be passed too.
        message = getArguments().getString("message");
        if (message == null) {
            message = getArguments().getCharSequence("message");
        }
        button_right = getArguments().getString("button_right");
        button_left = getArguments().getString("button_left");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sample_message, container, false);
        // Assigns tvDialogMessage and both buttons and wires their clicks; these fields are null
        // until this call.
        ButterKnife.bind(this, view);
        tvDialogMessage.setText(message);
        // Null or empty labels keep the layout's default text.
        if (button_right != null && !button_right.equals("")) {
            btnmessagedialog.setText(button_right);
        }
        if (button_left != null && !button_left.equals("")) {
            btnMessageDialogCancel.setText(button_left);
        }
        return view;
    }


    public void cancelButtonClicked() {
        // Callbacks are optional; with none set, a tap does nothing.
        if (onCancelClike !=null){
            onCancelClike.onCancelClike();
        }
    }

    public void confirmButtonClicked() {
        if (onSureClike !=null){
            onSureClike.onSureClike();
        }
    }

    /**
     * Gives onCancel an empty default, so subclasses only have to implement onConfirm.
     */
    public abstract static class DialogListener {
        public void onCancel() {
        }

        public abstract void onConfirm();
    }
}
