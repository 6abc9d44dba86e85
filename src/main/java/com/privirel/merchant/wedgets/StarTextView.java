/*
 * A text view for required fields that puts a colored prefix, "*" by default, in front of its
 * text. The attribute constructors read prefixStr and show it as the initial text through the
 * String overload of setText, which rebuilds the span on each call.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.privirel.merchant.R;

/**
 * 必填星TextView
 */
public class StarTextView extends AppCompatTextView {

    //必填字符
    private String prefix = "*";
    //必填字符颜色
    private int prefixColor = 0xFFFF0000;

    /**
     * Skips init, so no star appears until setText(String) is called.
     */
    public StarTextView(Context context) {
        super(context);
    }

    public StarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarTextView);
        String prefixStr = typedArray.getString(R.styleable.StarTextView_prefixStr);

        if (TextUtils.isEmpty(prefix)) {
            prefix = "*";
        }

        if (TextUtils.isEmpty(prefixStr)) {
            // A missing or empty attribute becomes "", so the view shows just the star instead of
            // "*null".
            prefixStr = "";
        }
        typedArray.recycle();

        setText(prefixStr);
    }

    /**
     * Only this String overload adds the prefix; CharSequence calls, including the one below, show
     * text as given. For example, "Name" becomes "*Name" with only the first character colored.
     */
    public void setText(String text) {
        Spannable forecolorSpannable =
                new SpannableString(prefix + text);
        forecolorSpannable.setSpan(
                new ForegroundColorSpan(prefixColor),
                0,
                prefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(forecolorSpannable);
    }
}
