/*
 * Covers two screens opened from the settings home: message sound and vibration options, and
 * feedback. Each test follows the activity that SetUpActivity started and drives its widgets. It
 * then checks toasts and whether the screen finishes, and for sound settings it also checks the
 * JSON the server saved.
 */
package com.privirel.merchant.setting;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.setting.OpinionActivity;
import com.privirel.merchant.activities.setting.SetUpActivity;
import com.privirel.merchant.activities.setting.voice.MesVoiceActivity;
import com.privirel.merchant.wedgets.LinearLayoutWithText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Message sound and vibration settings, feedback. */
public class VoiceAndOpinionTest extends SettingsTestBase {

    @Test
    public void voiceSettingsArePreviewedAndSaved() throws Exception {
        // Robolectric plays no audio: every data source counts as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.line_mes_voice).performClick();
        MesVoiceActivity voice = follow(setUp, MesVoiceActivity.class);
        LinearLayoutWithText newTimes = voice.findViewById(R.id.lin_new_times);
        // The new-order repeat count starts at three, marked as recommended.
        assertEquals("3次(推荐)", newTimes.getRightText());

        ((SwitchMaterial) voice.findViewById(R.id.switch_mes)).setChecked(true);
        // The repeat-count row must be enabled once the message switch is on.
        assertTrue(newTimes.isEnabled());
        ((SwitchMaterial) voice.findViewById(R.id.switch_voice)).setChecked(true);
        ((SeekBar) voice.findViewById(R.id.seekbar)).setProgress(5);
        // The volume slider writes straight to the music stream, so a progress of 5 gives a stream
        // volume of 5.
        AudioManager audio = (AudioManager) voice.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Tapping the sound row previews it; under the media info set above, every clip lasts one
        // second.
        voice.findViewById(R.id.lin_new_voice).performClick();
        idle(400);
        newTimes.performClick();
        // The repeat-count choices appear in the latest dialog; findText walks its view tree for
        // the label that reads exactly 5次.
        Dialog menu = ShadowDialog.getLatestDialog();
        findText(menu.getWindow().getDecorView(), "5次").performClick();
        assertEquals("5次", newTimes.getRightText());

        idle(400);
        voice.findViewById(R.id.rel_right).performClick();
        confirm();
        waitFor(voice::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The data field holds the settings as JSON text, so it is parsed a second time into an
        // object.
        JsonObject saved = JsonParser.parseString(api("member/app/esshop/selectVoice?shopId=1").get("data").getAsString()).getAsJsonObject();
        assertTrue(saved.get("mesTip").getAsBoolean());
        assertTrue(saved.get("voiceTip").getAsBoolean());
        assertEquals(5, saved.get("voice").getAsInt());
        assertEquals(3, saved.get("newTimes").getAsInt());
        assertEquals(2, saved.get("cancelTimes").getAsInt());
    }

    @Test
    public void feedbackNeedsTextAndThenCloses() throws Exception {
        SetUpActivity setUp = openSettings();
        setUp.findViewById(R.id.line_opinion).performClick();
        OpinionActivity opinion = follow(setUp, OpinionActivity.class);
        // Submitting with no description only shows a toast and keeps the screen open.
        opinion.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入意见描述", ShadowToast.getTextOfLatestToast());
        ((EditText) opinion.findViewById(R.id.edit_intro)).setText("希望增加按月统计");
        idle(400);
        opinion.findViewById(R.id.txt_submit).performClick();
        confirm();
        // Right after confirming, the screen is still open; the success toast and the finish
        // appear only after idle(1000).
        assertFalse(opinion.isFinishing());
        idle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());
    }
}
