/*
 * Home screen tile that inflates home_module and fills a title, text, background image, tint and
 * icon from the HomeModuleView styleable attributes. After the first measure, a one-time pre-draw
 * listener pushes the text block down by a fifth of the tile's height. The one-argument
 * constructor skips the attributes, so callers set content through the setters and that margin is
 * not applied.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirel.merchant.R;

public class HomeModuleView extends LinearLayout {

    Context context;
    TextView txtTitle;
    TextView textView;
    ImageView imgBg;
    ImageView imgIcon;

    public HomeModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // The attributes are read after initViews, because initWidget writes into the child views
        // it finds.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.HomeModuleView); //获得属性值
        initWidget(typedArray);
        typedArray.recycle();
    }

    public HomeModuleView(Context context) {
        super(context);
        initViews(context);
    }


    /**
     * Inflates with this view as root, so the children are found through this view's findViewById.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.home_module, this);

        txtTitle= findViewById(R.id.title);
        textView= findViewById(R.id.text);
        imgBg= findViewById(R.id.img_bg);
        imgIcon= findViewById(R.id.img_icon);
    }

    public void initWidget(TypedArray typedArray) {

        String title=typedArray.getString(4);//title属性
        setTxtTitle(title);//设置标题
        String text=typedArray.getString(3);//text属性
        setTextView(text);//设置文本
        Drawable imgId = typedArray.getDrawable(0);//图片背景属性
        setImgBg(imgId);//设置背景资源
        // The -1 default equals opaque white (0xFFFFFFFF), so a white tint attribute is treated as
        // no tint.
        int tintColor = typedArray.getColor(1, -1);//图片背景属性,默认不改变
        if (tintColor != -1)
            setTint(imgBg, tintColor);//设置背景颜色

        Drawable iconId = typedArray.getDrawable(2);//图标属性
        setImgIcon(iconId);//设置图标资源

        // Height is only known once measured, so the margin is set just before the first draw. A
        // tile 300 px tall gets a top margin of 60.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int myHeight = HomeModuleView.this.getMeasuredHeight();

                // textView's parent must be a LinearLayout placed inside a RelativeLayout, or
                // these casts throw.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((LinearLayout)textView.getParent()).getLayoutParams();
                params.setMargins(params.leftMargin, (int) (myHeight*0.2), params.rightMargin, params.bottomMargin);

                // The listener removes itself, so the margin is computed once and later size
                // changes leave it as is.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

    }


    public void setTxtTitle(String title) {
        txtTitle.setText(title);
    }

    public void setTextView(String text) {
        // Null or empty text hides the view, and a later non-empty call sets the text without
        // making it visible again.
        if(TextUtils.isEmpty(text)){
            textView.setVisibility(GONE);
        }else {
            textView.setText(text);
        }
    }


    private void setTint(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        // Does nothing when the image view holds no drawable.
        if(drawable != null)
            drawable.setTint(color);
    }

    /**
     * The Drawable, Bitmap and resource overloads all replace the background image without
     * applying the tint again.
     */
    public void setImgBg(Drawable bg){
        imgBg.setImageDrawable(bg);
    }
    public void setImgBg(Bitmap bg){
        imgBg.setImageBitmap(bg);
    }
    public void setImgBg(int bg){
        imgBg.setImageResource(bg);
    }

    public void setImgIcon(Drawable icon){
        imgIcon.setImageDrawable(icon);
    }
    public void setImgIcon(Bitmap icon){
        imgIcon.setImageBitmap(icon);
    }
    public void setImgIcon(int icon){
        imgIcon.setImageResource(icon);
    }

}
