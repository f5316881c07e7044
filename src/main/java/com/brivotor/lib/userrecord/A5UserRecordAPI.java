/*
 * Singleton that builds one shared header of device and app identity at construction, then creates
 * records for launches, fees, actions, uploads and downloads and posts their key=value text to the
 * report URL through one A5Http instance. createInstance must run before getInstance or any
 * command constructor, since those read the shared header. Later createInstance calls return the
 * existing instance and ignore their arguments until release clears it. Nothing is sent while the
 * game id or report URL resource is empty.
 */
package com.brivotor.lib.userrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivotor.lib.enums.A5ActSubType;
import com.brivotor.lib.enums.A5ActType;
import com.brivotor.lib.enums.A5Operate;
import com.brivotor.lib.enums.A5PayType;
import com.brivotor.lib.net.A5Http;
import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtil;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户统计操作类
 */
public class A5UserRecordAPI {

	/**
	 * Passed to the A5Http constructor, which decides its meaning.
	 */
	private static final int SLEEP_TIME = 500;
	private Context context = null;
	private A5Operate op;
	private A5PayType payType;
	private String gameId;
	private String reportUrl;
	protected UserRecordHeader header;
	/**
	 * Preference file holding the first-run flag and any generated user id.
	 */
	private static final String PREFS_FILE = "UserRecord_PREFS";
    private static final String PREFS_FIRST_RUN = "hasFirstRun";
    private static final String PREFS_USER_ID = "userID";
    
    private A5Http a5Http=null;
    
    private static A5UserRecordAPI instance = null;
	/**
	 * The arguments only take effect on the first call, or on the first call after release.
	 */
	public static A5UserRecordAPI createInstance(Context context, A5Operate op,A5PayType a5PayType) {
		if(instance==null){
			instance = new A5UserRecordAPI(context,op,a5PayType);
		}
		return instance;
	}

	public static A5UserRecordAPI getInstance() {
		return instance;
	}
	
	/**
	 * Only clears the static reference; the next createInstance builds a new instance and a new
	 * header.
	 */
	public void release(){
		instance = null;
	}
 
	private A5UserRecordAPI(Context context, A5Operate op,A5PayType a5PayType) {
		this.context = context;
		this.op = op;
		this.payType=a5PayType;
		this.a5Http=new A5Http(SLEEP_TIME);
		init();
	}

	private void init() {
		// Game id, report URL and version are string resources looked up by name in the app's
		// package; an empty id or URL turns report into a no-op.
		gameId=context.getString(CommUtils.getResString(context.getPackageName(), "a5_user_record_info_game_id"));  
		reportUrl=context.getString(CommUtils.getResString(context.getPackageName(), "a5_user_record_info_report_url")); 
		header = new UserRecordHeader();
		header.setDpi(CommUtils.getDPI(context));
		header.setGameID(gameId);
		header.setLineNum(CommUtils.getPhoneNumber(context));
		header.setVersion(StringUtil.string2Integer(context.getString(CommUtils.getResString(context.getPackageName(), "a5_app_info_version"))));
		header.setUserID(getUserId());
		// op is fixed here, so every record from this instance carries the same op value.
		header.setOpType((byte) op.getValue());
		Log.e("userRecord", "init"+reportUrl);
	}
	/**
	 * 游戏启动情况汇报
	 */
	public void reportRun() {
		UserRecordRun ur = new UserRecordRun(header);
		SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
		// Any non-empty stored value counts as an earlier launch. The flag is committed before the
		// report is sent, so only the first launch sends first=1, whether or not its report
		// arrives.
		String hasFirstRun = preferences.getString(PREFS_FIRST_RUN, null);
		// 首次启动时写入标记
		if (StringUtil.isEmptyStr(hasFirstRun)) {
			ur.setbFirstRun(true);
			preferences.edit().putString(PREFS_FIRST_RUN, "true").commit();
		} else {
			ur.setbFirstRun(false);
		}
		report(ur, null);
	}
	
