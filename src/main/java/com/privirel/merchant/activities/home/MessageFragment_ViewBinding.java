/*
 * Looks up MessageFragment's four views by layout id when constructed and clears them on unbind,
 * so the fragment's view fields are only valid between the two.
 */
package com.privirel.merchant.activities.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.privirel.merchant.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or has another view type;
   * the quoted field name identifies which one in that error.
   */
  public MessageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.nullConversation = finder.findRequiredViewAsType(source, R.id.null_conversation, "field 'nullConversation'", TextView.class);
    target.convListView = finder.findRequiredViewAsType(source, R.id.conv_list_view, "field 'convListView'", RecyclerView.class);
    target.hasNet = finder.findRequiredViewAsType(source, R.id.hasNet, "field 'hasNet'", LinearLayout.class);
    target.refreshlayout = finder.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding: the target is cleared at the end, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nullConversation = null;
    target.convListView = null;
    target.hasNet = null;
    target.refreshlayout = null;

    this.target = null;
  }
}
