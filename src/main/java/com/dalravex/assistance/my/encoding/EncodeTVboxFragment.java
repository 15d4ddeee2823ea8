/*
 * Lets the user test the infrared codes of one candidate TV box model. onStart rebuilds a map from
 * function names to CodeBean entries out of the fragment arguments, and addView wires the box
 * remote's buttons to this fragment. A button press turns into a lookup key, and the stored code
 * is sent as a request message through the AssistanceManager message manager. The map must be
 * filled in onStart before any press is handled. The add button in the title forwards the same
 * arguments to EncodeSaveFragment, and each resume shows the prompt to check every button.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class EncodeTVboxFragment extends BaseTitleFragment implements
		View.OnClickListener {
	/**
	 * Maps function keys such as "power", "next" or "#" to code entries; also holds "ext_code",
	 * "code_type" and "sub_type", which shape every sent message.
	 */
	private Map<String, CodeBean> map_cmd;
	private List<View> buttons;
	/**
	 * Fragment arguments, reused for the code map, the title text and the save screen.
	 */
	private Bundle bundle;
	private MessageDialog msgDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgDialog = new MessageDialog(getActivity());
		bundle = getArguments();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Called on each start, so the map always reflects the current arguments.
		initCode();
	}

	/**
	 * 初始化默认码
	 */
	private void initCode() {
		map_cmd = new HashMap<>();
		// A stored SerializableMap under "cmd" is used as is; otherwise the JSON text under
		// "cmdStr" is parsed.
		SerializableMap sMap = (SerializableMap) bundle.get("cmd");
		if (sMap != null) {
			map_cmd = sMap.getMap();
		} else {
			// 解析字符串，转化成对象
			String jsonStr = bundle.getString("cmdStr");
			Map<String, Object> jsonMap = JSON.parseObject(jsonStr);
			Set<Entry<String, Object>> entrys = jsonMap.entrySet();
			for (Entry<String, Object> entry : entrys) {
				// The value is turned into text again and parsed as a CodeBean, giving one typed
				// entry per function key.
				String json_value = entry.getValue() + "";
				CodeBean value = JSON.parseObject(json_value, CodeBean.class);
				map_cmd.put(entry.getKey(), value);
			}
		}
	}

	@Override
	public void addView(LayoutInflater inflater, ViewGroup frameLayout) {
		ViewGroup controlLayout = (ViewGroup) inflater.inflate(
				R.layout.equipment_encode_tv, frameLayout);
		// Builds the title from three argument strings joined by "_", e.g. "A", "B", "C" gives
		// "A_B_C"; an absent key prints as "null".
		titleTextV.setText(bundle.getString("type_name") + "_"
				+ bundle.getString("brand_name") + "_"
				+ bundle.getString("model_rmodel"));
		initView(controlLayout);
		showBackBtn(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		label_settingBtn.setVisibility(View.VISIBLE);
		label_settingBtn.setText("添加");
		label_settingBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pushes the save screen into the same container and passes it the unchanged
				// bundle for this model.
				UIHelper.addFragmentToBack(getActivity(),
						R.id.fl_content_mine, EncodeSaveFragment.class
						.getName(), bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the instruction dialog appears again after returning from the
		// save screen.
		msgDialog.show("请依次校验每个按钮功能,确认成功后点击右上角添加。否则请选择其他型号进行校验。",
				false);
	}

	/**
	 * 为各按钮注册点击事件
	 */
	private void initView(ViewGroup view) {
		List<Integer> id = new ArrayList<Integer>();
		id.add(R.id.tv_mute);//静音
		id.add(R.id.tv_on_off);//电源
		id.add(R.id.tv_channel_increase);//频道+
		id.add(R.id.tv_channel_decrease);//频道-
		id.add(R.id.tv_ok);
		id.add(R.id.tv_command_up);
		id.add(R.id.tv_command_left);
		id.add(R.id.tv_command_down);
		id.add(R.id.tv_command_right);
		id.add(R.id.tv_voice_increase);//音量+
		id.add(R.id.tv_voice_decrease);
		id.add(R.id.tv_one);//数字1
		id.add(R.id.tv_two);
		id.add(R.id.tv_three);
		id.add(R.id.tv_four);
		id.add(R.id.tv_five);
		id.add(R.id.tv_six);
		id.add(R.id.tv_seven);
		id.add(R.id.tv_eight);
		id.add(R.id.tv_nine);
		id.add(R.id.tv_menu);
		id.add(R.id.tv_zero);
		id.add(R.id.tv_back);
		// The box remote adds home, page up and down, setting, delete and input buttons to the TV
		// set.
		id.add(R.id.tv_home);
		id.add(R.id.tv_page_up);
		id.add(R.id.tv_page_down);
		id.add(R.id.tv_setting);
		id.add(R.id.tv_delete);
		id.add(R.id.tv_input);
		buttons = new ArrayList<View>();
		for (int i = 0; i < id.size(); i++) {
			// Kept as a plain View, so any widget type works, but each id must exist in
			// equipment_encode_tv because it is used without a null check.
			View button = view.findViewById(id.get(i));
			button.setOnClickListener(this);
			buttons.add(button);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays empty for unknown ids, and a missing map entry also gives "".
		String cmd = "";
		switch (v.getId()) {
		case R.id.tv_back:
			cmd = queryValue("back");
			break;
		case R.id.tv_channel_decrease:
			cmd = queryValue("ch-");
			break;
		case R.id.tv_channel_increase:
			cmd = queryValue("ch+");
			break;
		case R.id.tv_command_down:
			cmd = queryValue("down");
			break;
		case R.id.tv_command_left:
			cmd = queryValue("left");
			break;
		case R.id.tv_command_right:
			cmd = queryValue("right");
			break;
		case R.id.tv_command_up:
			cmd = queryValue("up");
			break;

		case R.id.tv_eight:
			cmd = queryValue("8");
			break;
		case R.id.tv_five:
			cmd = queryValue("5");
			break;
		case R.id.tv_four:
			cmd = queryValue("4");
			break;
		case R.id.tv_menu:
			cmd = queryValue("menu");
			break;
		case R.id.tv_mute:
			cmd = queryValue("mute");
			break;
		case R.id.tv_nine:
			cmd = queryValue("9");
			break;
		case R.id.tv_ok:
			cmd = queryValue("ok");
			break;
		case R.id.tv_on_off:
			cmd = queryValue("power");
			break;
		case R.id.tv_one:
			cmd = queryValue("1");
			break;
		case R.id.tv_seven:
			cmd = queryValue("7");
			break;
		case R.id.tv_six:
			cmd = queryValue("6");
			break;
		case R.id.tv_three:
			cmd = queryValue("3");
			break;
		case R.id.tv_two:
			cmd = queryValue("2");
			break;
		case R.id.tv_voice_decrease:
			cmd = queryValue("vol-");
			break;
		case R.id.tv_voice_increase:
			cmd = queryValue("vol+");
			break;
		case R.id.tv_zero:
			cmd = queryValue("0");
			break;
		// Page buttons use the keys "previous" and "next"; home sends "boot" and input sends "#".
		case R.id.tv_page_up:
			cmd = queryValue("previous");
			break;
		case R.id.tv_page_down:
			cmd = queryValue("next");
			break;
		case R.id.tv_setting:
			cmd = queryValue("set");
			break;
		case R.id.tv_delete:
			cmd = queryValue("del");
			break;
		case R.id.tv_home:
			cmd = queryValue("boot");
			break;
		case R.id.tv_input:
			cmd = queryValue("#");
			break;

		default:
			break;
		}
		// Empty or null codes send nothing, so buttons whose function has no code stay silent.
		if (!TextUtils.isEmpty(cmd))
			actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, cmd);
	}

	private void actionMessage(HA_CMDID_E cmdid, String value) {
		ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML controlXML = message.getAttrEditable();
		controlXML.setCmdId(cmdid);
		controlXML.setEqName("0");
		// Prefixes the button code with ext_code, e.g. "P" plus "Q" gives "PQ"; when code_type
		// maps to the custom code type, the prefix is dropped and an empty device id is sent.
		String ext_code = queryValue("ext_code");
		if (zyt.str2ha_attr(queryValue("code_type")) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
			ext_code = "";
			controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, "");
		}
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, ext_code
				+ value);
		controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE,
				queryValue("code_type"));
		controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE,
				queryValue("sub_type"));
		// Writes the whole request XML to the log at error level.
		LogUtil.e("actionMessage", "发送消息：" + message.toXml());
		AssistanceManager.getmAssistanceManager().getmZytCore()
				.getmMessageManager().sendMessage(message);
	}

	/**
	 * 根据具体功能获取红外码
	 */
	private String queryValue(String fun) {
		// A null map or an absent key yields "", which onClick treats as nothing to send.
		if (map_cmd == null || map_cmd.get(fun) == null)
			return "";
		return map_cmd.get(fun).getSrc();
	}

	@Override
	public void back() {
		// getFragmentManager returns null when the fragment is not attached to an activity, so the
		// pop is skipped in that case.
		if(getFragmentManager()!=null)
			getFragmentManager().popBackStack();
	}
}
