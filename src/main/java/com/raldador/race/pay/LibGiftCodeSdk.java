/*
 * Wraps the gift-code library in a lazily created singleton. setActivity stores the activity and
 * runs init, which touches the library only if its class can be loaded, and registers the internal
 * callback. setCode passes a code on to the library. On success the callback parses the result
 * into awards, grants and saves each one, and posts a summary string to the handler given to
 * setViewHandler. A separate handler, returned by getLibGiftCodeHandler, starts the library's
 * login check on message 0.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.opevents.giftcode.LibGiftCode;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tools.Debug;

import java.util.StringTokenizer;

/** 礼包码SDK封装 */
public class LibGiftCodeSdk {
	private static LibGiftCodeSdk sdk = null;

	private LibGiftCode libGiftCode = null;
	private LibGiftCodeHandler libGiftCodeHandler = null;

	private Activity activity = null;
	private String giftCode = null;
	/**
	 * Set by checkLibGiftCodeSdk; init creates the library only when this is true, so libGiftCode
	 * stays null otherwise.
	 */
	private boolean _hasSdk = false;

	private LibGiftCodeSdk() {
		libGiftCodeHandler = new LibGiftCodeHandler();
	}

	public static LibGiftCodeSdk getInstance() {
		if (sdk == null) {
			sdk = new LibGiftCodeSdk();
		}

		return sdk;
	}

	private void init() {
		checkLibGiftCodeSdk();
		if (true == _hasSdk) {
			libGiftCode = LibGiftCode.getInstance();
			libGiftCode.init(activity);
			libGiftCode.init(activity,new LibGiftCodeCallBack());
		}
	}

	private class LibGiftCodeCallBack implements LibGiftCode.CallBack {

		/** 礼包码领取结果回调，成功时按“物品id,数量|...”发放奖励 */
		@Override
		public void backMessage(int state, String data) {
			Debug.logd("tar2_gift_code","call_state:"+state);
			if (state == 1) {
				StringBuffer msgString = new StringBuffer();
				msgString.append("恭喜您获得：");
				// Declared outside the loop, so an entry with fewer than two fields keeps the
				// previous entry's values (-100 and 0 for the first entry).
				int itemid = -100;
				int count = 0;
				// Example: "101,5|202,1" gives two awards and the message prefix, then name101*5,
				// then name202*1 followed by "!".
				StringTokenizer st = new StringTokenizer(data, "|");
				int _count = st.countTokens();
				for (int i = 0; i < _count; i++) {
					String info = st.nextToken().toString();
					StringTokenizer get_info = new StringTokenizer(info, ",");
					int num = get_info.countTokens();
					for (int j = 0; j < num; j++) {
						if (j == 0) {
							// A non-numeric field throws NumberFormatException, which stops the
							// loop; awards already granted stay granted and saved.
							itemid = new Integer(get_info.nextToken())
									.intValue();
						}
						if (j == 1) {
							count = new Integer(get_info.nextToken());
						}
					}
					AwardInfo ai = new AwardInfo(itemid, count);
					ai.giveItToPlayer();
					//保存用户数据
					UserData.instance().save();
					String itemName = ai.getDefaultName(itemid);
					if(itemName == null){
						itemName = "";
					}
					msgString.append(itemName);
					msgString.append("*");
					msgString.append(count);
					if (i == _count - 1) {
						msgString.append("!");
					} else {
						msgString.append(",");

					}
					
				}
				// Requires setViewHandler to have supplied a handler first, because sendMessage
				// uses _viewHandler directly.
				sendMessage(msgString.toString().trim());

			} else {
				// On any non-success state, data is treated as the text to show.
				Toast.makeText(Utils.getActivity(), data, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void sendMessage(String	str){
		Message msg = _viewHandler.obtainMessage(0,str);
		_viewHandler.sendMessage(msg);
	}
	
	public boolean checkLibGiftCodeSdk() {
		try {
			Class.forName("com.raldador.lib.opevents.giftcode.LibGiftCode");
			_hasSdk = true;
		} catch (Exception e) {
			Log.e("checkLibFortuneWheelSdk", e.getLocalizedMessage());
			_hasSdk = false;
		}
		return _hasSdk;
	}

	public Handler getLibGiftCodeHandler() {
		return libGiftCodeHandler;
	}
	
	private class LibGiftCodeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Works only after setActivity has initialised the library; otherwise libGiftCode
				// is null.
				libGiftCode.startLoginCheckProcess();
				break;
			default:
				break;
			}
		}
	};

	public void setActivity(Activity mActivity) {
		activity = mActivity;
		init();
	}
	
	public void setCallBack(LibGiftCode.CallBack mcallback) {
		// Has no effect until setActivity has created the library.
		if(libGiftCode!=null){
			libGiftCode.setCallBack(mcallback);
		}
	}
	
	/**
	 * 带着所给號码进行领取奖励
	 * 
	 */
	public void setCode(String code) {
		Debug.logd("tar2_gift_code","code:"+code);
		if(libGiftCode!=null){
			libGiftCode.setGiftCode(code);
		}
	}
	
	//toast提醒辅助
	private Handler _viewHandler = null;

	public void setViewHandler(Handler viewhandler) {
		// A null argument is ignored and the earlier handler is kept.
		if (viewhandler != null) {
			this._viewHandler = viewhandler;
		}
	}

}
