/*
 * Builds a title bar with a left image, a title, and a right slot that holds either an image or
 * text. It is configured from XML attributes first, then through public setters. The attribute
 * constructor inflates the layout into this view and passes the styled attributes to initWidget,
 * which finds the child views and applies images, text, colours and tints. The right image and the
 * right text hide each other. Tints act on whatever drawable an image view holds at the moment of
 * the call.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirel.merchant.R;

public class TitleBarView extends LinearLayout {

    ImageView imgLeft;
    ImageView imgRight;
    TextView txtTitle;
    TextView txtRight;
    RelativeLayout relRight;

    /**
     * Only the two-argument constructor inflates the layout and finds the child views. After this
     * constructor they stay null, so any setter would throw.
     */
    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.title_bar, this);
        // The array is recycled right after initWidget, so it must not be kept beyond that call.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        initWidget(attrArray);
        attrArray.recycle();
    }

    public void initWidget(TypedArray attrs) {
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        txtTitle = findViewById(R.id.txt_title);
        txtRight = findViewById(R.id.txt_right);
        relRight = findViewById(R.id.rel_right);

        // Attributes are read by position in the TitleBarView styleable array. Right text is
        // applied after the right image, so when both are given the text stays visible and the
        // image is hidden.
        setLeftImg(attrs.getDrawable(0));
        setRightImg(attrs.getDrawable(2));
        setTitle(attrs.getString(7));
        setRightText(attrs.getString(5));

        // The theme colour defaults to white. It tints both images only when the attribute is set,
        // but the title and right text fall back to it either way. The separate tints run
        // afterwards, so they override the theme tint.
        int themeColor = attrs.getColor(6, getResources().getColor(R.color.white));
        if (attrs.hasValue(6)) setThemeColor(themeColor);
        setTitleColor(attrs.getColor(8, themeColor));
        setRightTextColor(attrs.getColor(3, themeColor));

        int leftTint = attrs.getColor(1, -1);
        if (attrs.hasValue(1)) setLeftTint(leftTint);
        int rightTint = attrs.getColor(4, -1);
        if (attrs.hasValue(4)) setRightTint(rightTint);
    }


    public void setLeftImg(Drawable drawable) {
        setImgDrawable(imgLeft, drawable);
    }

    public void setRightImg(Drawable drawable) {
        // Hides the text so the image takes the right slot.
        txtRight.setVisibility(GONE);
        setImgDrawable(imgRight, drawable);
    }

    private void setImgDrawable(ImageView img, Drawable drawable) {
        if (drawable == null) {
            img.setVisibility(GONE);
        } else {
            img.setVisibility(VISIBLE);
            img.setImageDrawable(drawable);
        }
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setTitleColor(int color) {
        txtTitle.setTextColor(color);
    }

    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            txtRight.setVisibility(GONE);
        } else {
            txtRight.setVisibility(VISIBLE);
            imgRight.setVisibility(GONE);
            txtRight.setText(rightText);
        }
    }

    public void setRightTextColor(int color) {
        txtRight.setTextColor(color);
    }

    public void setLeftOnClick(OnClickListener listener) {
        imgLeft.setOnClickListener(listener);
    }

    public void setRightOnClick(OnClickListener listener) {
        relRight.setOnClickListener(listener);
    }

    public void setThemeColor(int color) {
        setTint(imgLeft, color);
        setTint(imgRight, color);
        setTitleColor(color);
        setRightTextColor(color);
    }

    public ImageView getImgLeft() {
        return imgLeft;
    }

    public void setLeftTint(int color) {
        setTint(imgLeft, color);
    }

    public void setRightTint(int color) {
        setTint(imgRight, color);
    }

    /**
     * Tints only the drawable currently in the view. A drawable set later through setLeftImg or
     * setRightImg stays untinted, so images must be set before tints.
     */
    private void setTint(ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    /**
     * Adds topMargin to the bar's height and pushes the title's container down by the same amount.
     * The height change waits for a pre-draw pass, when the measured height is known. The listener
     * then removes itself, so it runs once: a measured 48 px with topMargin 24 becomes 72 px.
     */
    public void setTopMargin(int topMargin) {

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int originHeight = getMeasuredHeight();
                ViewGroup.LayoutParams para = getLayoutParams();
                para.height = originHeight + topMargin;
                setLayoutParams(para);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // The cast requires the container's params to be LinearLayout.LayoutParams, otherwise it
        // throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) ((View) txtTitle.getParent()).getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
    }

}