	/**
	 * 记费点汇报
	 * @param feeID 记费点ID
	 * @param feeName 记费点名称
	 * @param price
	 * @param bActivate
	 * @param bSuccess
	 */
	public void reportRecordFee(int feeID,String feeName,int price,boolean bActivate,boolean bSuccess) {
		UserRecordFee ur = new UserRecordFee(header);
		ur.setbActivate(bActivate);
		ur.setbSuccess(bSuccess);
		ur.setFeeID(feeID);
		ur.setFeeName(feeName);
		ur.setPrice(price);
		// The pay type's value is shifted down by one, so type 1 is sent as paytype=0.
		ur.setPayType((byte) (payType.getType()-1));
		report(ur, null);
	}
	
	/**
	 * 行为数据汇报
	 * @param actType 一级行为
	 * @param actSubType 二级行为
	 * @param actName 行为名称
	 * @param pData 附加数据
	 */
	public void reportRecordAct(A5ActType actType,A5ActSubType actSubType,String actName,String pData) {
		UserRecordAct ur = new UserRecordAct(header);
		ur.setAct1ID(actType.getType());
		ur.setAct2ID(actSubType.getSubType());
		ur.setActName(actName);
		ur.setpData(pData);
		report(ur, null);
	}
	
	/**
	 * 上传数据
	 * @param data 需要上传的数据
	 */
	public void uploadData(A5UserRecordData data) {
		UserRecordUpload ur = new UserRecordUpload(header);
		// One added pair such as level/3 becomes pdata={"level":"3"}; in the body.
		ur.setpData(data.toJson());
		report(ur, null);
	}
	
	/**
	 * 下载数据
	 * @param callback 
	 * @param fields 需要下载的数据对应的字段
	 */
	public void downloadData(final A5UserRecordCB callback , String... fields) {
		UserRecordDownload ur = new UserRecordDownload(header);
		// With no fields, getContent leaves the keys pair out.
		ur.setKeys(fields);
		report(ur, new A5HttpCallback() {

            @Override
            public void onFinished(String result) {
           	 // Each top-level key of the result becomes one string entry. A parse failure goes to
           	 // onError with a fixed message, and no partial data is delivered.
           	 try {
					JSONObject jsonObject = new JSONObject(result);
					Iterator<String> it=jsonObject.keys();
					A5UserRecordData data = new A5UserRecordData();
					while(it.hasNext()){
						String key = it.next().toString();
						data.addData(key, jsonObject.getString(key));
					}
					callback.onFinished(data);
				} catch (JSONException e) {
					callback.onError("JSON格式错误");
				}
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
       });
	}
	/**
	 * 发起汇报请求
	 * @param userRecord 汇报数据
	 * @param callback 结果回调
	 */
	private void report(final UserRecord userRecord,final A5HttpCallback callback) {
		// A null record, or an empty game id or URL, returns with no request, and the callback is
		// never called, so downloadData callers get no answer.
		if (userRecord != null  && !StringUtil.isEmptyStr(gameId) && !StringUtil.isEmptyStr(reportUrl)) {
			a5Http.httpPost(reportUrl, userRecord.getContent(), callback);
			Log.e("userRecord", "userRecord: "+"  " + userRecord.getContent());
		}
    }
	
    /**
     * Lookup order: the stored id, then ANDROID_ID, then the IMEI, then a new random UUID. Only
     * the UUID is saved, so ANDROID_ID or IMEI are read again on each launch.
     */
    private String getUserId() {
    	SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE,
                Context.MODE_PRIVATE);
        String userIdentifier = preferences.getString(PREFS_USER_ID, null);
        
        if (StringUtil.isEmptyStr(userIdentifier)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or one equal to this fixed constant, falls through to the IMEI.
            if(StringUtil.isEmptyStr(androidId) || "9774d56d682e549c".equals(androidId)){
                TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = manager.getDeviceId();
                if(StringUtil.isEmptyStr(imei)){
                	userIdentifier=preferences.getString(PREFS_USER_ID, "");
                	if(StringUtil.isEmptyStr(userIdentifier)){
                		// Committed so that later launches find it at the first lookup and reuse
                		// it.
                		userIdentifier = UUID.randomUUID().toString();
                		SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(PREFS_USER_ID, userIdentifier);
                        editor.commit();
                	} 
                } else {
                	userIdentifier=imei;
                }
            } else {
            	userIdentifier=androidId;
            }
        }
        
        return userIdentifier;
    }
    
    /**
     * Stops the requests held by A5Http; the singleton reference stays set.
     */
    public void stopAllRequest(){
    	if(a5Http!=null){
    		a5Http.stopAllHttp();
    	}
    }
}
