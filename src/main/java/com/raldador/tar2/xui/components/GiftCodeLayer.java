/*
 * Gift code entry dialog. init() builds a dimmed panel holding an input field, an OK button and a
 * cancel button, all in one button group that cycle and handleEvent drive. Tapping the field opens
 * an Android text dialog on the UI thread; its text is stored in code and echoed on the label. OK
 * validates code on the game handler and, if it passes, hands it to LibGiftCodeSdk along with an
 * XGSCoverHandler. A message 0 back on that handler shows its text in a story dialog, and the end
 * of that dialog removes this layer; cancel removes the layer directly.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.pay.LibGiftCodeSdk;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class GiftCodeLayer extends ComponentBase implements XActionListener{
	XButtonGroup buttons=new XButtonGroup();
	XButton btn_input= null;
	XButton btn_cancel=null;
	XButton btn_enter=null;
	XLabel label_user_name=null;
	RelativeLayout rootView=null;
	public EditText editText;
	
	
	/**
	 * Receives replies for the view; what 0 carries a String that is shown through story(), and
	 * other codes are ignored.
	 */
	private class XGSCoverHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String strContent = (String) msg.obj;
				story(strContent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Last confirmed code, trimmed; it stays empty until the input dialog's OK button is pressed.
	 */
	String code = "";
	boolean sure_btn_pressed = false;
	
	XActionListener listener = null;
	public GiftCodeLayer(XActionListener l){
		listener = l;
		init();
	}
	/**
	 * 弹出礼包码输入对话框
	 */
	private void showInputDialog() {
		// editText doubles as an open-dialog flag: it is set when the dialog is built and cleared
		// by either dialog button, so a second tap while the dialog is open does nothing.
		if(editText==null){
			Runnable runnableinput = new Runnable() {
				public void run() {
					editText=new EditText(XTool.getActivity());
					if(code.length()>0)
						editText.setText(code);
					new AlertDialog.Builder(XTool.getActivity()).setTitle("输入礼包码：")//设置对话框标题
					.setView(editText)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Only the trimmed text is checked later, while the label shows the
							// text exactly as typed.
							code = editText.getText().toString().trim();
							String user_name_str=editText.getText().toString();
							label_user_name.setString(user_name_str);
							label_user_name.setVisible(true);
							label_user_name.setColor(0xffffffff);
							editText = null;
						}
					})//设置确定按钮
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							editText = null;
						}
					})//设置取消按钮
					.setCancelable(false)
					.show();//创建出对话框并显示哦
					editText.setHint("请输入礼包码");
					editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Caps the field at 20 characters, the longest length the OK check
						// accepts; longer text is cut back to its first 20.
						if(editText.getText().length()>20){
							editText.setText(editText.getText().subSequence(0, 20));
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
					});
					
					
				}//end run
			};
			XTool.getActivity().runOnUiThread(runnableinput);
		}
	}
	/**
	 * Wraps the reply in a single StoryInfo line, turning null or empty text into an empty line;
	 * the story's end event removes this layer.
	 */
	private void story(String str_conversation){
		StoryInfo info=new StoryInfo();
		info.id = 0;
		info.role_id = 14;
		info.role_name = "吴振天";
		if(str_conversation!=null&&str_conversation.length()>0){
			info.str_conversation = str_conversation;
		}else{
			info.str_conversation = "";
		}
		info.role_station = 1;//左右位置
		info.color_id = 1;
		LinkedList<StoryInfo>list= new LinkedList<StoryInfo>();
		list.add(info);
		StoryLayer story=new StoryLayer(list, new XActionListener(){
			@Override
			public void actionPerformed(XActionEvent e) {
				GiftCodeLayer.this.removeFromParent();
			}
		});
		getXGS().addComponent(story);
	}
