/*
 * Edits the merchant's order notification settings: a master switch, voice and vibration switches,
 * media volume, and for new, cancelled and refunded orders a preview sound and a repeat count.
 * Values start from the shared MesVoiceBean instance and are shown in the views. Each repeat count
 * is kept as an index into times, stored in its row's tag. Volume changes reach the music stream
 * at once, while the other values go back into the bean only when the title bar's save action is
 * confirmed. The bean is then sent as JSON to the server, and the screen closes on success.
 */
package com.privirel.merchant.activities.setting.voice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.privirel.merchant.R;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.bean.StringDataResult;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MediaHelper;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import java.util.HashMap;
import java.util.Map;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

public class MesVoiceActivity extends TitleBarBaseActivity {

    /**
     * Labels for the repeat-count choices; a stored count is an index into this array, so 0 to 3,
     * and index 3 means "5次". A stored value outside that range throws when the screen opens.
     */
    String[] times = {"1次", "2次", "3次(推荐)", "5次"};

    SwitchMaterial switchMes;

    SwitchMaterial switchVoice;

    SwitchMaterial switchShake;

    LinearLayoutWithText linNewVoice;

    LinearLayoutWithText linNewTimes;

    LinearLayoutWithText linCancelVoice;

    LinearLayoutWithText linCancelTimes;

    AppCompatSeekBar seekBar;

    LinearLayoutWithText linRefundVoice;

    LinearLayoutWithText linRefundTimes;

    MesVoiceBean voiceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);

        // Reuses the shared instance if one exists, otherwise installs a new default bean so later
        // readers get the same object.
        voiceBean = MesVoiceBean.getInstance();
        if (voiceBean == null) {
            voiceBean = new MesVoiceBean();
            MesVoiceBean.setInstance(voiceBean);
        }

        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The seek bar runs from 0 to the device's maximum music volume, so its progress is a raw
        // stream volume.
        seekBar.setMax(maxVolume);

        linCancelTimes.setRightText(times[voiceBean.cancelTimes]);
        linNewTimes.setRightText(times[voiceBean.newTimes]);
        linRefundTimes.setRightText(times[voiceBean.refundTimes]);
        // Each tag holds the selected index as an Integer; save casts it back, so these tags must
        // be set before saving.
        linCancelTimes.setTag(voiceBean.cancelTimes);
        linNewTimes.setTag(voiceBean.newTimes);
        linRefundTimes.setTag(voiceBean.refundTimes);
        switchVoice.setChecked(voiceBean.voiceTip);
        switchShake.setChecked(voiceBean.shakeTip);
        seekBar.setProgress(voiceBean.voice);
        // Applies the stored volume to the device on open, with FLAG_PLAY_SOUND giving an audible
        // cue.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, voiceBean.voice, AudioManager.FLAG_PLAY_SOUND);


        // Attached before setChecked so that the initial state also enables or disables the
        // dependent controls; if mesTip equals the switch's current state, the listener does not
        // fire.
        switchMes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEnable(isChecked, switchShake, switchVoice, seekBar, linCancelTimes, linCancelVoice, linNewTimes, linNewVoice, linRefundTimes, linRefundVoice);
            }
        });
        switchMes.setChecked(voiceBean.mesTip);
        switchShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Added after the initial setChecked, so opening the screen does not vibrate.
                // Turning it on gives a one-second test buzz; on a device with no vibrator the
                // switch is set back off, which fires this listener with false and does nothing.
                if (isChecked) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(1000);
                    } else {
                        switchShake.setChecked(false);
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i("BaseActivity", "i:" + i + " b:" + b);
                // Volume changes apply live and apart from save, so leaving without saving keeps
                // the new device volume but not the bean's value.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        titlebar.setRightText("保存");
        titlebar.setRightOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                MesVoiceActivity.this.showDialog("保存设置", "是否保存当前设置？", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {

                        // The shared bean is updated here, before the request is sent, so the
                        // in-memory settings change whether or not the server accepts them.
                        voiceBean.mesTip = switchMes.isChecked();
                        voiceBean.voiceTip = switchVoice.isChecked();
                        voiceBean.shakeTip = switchShake.isChecked();
                        voiceBean.voice = seekBar.getProgress();
                        voiceBean.newTimes = (Integer) linNewTimes.getTag();
                        voiceBean.cancelTimes =  (Integer) linCancelTimes.getTag();
                        voiceBean.refundTimes = (Integer) linRefundTimes.getTag();

                        Map<String, Object> map = new HashMap<>();
                        map.put("shopId", StoreInfo.getInstance().shopId);
                        // The bean is turned into a JSON string nested under "voice", and then the
                        // whole map is serialized again, so the server receives voice as a string
                        // holding JSON.
                        map.put("voice", new Gson().toJson(voiceBean));

                        RuntHTTPApi.toReApiPostJson("member/app/esshop/updateVoice", new Gson().toJson(map), new MyStringCallBack<StringDataResult>((Context) MesVoiceActivity.this.mContext, true, true) {
                            @Override
                            public void doSuccess(StringDataResult stringDataResult) {
                                // The screen closes only from this success callback.
                                MesVoiceActivity.this.showToast("保存成功");
                                MesVoiceActivity.this.finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Applies one enabled state to every given view; the master switch uses it for all dependent
     * controls.
     */
    public void setEnable(boolean enable, View... views) {
        for (View v : views) {
            v.setEnabled(enable);
        }
    }

    public void onClick(View view) {
        restrictClick(view);
        // MediaHelper.stop runs on every click, including the repeat-count rows, before any
        // preview starts.
        MediaHelper.stop();
        switch (view.getId()) {
            case R.id.lin_cancel_voice:
                MediaHelper.play(mContext, R.raw.cancel_order_tip, false);
                break;
            case R.id.lin_new_voice:
                MediaHelper.play(mContext, R.raw.new_order_tip, false);
                break;
            case R.id.lin_refund_voice:
                MediaHelper.play(mContext, R.raw.refund_order_tip, false);
                break;
            case R.id.lin_new_times:
            case R.id.lin_cancel_times:
            case R.id.lin_refund_times:
                // All three count rows share one menu of times; the picked index goes back into
                // the clicked row's tag.
                LinearLayoutWithText lin = (LinearLayoutWithText) view;
                openMenu(lin, times);
                break;
        }
    }

    public void openMenu(final LinearLayoutWithText lin, String... strings) {
        BottomMenuFragment bmf = new BottomMenuFragment(this);
        for (String str : strings) {
            bmf.addMenuItems(new MenuItem(str));
        }
        bmf.setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
            @Override
            public void onItemClick(TextView textView, int i) {
                // Shows the picked label and stores its position i as the tag; for example,
                // picking "3次(推荐)" stores 2, which save then writes as that count.
                lin.setRightText(textView.getText().toString());
                lin.setTag(i);
                Log.i("BaseActivity", "onItemClick position:" + i + " " + lin.getTag() + " " + lin.getId());
            }
        }).show();
    }
}
