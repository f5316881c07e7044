/*
 * Static entry point that a game activity uses to set up carrier billing, a community service,
 * user-record reporting and social sharing, and to relay lifecycle events to them. init must run
 * before onCreate: init reads the subscriber ID, picks an operator and resolves a5FinalPayType,
 * which initPay switches on and A5UserRecordAPI.createInstance receives. onCreate either
 * relaunches the app when A5StartActivity.INIT_FLAG is 0, or stores the activity, a Handler and
 * the chosen pay and community objects in static fields that the nested facades A5Community,
 * A5Pay, A5About, A5Menu and A5Sns all read. The lifecycle methods forward to whichever of those
 * objects are not null, and onDestroy sets them to null afterwards. InitApplication is separate:
 * it loads a native library and optional SDKs from an Application.
 */
package com.brivotor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.brivotor.lib.community.A5AchievementData;
import com.brivotor.lib.community.A5BaiduCommunity;
import com.brivotor.lib.community.A5ChallengeDelegate;
import com.brivotor.lib.community.A5ChallengeScoreData;
import com.brivotor.lib.community.A5CmCommunity;
import com.brivotor.lib.community.A5CtCommunity;
import com.brivotor.lib.community.A5CtSnsCommunity;
import com.brivotor.lib.community.A5DuokuCommunity;
import com.brivotor.lib.community.A5GameScoreData;
import com.brivotor.lib.community.A5SinaCommunity;
import com.brivotor.lib.conf.A5Conf;
import com.brivotor.lib.data.A5PrefsDataManager;
import com.brivotor.lib.enums.A5ActSubType;
import com.brivotor.lib.enums.A5ActType;
import com.brivotor.lib.enums.A5AppFor;
import com.brivotor.lib.enums.A5Operate;
import com.brivotor.lib.enums.A5PayType;
import com.brivotor.lib.menu.A5CommunityMenu;
import com.brivotor.lib.menu.A5MoreGamesMenu;
import com.brivotor.lib.menu.A5RecommendMenu;
import com.brivotor.lib.pay.A5BaiduPay;
import com.brivotor.lib.pay.A5CmPay;
import com.brivotor.lib.pay.A5CtPay;
import com.brivotor.lib.pay.A5CtePay;
import com.brivotor.lib.pay.A5CuPay;
import com.brivotor.lib.pay.A5MmPay;
import com.brivotor.lib.pay.A5MmwPay;
import com.brivotor.lib.pay.A5PayCallback;
import com.brivotor.lib.pay.A5PayInfo;
import com.brivotor.lib.pay.A5QqPay;
import com.brivotor.lib.sns.A5Share;
import com.brivotor.lib.sns.A5SinaWeibo;
import com.brivotor.lib.sns.A5SnsBase;
import com.brivotor.lib.sns.A5SnsCallback;
import com.brivotor.lib.sns.A5SnsMsg;
import com.brivotor.lib.sns.A5TencentWeibo;
import com.brivotor.lib.sns.A5WeChat;
import com.brivotor.lib.userrecord.A5UserRecordAPI;
import com.brivotor.lib.userrecord.A5UserRecordCB;
import com.brivotor.lib.userrecord.A5UserRecordData;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtil;
import com.baidu.frontia.FrontiaApplication;
import com.huizhi.asts.api.ActionTypeEnum;
import com.huizhi.asts.api.MobClientAgent;
import com.op.opglobalinterface.OPGlobalInterface;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 应用库入口
 *
 */
public class A5Lib
{
	public static final String A5LIB_LOG_TAG = "A5Lib";
	public static final boolean SENSITIVE_ENABLE = true;

	/**
	 * Set only in onCreate once the restart check passes; the nested facades read resources and
	 * build dialogs from it, so they need onCreate to have run.
	 */
	public static Activity activity;

	/**
	 * Built by initPay from a5FinalPayType and set to null in onDestroy, after which the lifecycle
	 * forwards skip it.
	 */
	public static com.brivotor.lib.pay.A5Pay a5Pay;
	private static A5UserRecordAPI a5UserRecord;

	/**
	 * Stays null when the app target matches none of the cases in initCommunity, so calls that use
	 * it rely on the needs* checks or on the target.
	 */
	private static com.brivotor.lib.community.A5Community a5Community;

