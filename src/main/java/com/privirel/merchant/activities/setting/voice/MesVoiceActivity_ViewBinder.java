/*
 * Supplies the view binding for MesVoiceActivity: bind creates a MesVoiceActivity_ViewBinding for
 * the given target and source and returns it as the Unbinder.
 */
package com.privirel.merchant.activities.setting.voice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MesVoiceActivity_ViewBinder implements ViewBinder<MesVoiceActivity> {
  @Override public Unbinder bind(Finder finder, MesVoiceActivity target, Object source) {
    return new MesVoiceActivity_ViewBinding<>(target, finder, source);
  }
}
