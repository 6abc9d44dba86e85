/*
 * Image slot with a delete button. setImageUrl stores the url and loads it through Glide, showing
 * the delete icon once the drawable arrives. Tapping delete puts back the default image from the
 * styleable attribute, clears the stored url and hides the icon, and isSelectImage reports whether
 * a url is held.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privirel.merchant.R;
import com.privirel.merchant.im.utils.StringUtil;

public class DeleteImageView extends RelativeLayout {

    private ImageView mImg;
    private ImageView mIv_delete;
    private int defaultImageResource;
    private String imageUrl;

    public DeleteImageView(Context context) {
        this(context, null);
    }

    public DeleteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeleteImageView);
        // Index 0 of the DeleteImageView styleable; -1 when the attribute is absent, in which case
        // the delete button does nothing.
        defaultImageResource = a.getResourceId(0,-1);
        a.recycle();
        // The layout is inflated into this view, so rootView is this view and the lookups find its
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.delete_view, this);
        mImg = rootView.findViewById(R.id.iv_img);
        mIv_delete = rootView.findViewById(R.id.iv_delete);
        mIv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultImageResource != -1) {
                    imageUrl = "";
                    // INVISIBLE rather than GONE keeps the icon's space, so the layout does not
                    // shift.
                    mIv_delete.setVisibility(INVISIBLE);
                    mImg.setImageResource(defaultImageResource);
                }
            }
        });
    }

    public void setImageUrl(String url){
        // The url is kept before the load finishes, so isSelectImage already returns true while
        // the load runs. The delete icon appears only when a drawable arrives.
        imageUrl = url;
        Glide.with(getContext())
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mImg.setImageDrawable(resource);
                        mIv_delete.setVisibility(VISIBLE);
                    }
                });

    }

    /**
     * Changing the returned ImageView directly does not update the delete icon or the stored url.
     */
    public ImageView getImg(){
        return mImg;
    }



    public String getImageUrl(){
        return imageUrl;
    }

    public boolean isSelectImage(){
        // Reads the url stored by setImageUrl or cleared by the delete button.
        return !StringUtil.isEmpty(imageUrl);
    }
}