	/**
	 * Set by exitGame before it posts the exit dialog and cleared inside the posted Runnable, so a
	 * second call made before that Runnable runs posts nothing.
	 */
	public static boolean ISEXIT = false;
	/**
	 * Read from the string resource a5_sms_free_mode in initPay; when true, A5Pay.pay reports
	 * success at once without billing or reporting.
	 */
	private static boolean m_is_free_mode = false;
	/**
	 * Created in onCreate, so it posts to the Looper of the thread that called onCreate; exitGame
	 * uses it to show the dialog there.
	 */
	private static Handler m_handler = null;

	/**
	 * Starts as OTHER and changes only when init reads a non-empty subscriber ID; an unknown
	 * prefix maps back to OTHER.
	 */
	private static A5Operate a5Op = A5Operate.OTHER;
	/**
	 * Written only while init resolves a MIX pay type; every other path leaves it as OTHER.
	 */
	public static A5Operate gOperate = A5Operate.OTHER;
	/**
	 * Null until init runs; initPay switches on it, and a switch on a null enum throws
	 * NullPointerException.
	 */
	private static A5PayType a5FinalPayType = null;

	/**
	 * Runs the start-up sequence in a fixed order: prefs, marker file, pay, community, user record
	 * (which takes a5Op and a5FinalPayType), sharing, and then target-specific calls.
	 */
	public static void onCreate(Activity activity)
	{
		Log.e("A5Lib", "A5Lib on Create");
		if (!A5Lib.isNeedRestart(activity))
		{

			A5Lib.activity = activity;

			m_handler = new Handler();

			A5PrefsDataManager.getInstance().init(activity);
			String path = activity.getFilesDir().getAbsolutePath();
			String first = A5PrefsDataManager.getInstance().getStrData("a5_game_first_run");
			// The flag is rewritten to "0" whenever its stored value is anything else, including
			// null, so after the first passing onCreate it is always "0".
			if (null == first || !"0".equals(first))
			{
				//设置首次运行标记数据
				A5PrefsDataManager.getInstance().saveStrData("a5_game_first_run", "0");
			}

			// Creates an empty marker file a5_tmp in the app's internal files directory; if
			// creation fails, the stack trace is printed and start-up continues.
			File f = new File(path + "/a5_tmp");
			if (!f.exists())
			{
				System.out.println("create temp file.");
				try
				{
					f.createNewFile();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			else
			{
				System.out.println("temp file is exist.");
			}

			Log.i(A5LIB_LOG_TAG, "A5Lib init pay");
			A5Lib.initPay();
			Log.i(A5LIB_LOG_TAG, "A5Lib init community");
			A5Lib.initCommunity();

			Log.e(A5LIB_LOG_TAG, "a5UserRecord" + a5Op);
			a5UserRecord = A5UserRecordAPI.createInstance(activity, a5Op, a5FinalPayType);
			// Sends a run report on every onCreate that passes the restart check.
			a5UserRecord.reportRun();

			A5Sns.init(activity);

			// HUIZHIGAME builds show a short warning toast when MobClientAgent.checkApp fails but
			// carry on, then upload a login action; OP builds start the billing server instead.
			if (A5Conf.getInstance().getAppFor() == A5AppFor.HUIZHIGAME)
			{
				if (!MobClientAgent.checkApp(activity))
				{
					Toast.makeText(activity, "该游戏检测结果为非官方包，可能被恶意修改。", Toast.LENGTH_SHORT).show();
				}

				MobClientAgent.uploadAction(activity, ActionTypeEnum.LOGIN, "GameStart");
			}
			else if (A5Conf.getInstance().getAppFor() == A5AppFor.OP)
			{
				OPGlobalInterface.opBillingServerStart(activity);
			}
		}
		else
		{
			// When isNeedRestart has already started the launch intent, this ends the current
			// process through exit.
			exit();
		}
	}

	/**
	 * Each step has its own try block, so a missing native library or SDK class is only logged and
	 * the next step still runs.
	 */
	public static void InitApplication(Application app)
	{
		try
		{
			// Caught as Throwable because a missing native library throws UnsatisfiedLinkError,
			// which is an Error and not an Exception.
			System.loadLibrary("megjb");
		}
		catch (Throwable e1)
		{
			Log.e("GLib:Application ", "not fount cm so ");
		}
		try
		{
			// Class.forName checks that the SDK class is present before initSDK runs; when it is
			// absent, ClassNotFoundException is caught and logged.
			Class.forName("com.unicom.dcLoader.Utils");
			Utils.getInstances().initSDK(app, new Utils.UnipayPayResultListener()
			{
				// The result listener is empty, so the SDK's init result is ignored.
				@Override
				public void PayResult(String code, int flag, int flag1, String error)
				{
				}
			});
		}
		catch (Exception e1)
		{
			Log.e("A5Lib", "not found com.unicom.dcLoader.Utils ");
		}
		try
		{
			Class.forName("com.baidu.frontia.FrontiaApplication");
			FrontiaApplication.initFrontiaApplication(app.getApplicationContext());
		}
		catch (Exception e1)
		{
			Log.e("GLib:Application ", "not found com.baidu.frontia.FrontiaApplication ");
		}
	}

	/**
	 * When A5StartActivity.INIT_FLAG is 0, starts the package's launch intent with
	 * FLAG_ACTIVITY_CLEAR_TOP, finishes this activity and returns true; otherwise it changes
	 * nothing and returns false.
	 */
	public static boolean isNeedRestart(Activity activity)
	{
		boolean needRestart = false;
		Log.e("A5Lib", "A5Lib isNeedRestart " + String.valueOf(A5StartActivity.INIT_FLAG == 0));
		if (A5StartActivity.INIT_FLAG == 0)
		{
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			needRestart = true;
		}
		return needRestart;
	}

	/**
	 * Forwards to pay and then to community; the null checks make this a no-op before onCreate or
	 * after onDestroy.
	 */
	public static void onStart()
	{
		Log.d("A5Lib", "A5Lib onStart");

		if (a5Pay != null)
		{
			a5Pay.onStart();
		}

		if (a5Community != null)
		{
			a5Community.onStart();
		}

		Log.d("A5Lib", "A5Lib onStart finish");
	}

	public static void onResume()
	{
		Log.d("A5Lib", "A5Lib onResume");

		if (a5Pay != null)
		{
			a5Pay.onResume();
		}

		if (a5Community != null)
		{
			a5Community.onResume();
		}

		Log.d("A5Lib", "A5Lib onResume finish");
	}

	public static void onPause()
	{
		Log.e("A5Lib", "A5Lib onPause");

		if (a5Pay != null)
		{
			a5Pay.onPause();
		}

		if (a5Community != null)
		{
			a5Community.onPause();
		}

		Log.e("A5Lib", "A5Lib onPause finish");
	}

	public static void onStop()
	{
		Log.e("A5Lib", "A5Lib onStop");

		if (a5Pay != null)
		{
			a5Pay.onStop();
		}

		if (a5Community != null)
		{
			a5Community.onStop();
		}

		Log.e("A5Lib", "A5Lib onStop finish");
	}

	/**
	 * Only the pay object receives activity results; the community object is not notified.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("A5Lib", "A5Lib onActivityResult be called");

		if (a5Pay != null)
		{
			Log.i("A5Lib", "A5Lib onActivityResult for " + a5Pay.getOper() + " will be called");
			a5Pay.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Tears down sharing first, then pay and community, then stops and releases the user record;
	 * a5UserRecord keeps its reference after release.
	 */
	public static void onDestroy()
	{
		Log.e("A5Lib", "A5Lib onDestroy");

		A5Sns.destroy();

		if (a5Pay != null)
		{
			a5Pay.onDestroy();
		}

		if (a5Community != null)
		{
			a5Community.onDestroy();
		}

		if (a5UserRecord != null)
		{
			a5UserRecord.stopAllRequest();
			a5UserRecord.release();
		}
		a5Pay = null;
		a5Community = null;

		// Notice cleanup runs after the pay and community fields have been set to null.
		A5NoticeControl.Destroy();
		Log.e("A5Lib", "A5Lib onDestroy finish");
	}

	/**
	 * Finishes the activity unless it is already finishing, then kills the app's own process.
	 */
	public static void exit()
	{
		Log.v("A5Lib", "A5Activity exit");
		if (activity != null && !activity.isFinishing())
		{
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Has no default branch, so a pay type with no case, such as an unresolved MIX, leaves a5Pay
	 * unchanged before onCreate is called on it.
	 */
	private static void initPay()
	{
		switch (a5FinalPayType)
		{
		case CM:
			a5Pay = new A5CmPay(activity);
			break;
		case CU:
			a5Pay = new A5CuPay(activity);
			break;
		case CT:
			a5Pay = new A5CtPay(activity);
			break;
		case MM:
			a5Pay = new A5MmPay(activity);
			break;
		case MMW:
			a5Pay = new A5MmwPay(activity);
			break;
		case CTE:
			a5Pay = new A5CtePay(activity);
			break;
		case QQ:
			a5Pay = new A5QqPay(activity);
			break;
		case BAIDU:
			a5Pay = new A5BaiduPay(activity);
			break;
		}
		a5Pay.onCreate();

		// Boolean.parseBoolean returns true only for "true" in any letter case, so any other
		// resource text turns free mode off.
		A5Lib.m_is_free_mode = Boolean.parseBoolean(activity.getString(CommUtils.getResString(activity.getPackageName(),
				"a5_sms_free_mode")));
	}

	/**
	 * Targets with no case here, for example HUAWEI, leave a5Community null and skip its onCreate.
	 */
	private static void initCommunity()
	{
		switch (A5Conf.getInstance().getAppFor())
		{
		case CHINAMOBILE:
			a5Community = new A5CmCommunity(activity);
			break;

		case CHINATELECOM:
			a5Community = new A5CtCommunity(activity);
			break;

		case SINA:
			a5Community = new A5SinaCommunity(activity);
			break;

		case CHINATELECOM_SNS:
			a5Community = new A5CtSnsCommunity(activity);
			break;

		case DUOKOO:
			a5Community = new A5DuokuCommunity(activity);
			break;

		case BAIDUU:
			a5Community = new A5BaiduCommunity(activity);
			break;
		}

		if (a5Community != null)
		{
			a5Community.onCreate();
		}
	}

	/**
	 * Must run before onCreate. It detects the operator from the subscriber ID and resolves
	 * a5FinalPayType, and for MIX it also sets gOperate.
	 */
	public static void init(Activity activity)
	{

		// The return value is discarded.
		CommUtils.getPhoneNumber(activity);

		// The TelephonyManager method is looked up by reflection under a name built at runtime;
		// any failure, including a SecurityException, is caught and leaves imsi empty.
		String strMethod = "gxtSubscribxrId".replace("x", "e");
		String imsi = "";
		try
		{
			TelephonyManager tmTelephonyManager = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
			Class<TelephonyManager> class1 = TelephonyManager.class;
			Method method = class1.getMethod(strMethod, new Class[] {});
			imsi = (String) method.invoke(tmTelephonyManager, new Object[] {});
			Log.e("A5Lib", "get imsi is OK " + imsi);
		}
		catch (Exception e)
		{
			Log.e("A5Lib", "get imsi is faild ");
			e.printStackTrace();
		}

		// 获取运营商
		if (!StringUtil.isEmptyStr(imsi))
		{
			// Maps the subscriber ID prefix to an operator, for example an ID starting with
			// "46001" gives CU. An empty ID skips this block, so a5Op keeps its previous value.
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020"))
			{
				a5Op = A5Operate.CM;
			}
			else if (imsi.startsWith("46001") || imsi.startsWith("46006"))
			{
				a5Op = A5Operate.CU;
			}
			else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
			{
				a5Op = A5Operate.CT;
			}
			else
			{
				a5Op = A5Operate.OTHER;
			}
		}

		Log.v(A5LIB_LOG_TAG, "imsi:" + imsi);
		Log.v(A5LIB_LOG_TAG, "opt:" + a5Op);

		// The app target supplies the pay type; only MIX goes on to the operator-based choice
		// below, and every other type is used as it is.
		a5FinalPayType = A5Conf.getInstance().getAppFor().getPayType();
		Log.v(A5LIB_LOG_TAG, "setting pay type:" + a5FinalPayType);
		if (a5FinalPayType == A5PayType.MIX)
		{
			// With no operator detected, the first configured pay type is used and gOperate stays
			// OTHER.
			if (a5Op == A5Operate.OTHER)
			{
				a5FinalPayType = A5Conf.getInstance().getPayTypes()[0];
				Log.v(A5LIB_LOG_TAG, "pay type can't detected,use " + a5FinalPayType + " for default.");
			}
			else
			{
				A5PayType[] payTypes = A5Conf.getInstance().getPayTypes();
				if (payTypes != null)
				{
					// Picks the first configured pay type that suits the operator; the break
					// inside each loop leaves only the loop. Example: a5Op CT with payTypes [MM,
					// CTE] gives CTE and gOperate CT.
					switch (a5Op.getPayType())
					{
					case CM:
						for (A5PayType pay : payTypes)
						{
							if (pay == A5PayType.CM || pay == A5PayType.MM || pay == A5PayType.MMW || pay == A5PayType.BAIDU)
							{
								a5FinalPayType = pay;
								gOperate = A5Operate.CM;
								break;
							}
						}
						break;
					case CU:
						for (A5PayType pay : payTypes)
						{
							if (pay == A5PayType.CU)
							{
								a5FinalPayType = pay;
								gOperate = A5Operate.CU;
								break;
							}
						}
						break;
					case CT:
						for (A5PayType pay : payTypes)
						{
							if (pay == A5PayType.CT || pay == A5PayType.CTE)
							{
								a5FinalPayType = pay;
								gOperate = A5Operate.CT;
								break;
							}
						}
						break;
					}
				}

				// When no configured type suits the operator, the first entry is used and gOperate
				// is set to CM whatever the operator. Example: a5Op CU with payTypes [MM, CT]
				// gives MM.
				if (a5FinalPayType == A5PayType.MIX)
				{
					a5FinalPayType = payTypes[0];
					gOperate = A5Operate.CM;
					Log.v(A5LIB_LOG_TAG, "pay type use default");
				}
			}
		}

		Log.v(A5LIB_LOG_TAG, "final pay type:" + a5FinalPayType);

	}

	/**
	 * Reads from a5Pay, so it needs onCreate to have run and onDestroy not yet.
	 */
	public static final int GetPayType()
	{
		Log.v(A5LIB_LOG_TAG, "Operate:" + a5Pay.getOper());
		return a5Pay.getOper();
	}

	/**
	 * Community facade: each submit or open call is gated by a needs* check, and those checks are
	 * evaluated again on every call rather than cached.
	 */
	public final static class A5Community
	{
		/**
		 * Maps success to the pass or lose subtype and sends the level as a decimal string, for
		 * example 3 becomes "3".
		 */
		public final static void reportEmigrated(String name, int levelNumber, boolean success)
		{
			if (a5UserRecord != null)
			{
				a5UserRecord.reportRecordAct(A5ActType.ACTTYPE_CHUANGGUAN, success ? A5ActSubType.ACTSUBTYPE_CHUANGGUAN_PASS : A5ActSubType.ACTSUBTYPE_CHUANGGUAN_LOSE, name, levelNumber + "");
			}
			else
			{
				Log.e("A5Lib_UserRecord", "UserRecord is null");
			}

		}

		/**
		 * Unlike reportEmigrated, this and downloadData do not check a5UserRecord for null.
		 */
		public final static void uploadData(A5UserRecordData data)
		{
			a5UserRecord.uploadData(data);
		}

		public final static void downloadData(A5UserRecordCB callback, String... paras)
		{

			a5UserRecord.downloadData(callback, paras);
		}

		/**
		 * True for CHINAMOBILE only when the IChallenge class can be loaded, and always true for
		 * CHINATELECOM_SNS.
		 */
		public final static boolean needsSubmitScoreOnExit()
		{
			boolean rt = false;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				try
				{
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rt = true;
				}
				catch (ClassNotFoundException e)
				{

				}

			}
			else if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM_SNS)
			{
				rt = true;
			}

			return rt;
		}

		public final static void submitScore(A5GameScoreData data)
		{
			if (needsSubmitScoreOnExit())
			{
				a5Community.submitScore(data);
			}
		}

		/**
		 * Only CHINAMOBILE with the IChallenge class present enables challenges.
		 */
		public final static boolean needsChallengeSystem()
		{
			boolean rt = false;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				try
				{
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rt = true;
				}
				catch (ClassNotFoundException e)
				{

				}
			}

			return rt;
		}

		public final static void submitChallengeScore(A5ChallengeScoreData data)
		{
			if (needsChallengeSystem())
			{
				a5Community.submitChallengeScore(data);
			}
		}

		public final static void clearChallengeState()
		{
			if (needsChallengeSystem())
			{
				a5Community.clearChalengeState();
			}
		}

		public final static void setChallengeDelegate(A5ChallengeDelegate challenge)
		{
			if (needsChallengeSystem())
			{
				a5Community.setChallengeDelegate(challenge);
			}
		}

		/**
		 * Unlike the challenge check, this does not test for the class; the CHINAMOBILE target
		 * alone decides.
		 */
		public final static boolean needsAchievementSystem()
		{
			boolean rt = false;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				rt = true;
			}

			return rt;
		}

		public final static void openAchievement(A5AchievementData data)
		{
			if (needsAchievementSystem())
			{
				a5Community.openAchievement(data);
			}
		}

	}

