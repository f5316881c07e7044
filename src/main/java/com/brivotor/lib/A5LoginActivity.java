/*
 * Login screen: it checks the account and password locally, posts an A5LoginUpCmd through
 * A5CmdTransfer with this activity as callback, and locks its buttons until a reply comes back.
 * The callbacks wrap the outcome in a Message for the handler: what 1 carries parsed JSON, and
 * what 2 means an error or bad JSON. The handler is built with the activity, so it runs on the
 * main thread. On code 1 it stores sid and nick through A5MemDataManager and closes the screen.
 */
package com.brivotor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivotor.lib.data.A5MemDataManager;
import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.userrecord.A5CmdTransfer;
import com.brivotor.lib.userrecord.A5LoginUpCmd;
import com.brivotor.lib.util.CommUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class A5LoginActivity extends Activity implements A5HttpCallback {
	private Button btnSure = null;
	private Button btnCancle = null;
	private Button btnRegister = null;
	private EditText inputName = null;
	private EditText inputPassword = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(CommUtils.getResLayout(this.getPackageName(), "a5_sns_login"));
		
		btnSure = (Button)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_login_btn_sure"));
		btnCancle = (Button)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_login_btn_cancle"));
		btnRegister = (Button)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_login_btn_register"));
		inputName = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_login_input_name"));
		inputPassword = (EditText)findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_login_input_password"));
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = inputName.getText().toString().trim();
				String password = inputPassword.getText().toString();
				// The account is trimmed but the password is not, so a password made only of
				// spaces counts as non-empty here.
				if ( account.length() <= 0 || password.length() <= 0 ) {
					Toast.makeText(getApplicationContext(), "用户名或密码 不能为空。", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 判断帐户是否是合法的电子邮件名称
				// 1.首先指定正则表达式
				String regEx = "[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+";
				// 2.指定表达式编译模式
				Pattern pattern = Pattern.compile(regEx);
				if(!pattern.matcher(account).find()){
					Toast.makeText(getApplicationContext(), "用户名格式错误，请返回检查。", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String pwdReg = "[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+";
				pattern = Pattern.compile(pwdReg);
				// Rejects the password if it holds any listed punctuation mark or a space.
				// Letters, digits, underscores and any other characters pass.
				if(pattern.matcher(password).find()){
					Toast.makeText(getApplicationContext(), "密码只能包含数字、字母和下划线。", Toast.LENGTH_SHORT).show();
					return;
				}
				//提交登录数据
				try {
					A5LoginUpCmd cmd = new A5LoginUpCmd();
					cmd.setAccount(account);
					cmd.setPwd(password);
					
					A5CmdTransfer.post(A5LoginActivity.this.getString(CommUtils.getResString(getPackageName(), "a5_sns_url")), cmd, A5LoginActivity.this);

					// The buttons are locked only after post returns without throwing. The handler
					// unlocks them when a reply or an error arrives.
					btnSure.setEnabled(false);
					btnSure.setText("登陆中...");
					btnCancle.setEnabled(false);
					btnRegister.setEnabled(false);
				} catch (Exception e) {
					
				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommUtils.gotoActivity(A5LoginActivity.this, A5RegisterActivity.class);
				finish();
			}
		});	
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
		// If reading any field throws, tip keeps its initial data-error text, and that text is
		// shown.
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				JSONObject json = (JSONObject)msg.obj;
				int errno = 0;
				String tip = "网络数据异常。";
				try {
					errno = json.getInt("code");
					if ( errno == 1 ) {
						String sid = json.getString("sid");
						String nick = json.getString("nick");
						A5MemDataManager.shareDataManager().setEncryptValue("sid", sid);
						A5MemDataManager.shareDataManager().setEncryptValue("nick", nick);
						
						A5LoginActivity.this.finish();
						
						tip = nick + " 你好，欢迎回来。";
					} else {
						tip = json.getString("msg");
					}
				} catch (JSONException e) {
				}
				// An empty server msg produces no toast.
				if (tip.length() > 0) {
				    Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			
			// This runs for every message, including what 2, so the form is usable again after any
			// failure.
			btnSure.setEnabled(true);
			btnSure.setText("确定");
			btnCancle.setEnabled(true);
			btnRegister.setEnabled(true);
			super.handleMessage(msg);
		}
	};

}
