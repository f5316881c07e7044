/*
 * Lets the player get a name from NameConfig's random generator and confirm it. The random button
 * stores the name on user and shows it in the label. Confirming saves a non-empty name through
 * UserData and removes the layer; an empty name shows a toast instead. handleEvent always returns
 * true, so the layer blocks touches to anything beneath it.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XLabel;

import android.widget.EditText;
import android.widget.Toast;

import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.NameConfig;
import com.raldador.tar2.data.UserInfo;

public class InputNameLayer extends ComponentBase implements XActionListener {
	UserInfo user = null;
	XButtonGroup buttons = new XButtonGroup();
	EditText editText;
	XButton btn_random_name = null;
	XButton btn_sure = null;
	XLabel label_user_name = null;
	
	public InputNameLayer() {
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		if(event.getSource() == btn_random_name){
			user.str_name = NameConfig.instance().getRandomName();
			label_user_name.setString(user.str_name);
		}
		else if(event.getSource() == btn_sure){
			// An empty name is not saved, and the layer stays open.
			if(user.str_name.length() > 0) {
				UserData.instance().setUserName(user.str_name);
				removeFromParent();
			}
			else {
				// The toast is posted through runOnUiThread because Android toasts must be created
				// on the UI thread, not the game loop thread.
				XTool.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {  
						Toast.makeText(XTool.getActivity(), "请使用随机取名", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
	
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(buttons != null){
			buttons.cycle();
		}
	}
	
	public boolean handleEvent(XMotionEvent event){
		if(super.handleEvent(event)){
			return true;
		}
		if(buttons != null && buttons.handleEvent(event)){
			return true;
		}
		return true;
	}

	@Override
	public void init() {
	}

}