	public final static class A5Pay
	{
		public final static boolean isPayUiNeedsConfirm()
		{
			// isNeedsDrawPayUi always returns false, so this always returns false; the
			// non-short-circuit & still reads the string resource.
			return (isNeedsDrawPayUi() & StringUtil.string2Boolean(activity.getString(CommUtils.getResString(activity.getPackageName(),
					"a5_game_info_pay_needs_confirm"))));
		}

		public final static boolean isNeedsDrawPayUi()
		{
			return false;
		}

		/**
		 * In free mode the caller's callback gets result 1 at once. Otherwise a5Pay bills, the
		 * wrapper passes the result to the caller first, and then reports the fee.
		 */
		public final static void pay(final int resId, final A5PayCallback a5PayCallback)
		{
			if (A5Lib.m_is_free_mode)
			{
				a5PayCallback.onPayResult(1, resId);
			}
			else
			{
				a5Pay.pay(resId, new A5PayCallback()
				{
					@Override
					public void onPayResult(int result, int resId)
					{
						a5PayCallback.onPayResult(result, resId);

						String fee_name = A5Conf.getInstance().getFeeName(resId);
						String priceV = A5Conf.getInstance().getFeeMoney(resId);
						// Price falls back to 0 when the fee money is not a whole number. Example:
						// "2.5" reports 0 to the user record, while the HUIZHIGAME upload parses
						// it as 2.5.
						int price = 0;
						try
						{
							price = Integer.parseInt(priceV);
						}
						catch (NumberFormatException e1)
						{
							e1.printStackTrace();
						}
						boolean isActivate = A5Conf.getInstance().isActivate(resId);
						// 1: success, 0: failed, 3: canceled
						if (result == 1)
						{
							a5UserRecord.reportRecordFee(resId, fee_name, price, isActivate, true);
							Log.e("A5Lib", "a5UserRecord" + price);
							if (A5Conf.getInstance().getAppFor() == A5AppFor.HUIZHIGAME)
							{
								MobClientAgent.uploadCharge(activity, a5Pay.getName(), Double.parseDouble(priceV));
							}
							else if (A5Conf.getInstance().getAppFor() == A5AppFor.OP)
							{
								OPGlobalInterface.opBilling("SMSBillingType", "A5Game", priceV, true);

							}
						}
						else if (result == 0 || result == 3)
						{
							a5UserRecord.reportRecordFee(resId, fee_name, price, isActivate, false);
							Log.e("A5Lib", "a5UserRecord" + price);

							if (A5Conf.getInstance().getAppFor() == A5AppFor.OP)
							{
								OPGlobalInterface.opBilling("SMSBillingType", "A5Game", priceV, false);
							}
						}
					}
				});
			}
		}

