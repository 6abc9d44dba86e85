/*
 * A settings-style row that inflates a layout holding a left title text, a right text, two badge
 * views and a divider, then styles them from XML attributes. The attribute constructor inflates
 * first, so the child fields exist before initWidget reads the typed array and routes each value
 * through the public setters. The one-argument constructor only inflates, so the row keeps the
 * layout's own defaults. Sizing the left icon waits for a pre-draw callback, because it depends on
 * the title's measured height. Callers can later change texts, colors, sizes, icons and the
 * divider, or watch the right text for edits.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.utils.MyLog;

public class LinearLayoutWithText extends LinearLayout {
    TextView title;
    TextView right;
    TextView redPoint;
    TextView rightRedPoint;
    Drawable leftDra;
    Drawable rightDra;
    LinearLayout lin;
    View viewDivider;
    /**
     * Kept from initViews and not read again in this class.
     */
    Context context;

    public LinearLayoutWithText(Context context) {
        super(context);
        initViews(context);
    }

    public LinearLayoutWithText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        // Read after initViews so the setters called from initWidget have views to work on;
        // recycle sits in finally so the array is released even if a setter throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutWithText);
        try {
            initWidget(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this row, which is why the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.item_btn_text_with_text, this);
        title = findViewById(R.id.txt_left);
        right = findViewById(R.id.txt_right);
        redPoint = findViewById(R.id.txt_red_point);
        rightRedPoint = findViewById(R.id.txt_right_red_point);
        lin = findViewById(R.id.lin_item_text);
        viewDivider = findViewById(R.id.view_divider);
    }


    private void initWidget(TypedArray typedArray) {
        setTitle(typedArray.getString(R.styleable.LinearLayoutWithText_titleContent));//标题左侧text

        setTitleHint(typedArray.getString(R.styleable.LinearLayoutWithText_titleHint));//标题左侧hint
        setRightHint(typedArray.getString(R.styleable.LinearLayoutWithText_rightHint));//右侧hint
        setTitleHintColor(typedArray.getColor(R.styleable.LinearLayoutWithText_titleHintColor,
                getResources().getColor(R.color.txt_hint)));
        setRightHintColor(typedArray.getColor(R.styleable.LinearLayoutWithText_rightHintColor,
                getResources().getColor(R.color.txt_hint)));

        //是否有右上角红点
        int indexRightPointStatus = typedArray.getInt(R.styleable.LinearLayoutWithText_isRightTextShowRedPoint, -1);
        // The badge attribute defaults to -1, which shows nothing, as does any other negative
        // value. 0 shows only the bare right dot; 1 to 9 show the count in redPoint, e.g. 5 shows
        // "5"; 10 or more shows "9+".
        if (indexRightPointStatus == 0) {
            rightRedPoint.setVisibility(VISIBLE);
        } else if (indexRightPointStatus > 0 && indexRightPointStatus < 10) {
            redPoint.setVisibility(VISIBLE);
            redPoint.setText("" + indexRightPointStatus);
        } else if (indexRightPointStatus > 9) {
            redPoint.setVisibility(VISIBLE);
            redPoint.setText("9+");
        }

        //右侧文字size
        setRightSize(typedArray.getInt(R.styleable.LinearLayoutWithText_rightTxtSize, 16));

        //标题size
        setTitleSize(typedArray.getInt(R.styleable.LinearLayoutWithText_titleSize, 16));

        //是否显示分割线
        setDividerVisibility(typedArray.getInt(R.styleable.LinearLayoutWithText_dividerVisibility, 0));

        //右侧文字内容
        setRightText(typedArray.getString(R.styleable.LinearLayoutWithText_rightTxtContent));

        //标题字体颜色
        setTitleColor(typedArray.getColor(R.styleable.LinearLayoutWithText_titleTxtColor, getResources().getColor(R.color.black)));

        //右侧字体颜色
        setRightColor(typedArray.getColor(R.styleable.LinearLayoutWithText_rightTxtColor, getResources().getColor(R.color.txt_enable)));

        //左侧图标
        leftDra = typedArray.getDrawable(R.styleable.LinearLayoutWithText_leftDrawable);
        // Read as an int (default 1) and used as a multiplier of the title's measured height, so 1
        // makes the icon as tall as the title and 2 twice as tall.
        int drawableSize = typedArray.getInt(R.styleable.LinearLayoutWithText_drawableSize, 1);
        setLeftCompoundDrawables(leftDra, drawableSize);

        //右侧图标
        rightDra = typedArray.getDrawable(R.styleable.LinearLayoutWithText_rightDrawable);
        // Runs after the badge branch above, so the padding check inside setRightCompoundDrawables
        // sees whether the right dot was made visible.
        setRightCompoundDrawables(rightDra);

        //text里边的空隙
        float padding = typedArray.getDimension(R.styleable.LinearLayoutWithText_textPadding, 0);
        float leftPadding = typedArray.getDimension(R.styleable.LinearLayoutWithText_textLeftPadding, 0);
        float rightPadding = typedArray.getDimension(R.styleable.LinearLayoutWithText_textRightPadding, 0);
        float topPadding = typedArray.getDimension(R.styleable.LinearLayoutWithText_textTopPadding, 0);
        float bottomPadding = typedArray.getDimension(R.styleable.LinearLayoutWithText_textBottomPadding, 0);

        // A positive uniform textPadding overrides the four per-side values; otherwise each side
        // uses its own value, 0 when unset. The same four numbers go to the divider's layout
        // params as margins, so the divider lines up with the padded content.
        if (padding > 0) {
            lin.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
            BaseActivity.setMargins(viewDivider.getLayoutParams(), (int) padding, (int) padding, (int) padding, (int) padding, getContext());
        } else {
            lin.setPadding((int) leftPadding, (int) topPadding, (int) rightPadding, (int) bottomPadding);
            BaseActivity.setMargins(viewDivider.getLayoutParams(), (int) leftPadding, (int) topPadding, (int) rightPadding, (int) bottomPadding, getContext());
        }

    }


    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setRightText(String rightTxt) {
        right.setText(rightTxt);
    }

    public void setRightHint(String rightHint) {
        right.setHint(rightHint);
    }

    public void setTitleHint(String rightHint) {
        title.setHint(rightHint);
    }

    public void setRightHintColor(int rightHintColor) {
        right.setHintTextColor(rightHintColor);
    }

    public void setTitleHintColor(int titleHintColor) {
        title.setHintTextColor(titleHintColor);
    }

    /**
     * Empty title text comes back as "" rather than null.
     */
    public String getTitleText() {
        return title.getText().toString();
    }

    public String getRightText() {
        return right.getText().toString();
    }

    public TextView getRightTextView() {
        return right;
    }

    /**
     * Same as the two-argument form with a size factor of 1.
     */
    public void setLeftCompoundDrawables(Drawable left) {
        setLeftCompoundDrawables(left, 1);
    }

    /**
     * A null drawable adds no listener and leaves any existing left icon untouched. Otherwise one
     * pre-draw pass sets the bounds: height is the title height times drawableSize, width keeps
     * the intrinsic aspect ratio. For example, a 40×20 icon on a 48 px title with factor 1 gets
     * bounds 96×48. The listener removes itself, so it runs once, and it attaches the icon with 15
     * px padding.
     */
    public void setLeftCompoundDrawables(Drawable left, double drawableSize) {
        if (left != null) {
            final int intrinsicWidth = left.getIntrinsicWidth();
            final int intrinsicHeight = left.getIntrinsicHeight();
            title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int mMeasuredHeight = title.getMeasuredHeight();
                    int mMeasuredWidth = title.getMeasuredWidth();
                    left.setBounds(0, 0,
                            (int) (mMeasuredHeight * drawableSize * (intrinsicWidth / (double) intrinsicHeight)),
                            (int) (mMeasuredHeight * drawableSize));
                    title.setCompoundDrawablePadding(15);
                    title.getViewTreeObserver().removeOnPreDrawListener(this);
                    title.setCompoundDrawables(left, null, null, null);
                    return true;
                }
            });
        }

    }

    /**
     * Unlike the left icon, this uses the drawable's intrinsic size right away. A null argument
     * clears any right icon, because setCompoundDrawables still runs with null.
     */
    public void setRightCompoundDrawables(Drawable rightdra) {
        MyLog.i("LinearLayoutWithText", "setRightCompoundDrawables rightdra:" + rightdra);
        if (rightdra != null) {
            final int intrinsicWidth = rightdra.getIntrinsicWidth();
            final int intrinsicHeight = rightdra.getIntrinsicHeight();

            // The wider 50 px gap applies only when the bare right dot is showing, leaving room
            // for it beside the icon.
            if (rightRedPoint.getVisibility() == VISIBLE) {
                right.setCompoundDrawablePadding(50);
            }
            rightdra.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

        }
        right.setCompoundDrawables(null, null, rightdra, null);
    }


    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setRightColor(int color) {
        right.setTextColor(color);
    }

    /**
     * The watcher fires for every change to the right text, including calls to setRightText.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        right.addTextChangedListener(textWatcher);
    }


    /**
     * Sizes are taken as sp; initWidget passes the integer attribute, 16 when unset.
     */
    public void setRightSize(float size) {
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleSize(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Takes View visibility constants; initWidget's default of 0 equals VISIBLE.
     */
    public void setDividerVisibility(int visibility) {
        viewDivider.setVisibility(visibility);
    }

}
