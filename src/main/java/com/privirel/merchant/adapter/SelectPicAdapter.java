/*
 * Shows picked images in a list that ends with an add tile until max items are held. Items are
 * either LocalMedia chosen in the gallery or other objects whose toString gives an image URL. The
 * add tile opens the picture selector with the current LocalMedia items preselected, and the
 * result goes to the host activity under requestCode. Each image tile opens a full-screen preview
 * or removes itself.
 */
package com.privirel.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseAdapter;
import com.privirel.merchant.base.BaseHolder;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends BaseAdapter<Object, BaseHolder> {
    private int max;
    /**
     * Request code passed to forResult when the constructor is not given one.
     */
    private int requestCode = 303;

    public SelectPicAdapter(int max) {
        this.max = max;
    }

    public SelectPicAdapter(int max, int RequestCode) {
        this.max = max;
        requestCode = RequestCode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Taken from the item view so that Glide in bindView has a context.
        context = holder.itemView.getContext();
        final ImageView img = holder.itemView.findViewById(R.id.image);
        ImageView imgDel = holder.itemView.findViewById(R.id.img_del);
        if (getItemViewType(position) == 0) {
            img.setImageResource(R.mipmap.icon_img_add);
            imgDel.setVisibility(View.GONE);
            img.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    List<LocalMedia> temp = new ArrayList<>();
                    for (Object data : mData)
                        if (data instanceof LocalMedia)
                            temp.add((LocalMedia) data);
                    // Preselected LocalMedia count toward the picker's limit, so only the other
                    // items are subtracted. For example, with max 9, three URL items and two
                    // LocalMedia, the limit is 9 - (5 - 2) = 6.
                    PictureSelectionModel model = PictureSelector.create((Activity) holder.itemView.getContext())
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_default_style)
                            .compress(true)
                            .minimumCompressSize(100)
                            .cropCompressQuality(60)
                            .maxSelectNum(max - (mData.size() - temp.size()))
                            .isCamera(true)
                            .previewImage(true)
                            .previewVideo(true)
                            .isZoomAnim(true)
                            .selectionMedia(temp);
                    // The later call wins, so the picker previews images but not videos.
                    model.previewImage(true).previewVideo(false);
                    model.forResult(requestCode);
                }
            });
        } else {
            // When the context is not a BaseActivity, the failed cast is ignored and activity is
            // left unchanged.
            try {
                activity = (BaseActivity) holder.itemView.getContext();
            } catch (Exception e) {
            }
            final Object data = mData.size() == 0 ? null : mData.get(position);
            bindView((BaseHolder) holder, data, position);
        }
    }

    @Override
    protected void bindView(@NonNull BaseHolder holder, final Object data, final int position) {
        final ImageView img = holder.itemView.findViewById(R.id.image);
        ImageView imgDel = holder.itemView.findViewById(R.id.img_del);
        img.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                List<LocalMedia> temp = new ArrayList<>();
                // The preview needs a LocalMedia for every item, so URL items are wrapped as JPEG
                // media. The list keeps tile order, so position opens the tapped image.
                for (Object data : mData) {
                    if (data instanceof LocalMedia)
                        temp.add((LocalMedia) data);
                    else temp.add(LocalMedia.parseHttpLocalMedia(data.toString(), "image/jpeg"));
                }
                PictureSelector.create((Activity) holder.itemView.getContext())
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, temp);
            }
        });
        imgDel.setVisibility(View.VISIBLE);
        imgDel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Removes this item by equality, then rebinds all rows so that the positions
                // captured by the listeners stay current.
                mData.remove(data);
                notifyDataSetChanged();
            }
        });
        if (data instanceof LocalMedia)
            Glide.with(context).load(((LocalMedia) data).getPath()).into(img);
        else if (data != null)
            Glide.with(context).load(data.toString()).into(img);
    }

    @Override
    public int getItemCount() {
        // With max 9, three items give four rows, the last being the add tile; nine items give
        // exactly nine rows and no add tile.
        int temp = mData.size();
        if (temp != max)
            temp++;
        else temp = max;
        return temp;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile, which only appears past the last item while the list is not
        // full.
        if (mData.size() != max && mData.size() <= position)
            return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(getRootView(parent, R.layout.item_pic));
    }
}