		/**
		 * Always returns null, because isNeedsDrawPayUi always returns false.
		 */
		public static final A5PayInfo getA5PayInfo(int resId)
		{
			A5PayInfo rt = null;

			if (isNeedsDrawPayUi())
			{
				rt = a5Pay.getA5PayInfo(resId);

			}

			return rt;
		}

		/**
		 * Returns false only for CHINAMOBILE.
		 */
		public static final boolean canRemindBeforePay()
		{
			boolean rt = true;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				rt = false;
			}

			return rt;
		}

		/**
		 * Returns an empty string for every target except HUAWEI.
		 */
		public static final String getSmsPrompt()
		{
			String rt = "";

			if (A5Conf.getInstance().getAppFor() == A5AppFor.HUAWEI)
			{
				rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_app_info_sms_prompt"));
			}

			return rt;
		}

		public static boolean needsSaveActiveInfoToServer()
		{
			boolean rt = false;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.HUAWEI)
			{
				rt = true;
			}

			return rt;
		}
	}

	public final static class A5Help
	{
		/**
		 * Returns an empty string for every target except CHINAMOBILE.
		 */
		public final static String getNetworkFlowDesc()
		{
			String rt = "";

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_app_info_network_flow_desc"));
			}

			return rt;
		}
	}

	public final static class A5About
	{
		public final static String getGameName()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_name"));
			return rt;
		}

		public final static String getGameType()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_type"));
			return rt;
		}

		/**
		 * The resource is always read, but THREESIXZERO builds blank it; the service number and
		 * mail below work the same way.
		 */
		public final static String getCompanyName()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_company_name"));

			if (A5Conf.getInstance().getAppFor() == A5AppFor.THREESIXZERO)
			{
				rt = "";
			}

			return rt;
		}

		/**
		 * The design team is hidden only for THREESIXZERO.
		 */
		public final static boolean canDrawDesignTeam()
		{
			boolean rt = true;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.THREESIXZERO)
			{
				rt = false;
			}

			return rt;
		}

		public final static String getServiceCallNumber()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_service_call_number"));
			if (A5Conf.getInstance().getAppFor() == A5AppFor.THREESIXZERO)
			{
				rt = "";
			}
			return rt;
		}

		public final static String getServiceMail()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_service_mail"));
			if (A5Conf.getInstance().getAppFor() == A5AppFor.THREESIXZERO)
			{
				rt = "";
			}
			return rt;
		}

		public final static String getGameVersionName()
		{
			String rt;
			rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_app_info_version_name"));
			return rt;
		}

		/**
		 * For the two CHINATELECOM targets, formats the disclaimer resource with the company name
		 * resource as its argument; that name is not blanked here.
		 */
		public final static String getDisClainmer()
		{
			String rt = "";

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM || A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM_SNS)
			{
				rt = StringUtil.format(activity.getString(
						CommUtils.getResString(activity.getPackageName(), "a5_app_info_disclainmer")),
						activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_company_name")));
			}

			return rt;
		}
	}

	public final static class A5Menu
	{
		/**
		 * Each menu is created at most once and then reused; null means the current target has no
		 * such menu.
		 */
		private static com.brivotor.lib.menu.A5Menu moreGamesMenu;
		private static com.brivotor.lib.menu.A5Menu recommendMenu;
		private static com.brivotor.lib.menu.A5Menu communityMenu;

		/**
		 * CHINAMOBILE builds take the music setting from the community object; every target then
		 * ANDs it with the sound-effect resource.
		 */
		public final static boolean isStartGameNeedsMusic()
		{
			boolean rt = true;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				rt = a5Community.isMusicEnabled();
			}

			rt &= StringUtil.string2Boolean(activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_sound_effect")));

			return rt;
		}

		public final static com.brivotor.lib.menu.A5Menu getMoreGamesMenu()
		{

			// Only the four listed targets get a more-games menu.
			if (moreGamesMenu == null && (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE || A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM
					|| A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM_SNS || A5Conf.getInstance().getAppFor() == A5AppFor.DUOKOO))
			{
				moreGamesMenu = new A5MoreGamesMenu(activity, a5Community);
			}

			return moreGamesMenu;
		}

		public final static com.brivotor.lib.menu.A5Menu getRecommendMenu()
		{
			if (recommendMenu == null && A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				// When the class is missing, the field stays null, so later calls repeat the
				// check.
				try
				{
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					recommendMenu = new A5RecommendMenu(activity, a5Community);
				}
				catch (ClassNotFoundException e)
				{
					recommendMenu = null;
				}
			}

			return recommendMenu;
		}

		public final static com.brivotor.lib.menu.A5Menu getCommunityMenu()
		{
			if (communityMenu == null && A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				try
				{
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					communityMenu = new A5CommunityMenu(activity, a5Community);
				}
				catch (ClassNotFoundException e)
				{
					communityMenu = null;
				}

			}

			return communityMenu;
		}

		/**
		 * Only CHINAMOBILE asks for confirmation before returning to the main menu.
		 */
		public final static boolean isBackToMainMenuNeedsConfirm()
		{
			boolean rt = false;

			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE)
			{
				rt = true;
			}

			return rt;
		}

		/**
		 * CHINAMOBILE, CHINATELECOM and BAIDUSTORE run the community exit command. Other targets
		 * post a confirm dialog on m_handler whose positive button calls A5Lib.exit and whose
		 * negative button only dismisses it.
		 */
		public final static void exitGame()
		{
			Log.v(A5LIB_LOG_TAG, "exitGame");
			if (A5Conf.getInstance().getAppFor() == A5AppFor.CHINAMOBILE || A5Conf.getInstance().getAppFor() == A5AppFor.CHINATELECOM
					|| A5Conf.getInstance().getAppFor() == A5AppFor.BAIDUSTORE)
			{
				a5Community.getExitCmd().action();
			}
			else
			{
				if (A5Lib.ISEXIT == false)
				{
					A5Lib.ISEXIT = true;
					m_handler.post(new Runnable()
					{

						@Override
						public void run()
						{
							Log.e(A5LIB_LOG_TAG, "exit dialog show");
							new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("是否退出游戏?")
									.setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											A5Lib.exit();
										}
									}).setNegativeButton("取消", null).show();
							Log.e(A5LIB_LOG_TAG, "after exit dialog show");
							// show() does not wait for the user, so the guard is cleared as soon
							// as the dialog is displayed and a later call can post another dialog.
							ISEXIT = false;
						}
					});
				}
			}
		}
	}

	public static class A5Sns
	{
		/**
		 * Bit flags that share one int: TENCENT 1, SINA 2, WECHAT 4, QQZONE 8, SHARE 16; the
		 * manager map uses single flags as its keys.
		 */
		public static final int TENCENT = 1;
		public static final int SINA = 2;
		public static final int WECHAT = 1 << 2;
		public static final int QQZONE = 1 << 3;
		public static final int SHARE = 1 << 4;
		private static Activity fxactivity;
		private static int config = 0;

		private static SharedPreferences preference = null;

		private static HashMap<Integer, A5SnsBase> manager = null;

		public static SharedPreferences getPreference()
		{
			return preference;
		}

		@SuppressLint("UseSparseArrays")
		public static void init(Activity activity)
		{
			fxactivity = activity;
			preference = activity.getSharedPreferences("a5lib_sns_config.xml", Context.MODE_PRIVATE);
			try
			{
				// The a5_weibo_config resource is parsed as an int, and any failure gives 0.
				// Example: "19" is 16+2+1, which enables SHARE, SINA and TENCENT.
				config = Integer.parseInt(activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_weibo_config")));
			}
			catch (Exception e)
			{
				config = 0;
			}
			// Only config bits above 0 create handlers; the QQZONE bit registers none, and WECHAT
			// needs its SDK class to be present.
			if (config > 0)
			{
				manager = new HashMap<Integer, A5SnsBase>();
				if ((config & TENCENT) > 0)
				{
					manager.put(TENCENT, new A5TencentWeibo(activity));
				}
				if ((config & SINA) > 0)
				{
					manager.put(SINA, new A5SinaWeibo(activity));
				}
				if ((config & WECHAT) > 0)
				{
					try
					{
						Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
						manager.put(WECHAT, new A5WeChat(activity));
					}
					catch (ClassNotFoundException e)
					{
						Log.e(A5LIB_LOG_TAG, "Class not found for Tencent WeChat");
					}
				}
				if ((config & SHARE) > 0)
				{
					manager.put(SHARE, new A5Share(activity));
				}
			}
		}

		/**
		 * Checks config bits only, so it can return true for WECHAT even when no WeChat handler
		 * was registered; a combined mask such as 3 is true if either bit is set.
		 */
		public static boolean isAvaliable(int type)
		{
			return (config & type) > 0;
		}

		/**
		 * Returns true only when a handler is registered under exactly this key, so a combined
		 * mask such as 3 returns false.
		 */
		public static boolean send(A5SnsMsg msg, int type, A5SnsCallback callback)
		{
			boolean sent = false;
			if (config > 0)
			{
				A5SnsBase weibo = manager.get(type);
				if (weibo != null)
				{
					weibo.send(msg, callback);
					sent = true;
				}
			}
			return sent;
		}

		/**
		 * Follows the same lookup as send and returns true once it has handed auth to the handler.
		 */
		public static boolean auth(int type, A5SnsCallback callback)
		{
			boolean authStarted = false;
			if (config > 0)
			{
				A5SnsBase weibo = manager.get(type);
				if (weibo != null)
				{
					weibo.auth(callback);
					authStarted = true;
				}
			}
			return authStarted;
		}

		/**
		 * Resetting config to 0 makes send and auth return false without touching the map; the
		 * activity and preference references are kept.
		 */
		public static void destroy()
		{
			config = 0;
			if (manager != null)
			{
				manager.clear();
				manager = null;
			}
		}
	}
}
