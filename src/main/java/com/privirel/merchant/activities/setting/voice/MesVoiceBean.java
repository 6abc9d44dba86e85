/*
 * Serializable holder of message-alert settings: three on/off flags plus per-event counts and
 * sound choices, shared through a static instance that getInstance returns as null until
 * setInstance is called.
 */
package com.privirel.merchant.activities.setting.voice;

import java.io.Serializable;

/**
 * 消息提醒设置
 */

public class MesVoiceBean implements Serializable {

  public boolean mesTip;
  public boolean shakeTip;
  public boolean voiceTip;
  public int voice = -1;
  public int newTimes = 2;
  public int newVoice;
  public int cancelTimes = 2;
  public int cancelVoice;
  public int refundTimes = 2;
  public int refundVoice;

  static MesVoiceBean instance;

  public static MesVoiceBean getInstance() {
    return instance;
  }

  public static void setInstance(MesVoiceBean instance) {
    MesVoiceBean.instance = instance;
  }
}
