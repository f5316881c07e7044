/*
 * Registration screen: onClick sends the register button to onRegister and any other clicked view
 * to onBack. onRegister validates the form, posts an A5RegUpCmd through A5CmdTransfer with this
 * activity as callback, and disables every input. The form stays locked until the callbacks report
 * back through the handler. On code 1 the handler stores sid and nick through A5MemDataManager and
 * closes the screen, and the server's msg is shown either way.
 */
package com.brivotor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.userrecord.A5CmdTransfer;
import com.brivotor.lib.userrecord.A5RegUpCmd;
import com.brivotor.lib.util.CommUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class A5RegisterActivity extends Activity implements A5HttpCallback, View.OnClickListener {
	private EditText inputAccount = null;
	private EditText inputPass = null;
	private EditText inputCfmpass = null;
	private EditText inputNick = null;
	private Button btnReg = null;
	private Button btnBack = null;
	private RadioButton optMale = null;
	private RadioButton optFemale = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(CommUtils.getResLayout(this.getPackageName(), "a5_sns_register"));
		
		inputAccount = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_input_name"));
		inputPass = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_input_pwd"));
		inputCfmpass = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_input_confirmpwd"));
		inputNick = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_input_nick"));
		btnReg = (Button)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_btn_reg"));
		btnBack = (Button)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_btn_back"));
		optMale = (RadioButton)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_opt_sex_male"));
		optFemale = (RadioButton)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_reg_opt_sex_female"));
		
		btnReg.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String msg = null;
		// Only btnReg and btnBack have this listener, so anything other than btnReg means back.
		if ( v.getId() == btnReg.getId() ) {
			msg = onRegister();
		} else {
			onBack();
		}
		// onRegister returns null after a successful post, so no toast is shown. Otherwise its
		// text is shown.
		if ( msg != null ) {
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	private String onRegister() {
		String s = null;
		String account = inputAccount.getText().toString().trim();
		String nick = inputNick.getText().toString().trim();
		String pwd = inputPass.getText().toString();
		String cfmpwd = inputCfmpass.getText().toString();
		
		// 0 means neither option is checked, 1 is male and 2 is female.
		int sex = 0;
		if ( optMale.isChecked() ) {
			sex = 1;
		} else if ( optFemale.isChecked() ) {
			sex = 2;
		}
		
		// The confirmation field is not part of this check. An empty one fails the equality test
		// below instead.
		if ( account.length() <= 0 || nick.length() <= 0
			|| pwd.length() <= 0 ) {
			s = "输入信息不全，请返仔细检查。";
			return s;
		}

		Pattern pattern;
		// Checks run in order: email shape (find, so a matching part is enough), nick length and
		// characters, password length 6 to 20, then password characters. The first failure's text
		// is returned.
		if ( ! pwd.equals(cfmpwd) ) {
			s = "两次输入的密码不一致。";
			return s;
		} else {
			// 判断帐户是否是合法的电子邮件名称
			// 1.首先指定正则表达式
			String regEx = "[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+";
			// 2.指定表达式编译模式
			pattern = Pattern.compile(regEx);
			if(!pattern.matcher(account).find()){
				s = "账户必须是合法的邮箱";
				return s;
			}
			String nickReg = "[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+";
			pattern = Pattern.compile(nickReg);
			// Length counts UTF-16 chars, so a 20-character nick passes and a 21-character one
			// fails.
			if ( nick.length() > 20 ) {
				s = "昵称不能超过20个字";
				return s;
			} else if(pattern.matcher(nick).find()) {
				s = "昵称不能含有特殊字符.";
				return s;
			}
			// For example, length 5 fails, 6 and 20 pass, and 21 fails.
			if ( pwd.length() < 6 ) {
				s = "密码长度不能少于6个字符";
				return s;
			} else if (pwd.length() > 20 ) {
				s = "密码长度不能超过个20字符";
				return s;
			}
			String pwdReg = "[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+";
			pattern = Pattern.compile(pwdReg);
			if ( pattern.matcher(pwd).find() ) {
				s = "密码只能包含数字、字母和下划线";
				return s;
			}
			
			// This text stays in s if post throws, so it is returned and shown. On success s is
			// reset to null.
			s = "致命错误";
		}
		
		
		try {

			A5RegUpCmd cmd = new A5RegUpCmd();
			cmd.setAccount(account);
			cmd.setNick(nick);
			cmd.setPwd(pwd);
			cmd.setSex(sex);

			A5CmdTransfer.post(getString(CommUtils.getResString(getPackageName(), "a5_sns_url")), cmd, this);

			// Locks the whole form, including btnReg, so no second request can be sent while this
			// one is pending.
			inputAccount.setEnabled(false);
			inputCfmpass.setEnabled(false);
			inputNick.setEnabled(false);
			inputPass.setEnabled(false);
			inputCfmpass.setEnabled(false);
			optMale.setEnabled(false);
			optFemale.setEnabled(false);
			btnReg.setEnabled(false);
			btnBack.setEnabled(false);
			
			s = null;
		} catch (Exception e) {
		}
		
		return s;
	}
	
	/**
	 * Finishes first and then opens the login screen, so this screen is not returned to.
	 */
	private void onBack() {
		this.finish();
		CommUtils.gotoActivity(this, A5LoginActivity.class);
	}

	@Override
	public void onFinished(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			Message msg = new Message();
			msg.obj = json;
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(String msg) {
		handler.sendEmptyMessage(2);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// For what 1, the toast shows the server's msg whether or not code is 1. If any field
			// read throws, a network-error toast is shown instead.
			switch (msg.what) {
			case 1:
				JSONObject json = (JSONObject) msg.obj;
				try {
					int errno = json.getInt("code");
					if (errno == 1) {
						String sid = json.getString("sid");
						String nick = json.getString("nick");
						A5MemDataManager.shareDataManager().setEncryptValue("sid", sid);
						A5MemDataManager.shareDataManager().setEncryptValue("nick", nick);

						A5RegisterActivity.this.finish();
					}

					Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
				}
			case 2:
				break;
			default:
				break;
			}
			
			// Reached for every message, so the form is unlocked after success, server rejection
			// or network error alike.
			inputAccount.setEnabled(true);
			inputCfmpass.setEnabled(true);
			inputNick.setEnabled(true);
			inputPass.setEnabled(true);
			inputCfmpass.setEnabled(true);
			optMale.setEnabled(true);
			optFemale.setEnabled(true);
			btnReg.setEnabled(true);
			btnBack.setEnabled(true);
			
			super.handleMessage(msg);
		}
	};

}