@Override
public void actionPerformed(XActionEvent e) {
		if(e.getSource()==btn_cancel){
			removeFromParent();
		}else if(e.getSource()==btn_enter){
			
			// The checks run on the XTool handler and read whatever code holds when the Runnable
			// runs.
			XTool.getHandler().post(new Runnable(){
				public void run(){
					if(code.length()<=0){
						Toast.makeText(Utils.getActivity(), "您还没有输入礼包码！",
								Toast.LENGTH_SHORT).show();
					
					}else
					if(code.length()<7||code.length()>20){
						Toast.makeText(Utils.getActivity(), "礼包码格式错误！",
								Toast.LENGTH_SHORT).show();
					}else{
						LibGiftCodeSdk.getInstance().setCode(code);	// 保存礼包码
						LibGiftCodeSdk.getInstance().setViewHandler(new XGSCoverHandler());
						Handler handler = LibGiftCodeSdk.getInstance().getLibGiftCodeHandler();
						// The obj of message 0 is this Runnable, not the layer; the answer comes
						// back through the XGSCoverHandler set just before.
						handler.sendMessage(handler.obtainMessage(0, this));
					}
					
				}
			});
		}else if(e.getSource()==btn_input){
			showInputDialog();
		
		}
	
}
	/**
	 * 清理编辑
	 */
	public void cleanupEdit(){
		// The listener is called with a null event at most once, because it is cleared right after
		// the call; otherwise the layer just removes itself.
		if(listener!=null&&sure_btn_pressed){
			listener.actionPerformed(null);
			listener = null;
		}else{
			removeFromParent();
		}		
	}
	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if(buttons!=null)
			buttons.cycle();
	}
	/**
	 * super.handleEvent goes first, then the button group; true is returned on every path.
	 */
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e))
			return true;
		if(buttons!=null){
			if(buttons.handleEvent(e)) return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		XColorRect layer = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(layer);
		layer.setAlpha(0.7f);
		XSprite bg=new XSprite(ResDefine.COVERVIEW.FENGMIAN_TANKUANG0_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		
		//标题--弹出礼包码 
		XSprite title = new XSprite(ResDefine.COVERVIEW.LINGQULIBAO_TEXT);
		title.setPos(0, -bg.getHeight() * 0.5f+title.getHeight()-15);
		bg.addChild(title);
		
		XLabel title_label = new XLabel("请输入礼包码", 28,3);
		title_label.setPos(0, -50);
		bg.addChild(title_label);
		
		XSprite user_name_bg=new XSprite(ResDefine.INPUTNAMEVIEW.SHURU_BG);
		user_name_bg.setAnchorPoint(0f, 0f);
		// Anchored at its top-left corner and shifted left by half its width, so the field is
		// centred horizontally on the panel.
		user_name_bg.setPos(-user_name_bg.getWidth() * 0.5f, -15);
		bg.addChild(user_name_bg);
		
		// Invisible button covering the same rectangle as the field background, so a tap anywhere
		// on the field opens the dialog.
		btn_input=XButton.createNoImgButton((int)user_name_bg.getPosX(), (int)user_name_bg.getPosY(), 
				user_name_bg.getWidth(), user_name_bg.getHeight());
		btn_input.setActionListener(this);
		bg.addChild(btn_input);
		buttons.addButton(btn_input);
		
		label_user_name=new XLabel("请输入礼包码", 23);
		label_user_name.setAnchorPoint(0f, 1f);
		label_user_name.setPos(-user_name_bg.getWidth()+label_user_name.getWidth()+175, user_name_bg.getHeight()-label_user_name.getHeight()-10);
		// Grey placeholder; the dialog's OK button turns it white and replaces it with the typed
		// text.
		label_user_name.setColor(0xff888888);
		user_name_bg.addChild(label_user_name);
		
		btn_enter = XButton.createImgsButton(ResDefine.INPUTNAMEVIEW.QUEDING_BTN);
		btn_enter.setPos(bg.getWidth() * 0.5f - btn_enter.getWidth() - 90, bg.getHeight() * 0.5f
				- btn_enter.getHeight() - 27);
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);
		
		btn_cancel=XButton.createImgsButton("img/game_buyitem/tankuang_quxiao_btn.png");
		// Mirrors the OK button: 90 in from the left edge and 2 lower than OK.
		btn_cancel.setPos(-bg.getWidth() * 0.5f + 90, btn_enter.getPosY()+2);
		btn_cancel.setActionListener(this);
		buttons.addButton(btn_cancel);
		bg.addChild(btn_cancel);
		
	}
}
