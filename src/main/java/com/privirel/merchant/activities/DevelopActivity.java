/*
 * Lets a developer choose http or https, host, port and path, and shows the resulting server URL
 * live as any of them changes. onCreate looks up the views, attaches one watcher to the three text
 * fields plus a radio-group listener, then restores the last saved values, which rebuilds the URL
 * through the same listeners. doConfirm saves the four inputs to project preferences, copies the
 * displayed URL into RuntHTTPApi.SERVER_URL and closes with RESULT_OK.
 */
package com.privirel.merchant.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.utils.RuntHTTPApi;

public class DevelopActivity extends BaseActivity {
	RadioGroup group;

	RadioButton radioHttp;
	RadioButton radioHttps;
	EditText editIp;
	EditText editPort;
	EditText editProject;
	TextView txtHttpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.develop);

		group = findViewById(R.id.radiogroup);
		// Registered before radioHttp and the text fields are assigned; it only runs on a check
		// change, the earliest of which comes from initHistory after every field is set.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateUrl(radioHttp.isChecked(), editIp.getText().toString(), editPort.getText().toString(), editProject.getText().toString());
			}
		});

		radioHttp = findViewById(R.id.radio_http);
		radioHttps = findViewById(R.id.radio_https);
		editIp = findViewById(R.id.edit_ip);
		editPort = findViewById(R.id.edit_port);
		editProject = findViewById(R.id.edit_project);
		txtHttpUrl = findViewById(R.id.txt_http_url);

		editPort.addTextChangedListener(watcher);
		editIp.addTextChangedListener(watcher);
		editProject.addTextChangedListener(watcher);

		// Each setText fires the watcher and each setChecked fires the group listener, so once
		// editPort is filled last, txtHttpUrl reflects all restored values.
		initHistory();
	}

	private void initHistory() {
		boolean http = getBooleanProjectPrefrence("dev_http");
		String ip = getStringProjectPrefrence("dev_ip");
		String port = getStringProjectPrefrence("dev_port");
		String project = getStringProjectPrefrence("dev_project");

		radioHttp.setChecked(http);
		radioHttps.setChecked(!http);
		editIp.setText(ip);
		editProject.setText(project);
		editPort.setText(port);
	}

	private void updateUrl(boolean isHttp, String ip, String port, String project) {
		String url = (isHttp ? "http" : "https") + "://" + ip +
				(port.equals("") ? "" : ":" + port) +
				(project.equals("") ? "/" : "/" + project + "/");
		txtHttpUrl.setText(url);

	}

	/**
	 * Created as a field initializer, so it already exists when onCreate adds it to the text
	 * fields.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateUrl(radioHttp.isChecked(), editIp.getText().toString(), editPort.getText().toString(), editProject.getText().toString());
		}
	};

	public void doConfirm(View view) {
		putBooleanProjectPrefrence("dev_http", radioHttp.isChecked());
		putStringProjectPrefrence("dev_ip", editIp.getText().toString());
		putStringProjectPrefrence("dev_port", editPort.getText().toString());
		putStringProjectPrefrence("dev_project", editProject.getText().toString());

		// Uses the text shown on screen rather than rebuilding it, so the live URL is exactly what
		// becomes the server address.
		RuntHTTPApi.SERVER_URL = txtHttpUrl.getText().toString();
		setResult(RESULT_OK);
		finish();
	}
}
