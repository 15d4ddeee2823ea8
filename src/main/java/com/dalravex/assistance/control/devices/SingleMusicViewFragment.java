/*
 * Drives a music player device from a panel of source, tone, volume and playback controls. Each
 * control ends in actionTask, which builds one request for this device and adds a line value of 0.
 * Unless the request already names an audio source, actionTask also adds the source of whichever
 * source button is checked, then hands the request to action. Volume and the power flag are
 * tracked only locally: the two volume buttons step volume, which is also sent as the pitch value,
 * while on_off flips on each power press. initView must run, through addView, before any handler,
 * because every handler reads the buttons it looks up.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;

/**
 * 主音箱
 */

public class SingleMusicViewFragment extends AbstractEqtFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioButton mp3_btn;
    private RadioButton cd_btn;
    private RadioButton radio_btn;
    private RadioButton aux_btn;
    private TextView font_music_on_off;
    private RadioButton font_high_voice;
    private RadioButton font_low_voice;
    private TextView font_increased_voice;
    private TextView font_decreased_voice;
    private TextView font_music_previous;
    private TextView font_music_play;
    private TextView font_music_pause;
    private TextView font_music_stop;
    private TextView font_music_next;
    private TextView label_voice;
    private int mSelectRoom;
    /**
     * Local volume level, kept between 0 and 14 by voiceListener and reused as the value for both
     * pitch commands.
     */
    private int volume = 0;
    /**
     * Only read once, to give label_voice its starting text of 0.
     */
    private int curVoice = 0;
    /**
     * Assumed power state; starts false, so the first power press sends ON.
     */
    private boolean on_off = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        read();
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching so initView can look up and wire its controls
        // before it is added to container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.equipment_single_music, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        initView(view);
        showBackBtn(true);
        container.addView(view);
    }

    private void initView(ViewGroup view) {

        font_music_on_off = view.findViewById(R.id.font_music_on_off);
        mp3_btn = view.findViewById(R.id.mp3_btn);
        cd_btn = view.findViewById(R.id.cd_btn);
        radio_btn = view.findViewById(R.id.radio_btn);
        aux_btn = view.findViewById(R.id.aux_btn);
        font_high_voice = view.findViewById(R.id.font_high_voice);
        font_low_voice = view.findViewById(R.id.font_low_voice);
        font_increased_voice = view.findViewById(R.id.font_increased_voice);
        font_decreased_voice = view.findViewById(R.id.font_decreased_voice);
        font_music_previous = view.findViewById(R.id.font_music_previous);
        font_music_play = view.findViewById(R.id.font_music_play);
        font_music_pause = view.findViewById(R.id.font_music_pause);
        font_music_stop = view.findViewById(R.id.font_music_stop);
        font_music_next = view.findViewById(R.id.font_music_next);
        label_voice = view.findViewById(R.id.label_voice);
        label_voice.setText(String.valueOf(curVoice));
        RadioGroup group_high_low_voice = view.findViewById(R.id.group_high_low_voice);
        // The same listener serves both radio groups; onCheckedChanged separates them by the
        // checked button's id.
        group_high_low_voice.setOnCheckedChangeListener(this);
        RadioGroup group_music_type = view.findViewById(R.id.group_music_type);
        group_music_type.setOnCheckedChangeListener(this);

        font_music_on_off.setTypeface(typeface);
        font_increased_voice.setTypeface(typeface);
        font_decreased_voice.setTypeface(typeface);
        font_high_voice.setTypeface(typeface);
        font_low_voice.setTypeface(typeface);
        font_music_previous.setTypeface(typeface);
        font_music_play.setTypeface(typeface);
        font_music_pause.setTypeface(typeface);
        font_music_stop.setTypeface(typeface);
        font_music_next.setTypeface(typeface);
        // The group listeners are already attached, so if these calls change which button is
        // checked they fire onCheckedChanged and send an audio-source or pitch request at
        // start-up.
        mp3_btn.setChecked(true);
        font_high_voice.setChecked(true);

        font_music_on_off.setOnClickListener(selectMusicListener);
        font_increased_voice.setOnClickListener(voiceListener);
        font_decreased_voice.setOnClickListener(voiceListener);
        font_music_previous.setOnClickListener(selectMusicListener);
        font_music_play.setOnClickListener(selectMusicListener);
        font_music_pause.setOnClickListener(selectMusicListener);
        font_music_stop.setOnClickListener(selectMusicListener);
        font_music_next.setOnClickListener(selectMusicListener);
    }

    View.OnClickListener voiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.font_decreased_voice:
                    // Each press moves the level by 2, and then the value is clamped: from 14 an
                    // increase gives 16 and is held at 14, from 0 a decrease gives -2 and is held
                    // at 0.
                    volume = volume - 2;
                    break;
                case R.id.font_increased_voice:
                    volume = volume + 2;
                    break;
            }

            if (volume >= 14)
                volume = 14;
            if (volume <= 0)
                volume = 0;
            // The clamped value is shown and sent even when clamping left it unchanged, so
            // pressing at a limit still sends a request.
            label_voice.setText(String.valueOf(volume));
            actionTask(HA_CMDID_E.HA_CMDID_DEV_VOLUME, HA_ATTRID_E.HA_ATTRID_VOLUME, String.valueOf(volume), true);
        }
    };
    View.OnClickListener selectMusicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.font_music_on_off://开关机状态
                    // on_off is flipped by the press itself, not by any reply, so it can differ
                    // from the device's real power state.
                    if (on_off) {
                        actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), true);
                        on_off = false;
                    } else {
                        on_off = true;
                        actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), true);
                    }
                    break;
                // Previous and next share the track command and differ only in the track value;
                // play, pause and stop likewise share the audio-play command.
                case R.id.font_music_previous:
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PREVIOUS), true);
                    break;
                case R.id.font_music_play:
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_START), true);
                    break;
                case R.id.font_music_pause:
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SUSPEND), true);
                    break;
                case R.id.font_music_stop:
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_PLAY, HA_ATTRID_E.HA_ATTRID_PLAY_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP), true);
                    break;
                case R.id.font_music_next:
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_MUSIC_TRACK, HA_ATTRID_E.HA_ATTRID_MUSIC_TRACK, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_NEXT), true);
                    break;
            }

        }
    };

    /**
     * show_line true adds the line attribute with value 0; every caller in this class passes true.
     */
    private void actionTask(HA_CMDID_E cmdid_e, HA_ATTRID_E attrIdE, String value, boolean show_line) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML xml = pm.getAttrEditable();
        xml.setCmdId(cmdid_e);
        xml.setEqName(getDevicesEntity().getName());
        // HA_ATTRID_INVALID lets a caller send a command with no attribute value of its own; no
        // caller here passes it.
        if (attrIdE != HA_ATTRID_E.HA_ATTRID_INVALID) {
            xml.setValue(attrIdE, value);
        }
        if (show_line)
            xml.setValue(HA_ATTRID_E.HA_ATTRID_LINE, String.valueOf(0));
        // Source requests from onCheckedChanged already carry AUDIO_SRC, so this fallback adds the
        // checked source only to the other commands; if no source button is checked, none is
        // added.
        if (!xml.existAttr(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC)) {
            if (mp3_btn.isChecked()) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3));
            } else if (cd_btn.isChecked()) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD));
            } else if (radio_btn.isChecked()) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO));
            } else if (aux_btn.isChecked()) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1));
            }
        }
        action(pm);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Choosing a source sends the source command with that source; the fallback in
            // actionTask then leaves it alone.
            case R.id.mp3_btn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MP3), true);
                break;
            case R.id.cd_btn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DVD), true);
                break;
            case R.id.radio_btn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_RADIO), true);
                break;
            case R.id.aux_btn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_AUDIO_SRC, HA_ATTRID_E.HA_ATTRID_AUDIO_SRC, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUX1), true);
                break;
            // Both tone buttons send the current volume level as the pitch value and show it in
            // label_voice; nothing here tracks a separate pitch level.
            case R.id.font_low_voice:
                label_voice.setText(String.valueOf(volume));
                actionTask(HA_CMDID_E.HA_CMDID_DEV_LOW_PITCH, HA_ATTRID_E.HA_ATTRID_LOW_PITCH, String.valueOf(volume), true);
                break;
            case R.id.font_high_voice:
                label_voice.setText(String.valueOf(volume));
                actionTask(HA_CMDID_E.HA_CMDID_DEV_HIGH_PITCH, HA_ATTRID_E.HA_ATTRID_HIGH_PITCH, String.valueOf(volume), true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        // After the base handling, the low and high pitch values of the reply are only logged;
        // nothing on the panel is updated from them.
        super.updateUI(msg);
        String lowPitch=msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LOW_PITCH);
        String highPitch=msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_HIGH_PITCH);
        Log.e("Stone",lowPitch);
        Log.e("Stone",highPitch);
    }
}
