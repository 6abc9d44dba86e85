/*
 * Connects QrCodeActivity's view fields to the layout by id after the parent binding has run, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of another type
 * fails the bind instead of leaving a field null for onCreate to use.
 */
package com.privirel.merchant.activities.manage.vip;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity_ViewBinding;

public class QrCodeActivity_ViewBinding<T extends QrCodeActivity> extends TitleBarBaseActivity_ViewBinding<T> {
  public QrCodeActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.imageView = finder.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.imageBg = finder.findRequiredViewAsType(source, R.id.img_bg, "field 'imageBg'", ImageView.class);
    target.txtCode = finder.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtStore = finder.findRequiredViewAsType(source, R.id.txt_store, "field 'txtStore'", TextView.class);
    target.txtVip = finder.findRequiredViewAsType(source, R.id.txt_vip, "field 'txtVip'", TextView.class);
    target.rel = finder.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the fields below can still be cleared
    // whatever the parent does with this.target.
    T target = this.target;
    super.unbind();

    target.imageView = null;
    target.imageBg = null;
    target.txtCode = null;
    target.txtStore = null;
    target.txtVip = null;
    target.rel = null;
  }
}
