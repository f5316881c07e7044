/*
 * Keeps the player's save data (gold, counters, level stars and scores, items, car unlocks and
 * upgrades, achievement and tutorial flags, lucky-draw slots, timers) in one lazily created
 * UserData and persists it to a private SharedPreferences file. Most numbers are held in memory
 * XORed with randomKey and written to disk XORed with 0x34353637 instead, so set and loadInt
 * convert between the two forms. The Org variants keep values plain in memory and mask them only
 * on disk. init must run before load or any set, since every read and write goes through pref and
 * editor. Setters only stage edits in the one shared editor; nothing reaches disk until save or
 * synSave commits everything staged.
 */
package com.raldador.race.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class UserData {
	
	/**
	 * Numerically equal to 0x34353637, the mask loadOrgInt removes, so values written by setOrgInt
	 * read back unchanged.
	 */
	private static final int saveKey = 875902519;
	private static final String save_name = "tar2_save.dat" ;
	private static UserData instance  = null;
	
	public static int giftIndex = -1;	//礼包索引

	//用于加载界面的车界面索引
	public static int loadingCarIndex = 0;
	
	private SharedPreferences.Editor editor = null;
	private SharedPreferences pref = null;
	public int combatScore = 0;
	public int combatStageScore = 0;
	public int sigHash = 0;
	public String baiduID;
	public boolean b_show = false;
	
	/**
	 * In-memory mask chosen when the instance is created and never stored; set strips it before
	 * writing, so the saved form does not depend on it, and a masked field only means something
	 * together with this instance's key.
	 */
	private int randomKey = Utils.randomInRange(1, Integer.MAX_VALUE);
	/**
	 * Pending combat result recorded by setNowScore and read by checkCombatVsResult and
	 * getSumScore; -1 means nothing recorded yet.
	 */
	private int now_id = -1;
	private long now_score = 0;
	/**
	 * Whole-number percent, truncated: 3 wins out of 8 games gives 0.375*100 = 37.5, cast to 37. A
	 * game count of zero or less returns 0 before any division.
	 */
	public int getWinrate(){
		
		return this.getJoinGameNum()<=0?0: (int)(((float)this.getJoinGameWinCount()/this.getJoinGameNum())*100.0f);
	}
	
	boolean is_music_enable = true;
	
	/**
	 * After load, the int and long fields here, user_avatar and the daily fields hold values XORed
	 * with randomKey; achi_record, game_teach and car_upgrade_data stay plain, and luck_state,
	 * user_name and total_score are not masked.
	 */
	int gold 						= 0;
	int unlocked_car 				= 1;
	int select_car 					= 0;
	int rolechip					= 0;
	int joinGameTotalCount			= 0;
	int joinGameWinCount				= 0;
	int luckCountTotal			= 0;
	int luckFreshCountTotal		= 0;
	int luckMoneyTotal			= 0;
	int[] level_star 				= new int[100];
	int[] level_score 				= new int[100];
	int[] item_count				= new int[10];
	/**
	 * Bit sets of received achievements, 31 flags per int; see isAchiReceived.
	 */
	int[] achi_record 				= new int[10];
	int[] achi_statistics 			= new int[10];
	/**
	 * One int per car, packing four 8-bit upgrade levels at byte offsets 0 to 3.
	 */
	int[] car_upgrade_data 			= new int[10];
	int[] game_teach 				= new int[2];
	int[] luck_pool 				= new int[8];
	int[] luck_type 				= new int[8];
    boolean[] luck_state            = new boolean[8];
	int[] luck_location 			= new int[8];
	int[] comm_count 				= new int[10];
	/**
	 * Indexed by the ids in ResDefine.STORE tables; load fills unset slots with -1.
	 */
	long[] comm_time_count 			= new long[15];

	public ArrayList<AchiInfo> achi_lists = new ArrayList<AchiInfo>();
	
	String user_name 				= "";	//用户(玩家)姓名
	int user_avatar 				= 0;
	int user_rank 					= -1;
	int total_score 				= 0;

	int come_from_flag = 0;
	
	private int daily_days 			= 0;	//每天签到次数
	private long daily_nextday 		= 0;

	private boolean is_first_launch = true;
	/**
	 * Number of levels with three stars, set by load and getCrossNowStage or directly by
	 * setCurrentLevel.
	 */
	protected int current_level;
	
	UserData(){
		
	}
	
	/**
	 * Runs after each statistics change so every loaded AchiInfo can re-evaluate; the null check
	 * only guards the list reference.
	 */
	private void freshAchiState(){
		if( achi_lists != null ){
			for(AchiInfo info : achi_lists ){
				info.fresh();
			}
		}
	}
	
	/**
	 * Plain unlock bit mask: bit n set means car n is unlocked.
	 */
	private int getUnlockedCar(){
		return unlocked_car ^ randomKey;
	}
	
	/**
	 * Lazily creates the shared instance on first call; every caller gets the same object.
	 */
	public static UserData instance(){
		if(instance == null){
			instance = new UserData();
		}
		return instance;
	}
	
	/**
	 * Unlike most setters, commits right away on the calling thread.
	 */
	private void saveSelectCar( int car ){
		select_car = car ^ randomKey;
		set( ResDefine.Config.SELECT_CAR_KEY, select_car );
		save();
	}
	
	/**
	 * Rewrites one attribute byte of a car's packed levels, checks whether the car is fully
	 * upgraded, and stages the word through setOrgInt without committing.
	 */
	private void setCarUpgradeLevel( int car, int offset, int level ){
		if( car < 0 || car >= car_upgrade_data.length ){
			return;
		}
		// Clearing first stops old bits mixing with the new level; offset 2 clears bits 16 to 23.
		car_upgrade_data[car] &= ~(255 << (offset*8));	//先清零
		// Masking with 255 keeps the level inside its own byte, so 256 stores as 0 instead of
		// spilling into the next attribute.
		car_upgrade_data[car] |= (level&255) << (offset*8);	//offset*8 为bit位置 （&255防高位溢出）
		
		// Multiplying the max level by 0x01010101 copies it into all four bytes, e.g. max 5 gives
		// 0x05050505, so the check below passes only when every attribute is at max, and then adds
		// to achievement statistic 3.
		CarInfo info = GameConfig.instance().getCarInfo(car);
		
		//成就统计
		if( car_upgrade_data[car] == ( info.getAttrMaxLevel()*0x01010101 ) ){
			//TODO:完全体数必须对应车的总数
			addAchiStatistics( 3, 1);
		}
		setOrgInt( ResDefine.Config.CAR_UPGRADE_KEY+""+car, car_upgrade_data[car] );
		Debug.logd("RACE_USER_DATA", "当前属性等级为" + car_upgrade_data[car]);
	}
	
	/**
	 * Takes the plain bit mask and masks it before staging.
	 */
	private void setUnlockedCar(int unlocked_car){
		this.unlocked_car = unlocked_car ^ randomKey;
		set( ResDefine.Config.UNLOCKED_CAR_KEY, this.unlocked_car );
	}

	//////////////////////////////////////////////////////////////////////////////
	//公开接口
	////////////////////////////////////////////////////////////////////////////////
	public void addAchiStatistics( int index, int add ){
		// Unmasks with getInt, adds, remasks with getInt, stages the result, then refreshes
		// achievements; nothing is committed here.
		achi_statistics[index] = getInt(getInt(achi_statistics[index])+add);
		set( ResDefine.Config.ACHI_STATISTICS_KEY+""+index, achi_statistics[index]);
		freshAchiState();
	}
	
	public void addDays(){
		// getDays already wraps at 7: a stored 6 becomes 7, which getDays reads as 0 and
		// isFirst7Days as false; the next call stores 0+1 = 1.
		this.daily_days = (getDays()+1)^randomKey;
		set( ResDefine.Config.GET_DAYS_KEY, this.daily_days );
		save();
	}
	
	/**
	 * Accepts only results in the range 0 up to, but not including, GOLD_MAX; on success commits
	 * on a background thread via synSave and returns true.
	 */
	public boolean addGold(int add){
		boolean ret = true;
		int current_gold = getGold()+ add;
		if( current_gold<ResDefine.Config.GOLD_MAX && current_gold>=0 ){
			this.gold = current_gold^randomKey;
			set( ResDefine.Config.GOLD_KEY, this.gold );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Refuses any result below zero, but applies the ITEM_MAX cap only when adding, so removing
	 * items always passes that check.
	 */
	public boolean addItem( int type, int count ){
		if( type<0 || type>=item_count.length ) return false;
		
		if( getItemCount(type)+count<0 ) return false;
		if( count>0 && getItemCount(type)+count>ResDefine.Config.ITEM_MAX ) return false;
		
		return forceAddItem( type, count );
		
	}
	
	/**
	 * Rejects a negative total and has no upper bound; on success commits via synSave.
	 */
	public boolean addJoinGameCount(int add){
		boolean ret = true;
		int current_game = getJoinGameNum()+ add;
		if( current_game>=0 ){
			this.joinGameTotalCount = current_game^randomKey;
			set( ResDefine.Config.JOINGAMETOTAL_KEY, this.joinGameTotalCount );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Same pattern for wins; getWinrate divides this by the game count.
	 */
	public boolean addJoinGameWinCount(int add){
		boolean ret = true;
		int current_game = getJoinGameWinCount()+ add;
		if( current_game>=0 ){
			this.joinGameWinCount = current_game^randomKey;
			set( ResDefine.Config.JOINGAMEWIN_KEY, this.joinGameWinCount );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Same pattern, under a literal key that load reads back with the same literal.
	 */
	public boolean addLuckCountTotal(int add){
		boolean ret = true;
		int current_game = getLuckCountTotal()+ add;
		if( current_game>=0 ){
			this.luckCountTotal = current_game^randomKey;
			set( "luck_count_total", this.luckCountTotal );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Same pattern, under the literal key luck_count_fresh_total.
	 */
	public boolean addLuckFreshCountTotal(int add){
		boolean ret = true;
		int current_game = getLuckFreshCountTotal()+ add;
		if( current_game>=0 ){
			this.luckFreshCountTotal = current_game^randomKey;
			set( "luck_count_fresh_total", this.luckFreshCountTotal );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	
	/**
	 * Same pattern, under the literal key luck_money_total.
	 */
	public boolean addLuckMoneyTotal(int add){
		boolean ret = true;
		int current_game = getLuckMoneyTotal()+ add;
		if( current_game>=0 ){
			this.luckMoneyTotal = current_game^randomKey;
			set( "luck_money_total", this.luckMoneyTotal );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	
	/**
	 * Same pattern; a new save starts at 500 because of the default in load.
	 */
	public boolean addRoleChip(int add){
		boolean ret = true;
		int current_chip = getRoleChip()+ add;
		if( current_chip>=0 ){
			this.rolechip = current_chip^randomKey;
			set( ResDefine.Config.ROLECHIP_KEY, this.rolechip );
			synSave(null);
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	
	
	

	/**
	 * Keeps two parallel sets of results: each slot in the second set holds the negated value of
	 * the first, and the last slot holds it minus one more. If the sums match that rule, the
	 * pending result is written; otherwise the first set is rebuilt from the second. setNowScore
	 * must run first so now_id is a valid index.
	 */
	public void checkCombatVsResult(){
		int temp = 0;
		Debug.logd("race_combat", "It is checkCombatVsResult");
		long vs_sum = 0;
    	for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
    		vs_sum += getCombatVsResult(i);
    	} 

    	long vs1_sum = 0;
    	for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
    		vs1_sum += getCombatVsResult1(i);
    	}

    	// Under the rule, each normal pair v and -v sums to 0 and the last pair v and -v-1 sums to
    	// -1, so the total plus one is 0.
    	if ( vs_sum + vs1_sum + 1 == 0 ){
	    	setCombatVsResult( now_id, now_score );
						
			// With now_score 50, a normal slot gets -50 and the last slot gets -51.
			if ( now_id < ResDefine.STORE.TIME_COBAT_BEST_ID.length-1 ){
				setCombatVsResult1( now_id , -1*now_score );
			} else {
				setCombatVsResult1( now_id , -1*now_score - 1 );
			}
    	} else {
    		// Rebuilds from the mirror: abs(-50) gives 50, and for the last slot abs(-51) - 1
    		// gives 50.
    		for (temp = 0; temp < ResDefine.STORE.TIME_COBAT_BEST_ID.length; temp++) {
    			setCombatVsResult( temp , Math.abs(getCombatVsResult1( temp )));
    			if (temp == ResDefine.STORE.TIME_COBAT_BEST_ID.length-1)
					setCombatVsResult(temp, getCombatVsResult(temp)-1);
    		}
    	}
		// Commits both sets of results at once.
		save();
	}
	
	/**
	 * Skips the count checks of addItem, so any amount can be applied; commits on the calling
	 * thread.
	 */
	public boolean forceAddItem( int type, int count ){
		//道具采用增量存储，这样就存在刷数据的可能
		if( type<0 || type>=item_count.length ) return false;
		item_count[type] = (getItemCount(type)+count)^randomKey;
		set( ResDefine.Config.ITEM_COUNT_KEY+type, item_count[type] );
		save();
		return true;
	}
	
	public int getAchiStatistics( int index ){
		return getInt( achi_statistics[index] );
	}
	
	
	/**
	 * The unsigned shift >>> keeps the top byte (offset 3) from reading as negative; an
	 * out-of-range car returns -1.
	 */
	public int getCarUpgradeLevel( int car, int offset ){
		if( car < 0 || car >= car_upgrade_data.length ){
			return -1;
		}
		return (car_upgrade_data[car] >>> (offset*8)) & 255;
	}
	
	/**
	 * Maps the result id through ResDefine.STORE.TIME_COBAT_BEST_ID to a slot in comm_time_count.
	 */
	public long getCombatVsResult( int id ){
		Debug.logd("race_combat", "level:" + id + " score:" + getTimeCount( ResDefine.STORE.TIME_COBAT_BEST_ID[id]));
    	return getTimeCount( ResDefine.STORE.TIME_COBAT_BEST_ID[id] );
    }
	
	public long getCombatVsResult1( int id ){
    	return getTimeCount( ResDefine.STORE.TIME_COBAT_BEST1_ID[id] );
    }
	
	
	public int getComeFromFlag() {
		return come_from_flag;
	}

	/**
	 * A negative index returns -1; otherwise the unmasked stored count.
	 */
	public int getCountValue( int index ){
		
		if( index<0 ){
			return -1;
		}
		
		if ( index >= comm_count.length ){
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		
		return getInt( comm_count[index] );
	}


	/**
	 * Counts every level with three stars, whether or not they are consecutive, then caps the
	 * count at the last map index; it also overwrites current_level.
	 */
	public int getCrossNowStage(){
		current_level = 0;
		for( int i = 0; i<level_star.length; i++){
			if(getLevelStar(i) >= 3 ){
				current_level++;
			}
		}
		if(current_level>=GameConfig.instance().maps.size()){
			current_level = GameConfig.instance().maps.size()-1;
		}
		return current_level;
	}
	
	public int getCurrentLevel(){
		return current_level;
	}
	
	/**
	 * Unmasked timestamp stored by setDailyLastTime; 0 if it was never set.
	 */
	public long getDailyLastTime(){
		return daily_nextday ^ randomKey;
	}
	
	/**
	 * Day within a 7-day cycle, from 0 to 6.
	 */
	public int getDays(){
		return (daily_days^randomKey) % 7;
	}
	
	public int getGold(){
		return gold^randomKey;
	}
	
	/**
	 * XOR undoes itself, so this both masks and unmasks; setters use it to mask plain values.
	 */
	public int getInt( int key ){
		return key ^ randomKey;
	}
	
	public int getItemCount( int type ){
		if( type<0 || type>=item_count.length ) return 0;
		return item_count[type]^randomKey;
	}
	
	public int getJoinGameNum(){
		return joinGameTotalCount^randomKey;
	}
	
	public int getJoinGameWinCount(){
		return joinGameWinCount^randomKey;
	}
	
	/**
	 * Out of range gives Integer.MAX_VALUE, so setLevelScore can never store anything there.
	 */
	public int getLevelScore( int level ){
		if( level<0 || level>=level_score.length ) return 0x7FFFFFFF;
		return level_score[level]^randomKey;
	}

	/**
	 * Out of range reads as three stars, so setLevelStar rejects those levels.
	 */
	public int getLevelStar( int level ){
		if( level<0 || level>=level_star.length ) return 3;
		return level_star[level]^randomKey;
	}
	
	public long getLong( long key ){
		return key ^ randomKey;
	}
	
	public int getLuckCountTotal(){
		return luckCountTotal^randomKey;
	}
	
	public int getLuckFreshCountTotal(){
		return luckFreshCountTotal^randomKey;
	}
	
	/**
	 * The index wraps: 9 reads slot 1. A negative index keeps a negative remainder (-3 % 8 is -3)
	 * and returns -1.
	 */
	public int getLuckLocation( int i ){
		i = i % 8;
		if(i < 0 || i >= luck_location.length){
			return -1;
		}
		return getInt(luck_location[i]);
	}
	
	public int getLuckMoneyTotal(){
		return luckMoneyTotal^randomKey;
	}
	
	public int getLuckPool( int i ){
		i = i % 8;
		if(i < 0 || i >= luck_pool.length){
			return -1;
		}
		return getInt(luck_pool[i]);
	}
	
	
    /**
     * Bounds use luck_pool, which has the same 8 slots as luck_state.
     */
    public boolean getLuckState( int i ){
    	i = i % 8;
    	if(i < 0 || i >= luck_pool.length){
    		return false;
    	}
    	return luck_state[i];
    }
	
	public int getLuckType( int i ){
		i = i % 8;
		int type;
		if(i < 0 || i >= luck_type.length){
			type = -1;
		} else {
			Debug.logd("tar2_luck", "gindex:" + i + " type:" + getInt(luck_type[i]));
			type = getInt(luck_type[i]);
		}
		return (type);
	}

	
	/**
	 * Midnight starting tomorrow, local time; lenient Calendar rolls date+1 over, so January 31
	 * becomes February 1. Only hour and minute are zeroed, and seconds and milliseconds keep the
	 * current clock's values.
	 */
	public long getNextDayTime(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( System.currentTimeMillis() );
		cal.set( cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)+1, 0, 0 );
		return cal.getTimeInMillis();
	}

	/**
	 * The current time, rebuilt through Calendar with its fields unchanged.
	 */
	public long getNowTime(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( System.currentTimeMillis() );
		cal.set( cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) );
		return cal.getTimeInMillis();
	}
	
	public int getRoleChip(){
		return rolechip^randomKey;
	}
	
	public int getSelectCar(){
		return select_car^randomKey;
	}

	/**
	 * Hash of the first signing certificate's hex character string, read through the package
	 * manager.
	 */
	public int getSignHash() throws NameNotFoundException {
		PackageInfo pckInfo = null;
		try {
			pckInfo = Utils.getAppContext().getPackageManager().getPackageInfo( 
					Utils.getAppContext().getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			throw e;
		}
		Signature[] signs = pckInfo.signatures;
		Signature sign = signs[0];		
		return sign.toCharsString().hashCode();
	}


	/**
	 * Sum of the stored results, using for now_id the smaller of the stored and pending values:
	 * stored 90 with pending 75 counts 75.
	 */
	public long getSumScore() {
    	long score_now = 0;
    	for(int i = 0; i<ResDefine.STORE.TIME_COBAT_BEST_ID.length;i++){
    		if ( i != now_id ){
    			score_now += getCombatVsResult( i );
    		} else {
    			Debug.logd("race_combat", "i:" + i + " score:" + now_score);
    			if ( getCombatVsResult( i ) > now_score ) score_now += now_score;
    			else score_now += getCombatVsResult( i );
    		}
    	}
		return score_now;
	}
	
	/**
	 * A negative index returns Long.MIN_VALUE; a slot never written returns -1 from load's
	 * default.
	 */
	public long getTimeCount( int time_index ){
		
		if( time_index<0 ){
			return Long.MIN_VALUE;
		}
		
		if ( time_index >= comm_time_count.length ){
			Debug.loge("RACE_USERDATA", "通用时间计数器通用存储空间不足,需扩容");
		}
		
		return comm_time_count[time_index]^randomKey;
	}
	
	/**
	 * Today's midnight; as in getNextDayTime, seconds and milliseconds are not cleared.
	 */
	public long getTodayTime(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( System.currentTimeMillis() );
		cal.set( cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0 );
		return cal.getTimeInMillis();
	}

	public int getTotalScore() {
		return total_score;
	}
	
	/**
	 * total_score is kept plain, while the avatar must be unmasked.
	 */
	public UserInfo getUserInfo(){
		return new UserInfo( RankManager.getRank( getTotalScore() ), user_name, total_score, getInt(user_avatar) );
	}
	
	/**
	 * 是否存在没有领取的成就
	 */
	public boolean hasAchiNotAccept(){
		// True as soon as any achievement is achieved but not yet claimed.
		for( AchiInfo info : achi_lists ){
			if( info.isAchieved() && !info.isGetted() ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Must run before load or any set; opens the private preferences file and the single editor
	 * every setter shares.
	 */
	public void init(Activity a){
		pref = a.getApplicationContext().getSharedPreferences(save_name, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * 判断指定成就是否达成并且已接受奖励
	 */
	public boolean isAchiReceived( int type ){
		// 31 flags per int keep the sign bit unused, so the > 0 test is reliable; type 40 gives
		// slot 1, bit 9.
		int num = type/31;
		int offset = type%31;
		boolean ret = false;
		if( num>=0 && num<achi_record.length ){
			ret = (achi_record[num]&(1<<offset)) > 0;
		}else{
			Debug.logd("RACE_USERDATA_ERROR", "成就越界");
		}
		return ret;
	}

	public boolean isCarUnlocked(int carIndex){
		return ( getUnlockedCar() & (1<<carIndex) )>0;
	}
	
	
	/**
	 * True while the unwrapped sign-in count is below 7.
	 */
	public boolean isFirst7Days(){
		return (daily_days ^ randomKey) < 7;
	}
	
	public boolean isFirstLaunch(){
		return is_first_launch;
	}
	
	/**
	 * Same layout as isAchiReceived; an out-of-range flag reads as not done.
	 */
	public boolean isGameTeach( int flag ){
		int num = flag/31;
		int offset = flag%31;
		boolean ret = false;
		
		if( num>=0 && num<game_teach.length ){
			ret = (game_teach[num]&(1<<offset)) > 0;
		}
		return ret; 
	}

	public boolean isMusicEnable() {
		return is_music_enable;
	}
	//加载参数
	public synchronized void load(){
		// Rereads every field from pref; loadInt yields masked values and loadOrgInt plain ones,
		// matching how each field is kept.
		gold 						= loadInt( ResDefine.Config.GOLD_KEY, 0 );
		rolechip					= loadInt( ResDefine.Config.ROLECHIP_KEY, 500 );
		joinGameTotalCount 			= loadInt( ResDefine.Config.JOINGAMETOTAL_KEY, 0 );
		joinGameWinCount 			= loadInt( ResDefine.Config.JOINGAMEWIN_KEY, 0 );
		unlocked_car 				= loadInt( ResDefine.Config.UNLOCKED_CAR_KEY, 0 );
		select_car 					= loadInt( ResDefine.Config.SELECT_CAR_KEY, 0 );
		
		luckCountTotal 				= loadInt( "luck_count_total", 0 );
		luckFreshCountTotal 		= loadInt( "luck_count_fresh_total", 0 );
		luckMoneyTotal 				= loadInt( "luck_money_total", 0 );
		
		// Counts three-star levels like getCrossNowStage but without the cap.
		current_level = 0;
		for(int i = 0;i<level_star.length;i++){
			level_star[i] 				= loadInt( ResDefine.Config.LEVEL_STAR_KEY+i, 0 );
			if( (level_star[i]^randomKey)>=3){
				current_level++;
			}
		}
		
		// Rebuilt from scratch as the plain sum of every level score.
		total_score = 0;
		for(int i = 0;i<level_score.length;i++){
			level_score[i] 				= loadInt( ResDefine.Config.LEVEL_SCORE_KEY+i, 0 );
			total_score += getInt(level_score[i]);
		}
		
		for(int i = 0;i<item_count.length;i++){
			// A new save starts with 2 of each item.
			item_count[i] = loadInt( ResDefine.Config.ITEM_COUNT_KEY+i, 2 );
		}
		
		daily_days					= loadInt( ResDefine.Config.GET_DAYS_KEY, 0 );
		daily_nextday 				= loadLong( ResDefine.Config.GET_NEXTDAY_KEY, 0 );
		
		
		for(int i = 0;i<achi_record.length;i++){
			achi_record[i] 				= loadOrgInt( ResDefine.Config.ACHIEVEMENT_KEY+i, 0 );
		}
		
		for(int i = 0;i<game_teach.length;i++){
			game_teach[i] 				= loadOrgInt( ResDefine.Config.GAME_TEACH_KEY+i, 0 );
		}
		for(int i = 0;i<luck_pool.length;i++){
			luck_pool[i] 				= loadInt( ResDefine.Config.LUCK_POOL_KEY+i, 0 );
		}
		// Uses luck_pool's length, which equals luck_type's 8 slots.
		for(int i = 0;i<luck_pool.length;i++){
			luck_type[i] 				= loadInt( ResDefine.Config.LUCK_TYPE_KEY+i, 0 );
		}
		for(int i = 0;i<luck_location.length;i++){
			luck_location[i] 			= loadInt( ResDefine.Config.LUCK_LOCATION_KEY+i, 0 );
		}
		for(int i = 0;i<luck_state.length;i++){
			luck_state[i] 			= loadBool( ResDefine.Config.LUCK_STATE_KEY+i, false);
		}
		
		for(int i = 0;i<car_upgrade_data.length;i++){
			car_upgrade_data[i]		= loadOrgInt( ResDefine.Config.CAR_UPGRADE_KEY+i, 0 );
		}
		
		for( int i = 0; i<comm_count.length; i++ ){
			comm_count[i] = loadInt( ResDefine.Config.COMM_COUNT_KEY + i, 0 );
		}
		
		for( int i = 0; i<comm_time_count.length; i++ ){
			comm_time_count[i] = loadLong( ResDefine.Config.COMM_TIME_COUNT_KEY + i, -1 );
		}
		
		// On a fresh save the flag is written and committed; it stays true until setFirstLaunch
		// clears it.
		is_first_launch = loadBool( ResDefine.Config.FIRST_LAUNCH_KEY, true );
		if( is_first_launch ){
			set( ResDefine.Config.FIRST_LAUNCH_KEY, true );
			save();
		}
		user_avatar 					= loadInt( ResDefine.Config.USER_AVATAR_KEY, 0 );
		user_name 					= loadString( ResDefine.Config.USER_NAME_KEY, "" );
		
		for( int i = 0; i<achi_statistics.length; i++ ){
			achi_statistics[i] = loadInt( ResDefine.Config.ACHI_STATISTICS_KEY+i, 0 );
		}
		
		// Rebuilds the achievement list from the table file; if the file cannot be opened, the
		// earlier list is kept.
		XDReader file = XDReader.create( ResDefine.AchiView.ACHI_FILE );
		if( file != null ){
			achi_lists.clear();
			for( int i=0; i<file.getRecordCount(); i++ ){
				AchiInfo info = AchiInfo.create(file);
				achi_lists.add(info);
			}
		}else{
			Debug.loge("RACE_USERDATA", "成就表加载错误");
		}
		// When TAR2_CM_OFFICL is set, the sound setting is neither loaded nor saved and only lives
		// in memory.
		if (!ConfigUtils.TAR2_CM_OFFICL) {
			is_music_enable = loadBool(ResDefine.Config.SOUND_CONFIG, true);
		}
		
		// On a fresh save this unlocks and selects car 0 and counts statistic 4; on later loads
		// the car is already unlocked and nothing changes.
		unlockCar(0);
		
		combatScore = loadInt( ResDefine.Config.COMBAT_SCORE, 0 );
		
		// Read as a raw string, without masking.
		baiduID = pref.getString("baidu_id_", "");
		
		// On failure sigHash keeps its previous value.
		try {
			sigHash = getSignHash();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public boolean loadBool( String key, boolean value ){
		return pref.getBoolean( key, value );
	}
	
	public float loadFloat( String key, float value ){
		return pref.getFloat( key, value );
	}
	
	public int loadInt( String key, int _value ){
		// The default is premasked so a missing key decodes to _value itself: absent key with 500
		// gives 500^M^M = 500, then masked with randomKey.
		int value = pref.getInt( key, _value ^ 0x34353637 );
		return (value ^ 0x34353637) ^ randomKey;
	}
	
	public long loadLong( String key, long _value ){
		long value = pref.getLong( key, _value ^ 0x34353637L );
		return (value ^ 0x34353637L) ^ randomKey;
	}
	
	/**
	 * Same disk decoding as loadInt but without the memory mask.
	 */
	public int loadOrgInt( String key, int _value ){
		final int value = pref.getInt( key, _value ^ 0x34353637 );
		return (value ^ 0x34353637);
	}
	
	public String loadString( String key, String value ){
		return pref.getString( key, value );
	}
	
	public Set<String> loadStringSet( String key, Set<String> values ){
		return pref.getStringSet(key, values);
	}
	
	/**
	 * Synchronized so that commits from several synSave threads run one at a time.
	 */
	public synchronized void save(){
		editor.commit();
	}
	
	/**
	 * With commit false the value stays staged until the next save; returns this for chaining.
	 */
	public UserData saveBaiduID( boolean commit ){
		editor.putString( "baidu_id_", baiduID );
		if( commit ){
			editor.commit();
		}
		return this;
	}
	
	/**
	 * Only unlocked cars can be selected; a locked one returns false and changes nothing.
	 */
	public boolean selectCar( int car ){
		if( isCarUnlocked( car ) ){
			saveSelectCar( car );
			return true;
		}else{
			return false;
		}
	}
	
	public void set( String key, float value ){
		editor.putFloat( key, value);
	}
	
	/**
	 * Expects an already masked value: stored = (plain^k)^0x34353637^k = plain^0x34353637, e.g.
	 * gold 100 is stored as 100^0x34353637.
	 */
	public void set( String key, int value ){
		editor.putInt( key, value ^ 0x34353637 ^ randomKey );
	}
	
	/**
	 * randomKey is positive, so widening it to long adds no high bits and the mask cancels as in
	 * the int form.
	 */
	public void set( String key, long value ){
		editor.putLong( key, value ^ 0x34353637 ^ randomKey );
	}
	
	public void set( String key, String value ){
		editor.putString( key, value );
	}
	
	public void set( String key, Set<String> value ){
		editor.putStringSet( key, value );
	}

	public void set( String key, boolean value ){
		editor.putBoolean( key, value );
	}
	
	/**
	 * 设置成就已领取
	 */
	public void setAchiReceived( int type ){
		// Sets the bit isAchiReceived reads and stages it with setOrgInt; an out-of-range type is
		// ignored.
		int num = type/31;
		int offset = type%31;
		
		if( num>=0 && num<achi_record.length ){
			achi_record[num] |= (1<<offset);
			setOrgInt( ResDefine.Config.ACHIEVEMENT_KEY+num, achi_record[num]);
		}
	}
	
	/**
	 * Writes through TIME_COBAT_BEST_ID; stages only.
	 */
	public void setCombatVsResult( int id, long time ){
		setTimeCount( ResDefine.STORE.TIME_COBAT_BEST_ID[id], time );
    }

	public void setCombatVsResult1( int id, long time ){
		setTimeCount( ResDefine.STORE.TIME_COBAT_BEST1_ID[id], time );
    }
	
	public void setComeFromFlag(int comeFromFlag) {
		this.come_from_flag = comeFromFlag;
	}

	/**
	 * A negative index is ignored; the value is masked with getInt before staging.
	 */
	public void setCountValue( int index, int value ){
		
		if( index<0 ){
			return;
		}
		
		if ( index >= comm_count.length ){
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}

		comm_count[index] = getInt(value);
		set( ResDefine.Config.COMM_COUNT_KEY + index, comm_count[index] );
	}
	
	public void setCurrentLevel(int level){
		current_level = level;
	}
	
	/**
	 * Stores tomorrow's midnight, masked, and commits.
	 */
	public void setDailyLastTime(){
		daily_nextday = getNextDayTime() ^ randomKey;
		set( ResDefine.Config.GET_NEXTDAY_KEY, daily_nextday );
		save();
	}
	
	/**
	 * Clears the flag and commits on a background thread.
	 */
	public void setFirstLaunch(){
		is_first_launch = false;
		set( ResDefine.Config.FIRST_LAUNCH_KEY, is_first_launch );
		synSave( null );
	}
	/**
	 * 设置指定游戏引导已完成
	 */
	public void setGameTeach( int flag ){
		// Sets the flag bit with the same 31-per-int layout and stages it plain through setOrgInt.
		int num = flag/31;
		int offset = flag%31;
		
		if( num >=0 && num<game_teach.length ){
			game_teach[num] |= 1<<offset;
			setOrgInt( ResDefine.Config.GAME_TEACH_KEY+num, game_teach[num]);
		}
	}
	
	/**
	 * Only a higher score is kept, and total_score moves by the difference: old 120, new 150 adds
	 * 30. Stages only.
	 */
	public boolean setLevelScore( int level, int score ){
		if(getLevelScore( level )>=score ) return false;
		
		total_score -= getLevelScore(level);
		total_score += score;
		
		this.level_score[level] = score^randomKey;
		set( ResDefine.Config.LEVEL_SCORE_KEY+level, this.level_score[level] );
		
		return true;
	}

	/**
	 * Rejects more than three stars or no improvement; reaching three stars for the first time
	 * adds to statistic 0. Stages only.
	 */
	public boolean setLevelStar( int level, int star ){
		if(  star > 3 || getLevelStar(level)>=star ) return false;
		if( star == 3 && getLevelStar(level)<3 ){
			//获得3星
			this.addAchiStatistics( 0, 1 );
		}
		star = Math.max( getLevelStar(level), star );
		this.level_star[level] = star^randomKey;
		set( ResDefine.Config.LEVEL_STAR_KEY+level, this.level_star[level] );
		return true;
	}
	
	/**
	 * Wraps the index like getLuckLocation, so 9 writes slot 1.
	 */
	public void setLuckLocation( int i, int coordinate ){
		
		i = i % 8;
		if(i < 0 || i >= luck_location.length) {
			return ;
		}
		
		luck_location[i] = getInt(coordinate);
		
		set( ResDefine.Config.LUCK_LOCATION_KEY + i, luck_location[i] );
	}
	
	/**
	 * Unlike getLuckPool, the index is not reduced modulo 8 here.
	 */
	public void setLuckPool( int index, int value ){
		
		if( index<0 ){
			return;
		}
		
		if ( index >= luck_pool.length ){
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}

		luck_pool[index] = getInt(value);
		set( ResDefine.Config.LUCK_POOL_KEY + index, luck_pool[index] );
	}
	
	/**
	 * Stored plain, without masking.
	 */
	public void setLuckState(int index, boolean value) {
		
		if( index<0 ){
			return;
		}
		
		if ( index >= luck_state.length ){
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		
		luck_state[index] = value;
		set( ResDefine.Config.LUCK_STATE_KEY + index, luck_state[index] );
	}
	
	/**
	 * As with setLuckPool, the index is not wrapped.
	 */
	public void setLuckType( int index, int value ){
        
		if( index<0 ){
			return;
		}
		
		if ( index >= luck_type.length ){
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}

		luck_type[index] = getInt(value);
		Debug.logd("tar2_luck", "sindex:" + index + " type:" + value
				+ " luck_type:" + getInt(luck_type[index]));
		set( ResDefine.Config.LUCK_TYPE_KEY + index, luck_type[index] );
	}

	/**
	 * A value equal to the current one returns early, so nothing is written.
	 */
	public void setMusicEnable(boolean is_music_enable) {
		if( this.is_music_enable==is_music_enable ){
			return;
		}
		this.is_music_enable = is_music_enable;
		if (!ConfigUtils.TAR2_CM_OFFICL) {
			set( ResDefine.Config.SOUND_CONFIG, this.is_music_enable );
			synSave(null);
		}
	}

	/**
	 * Keeps the smaller of the stored result and the new one: stored 90 with new 75 keeps 75, with
	 * new 120 keeps 90.
	 */
	public void setNowScore(int id, long now_score) {
		this.now_id = id;
		this.now_score = getCombatVsResult( id );
		if ( getCombatVsResult( id ) > now_score ){
			this.now_score = now_score;
		}
		
	}
	
	/**
	 * Encodes with saveKey, which matches the mask loadOrgInt removes.
	 */
	public void setOrgInt( String key, int value ){
		editor.putInt( key, value^saveKey );	//不加按键和自定义的加密机制来加一层加密
	}
	
	/**
	 * A negative index is ignored; the time is masked and staged, not committed.
	 */
	public void setTimeCount( int time_index, long time ){
		
		if( time_index<0 ){
			return;
		}
		
		if ( time_index >= comm_time_count.length ){
			Debug.loge("RACE_USERDATA", "通用时间计数器存储空间不足,需扩容");
		}
		
		comm_time_count[time_index] = time^randomKey;
		set( ResDefine.Config.COMM_TIME_COUNT_KEY + time_index, comm_time_count[time_index] );
	}

	public void setUserAvatar(int avatar_index) {
		user_avatar = getInt(avatar_index);
		set( ResDefine.Config.USER_AVATAR_KEY, user_avatar );
	}

	public void setUserName(String name) {
		user_name = name;
		set( ResDefine.Config.USER_NAME_KEY, user_name );
	}

	/**
	 * Loads on a new thread and calls back with 0 on that thread, not the caller's.
	 */
	public void synLoad( final Callback callback ){
		new Thread(new Runnable(){
			@Override
			public void run(){
				load();
				if( callback!=null ){
					callback.onFinish(0);
				}
					
			}
		}).start();
	}
	
	/**
	 * Commits on a new thread; the callback also runs there.
	 */
	public void synSave( final Callback callback ){
		new Thread(new Runnable(){
			@Override
			public void run(){
				save();
				if( callback!=null ){
					callback.onFinish(0);
				}
			}
		}).start();
	}
	
	/**
	 * Adds the car's bit, counts statistic 4, selects the car and commits through selectCar; an
	 * already unlocked car returns false.
	 */
	public boolean unlockCar( int carIndex ){
		if( !isCarUnlocked( carIndex ) ){
			setUnlockedCar(getUnlockedCar() | (1<<carIndex) );
			this.addAchiStatistics( 4, 1 );
			selectCar(carIndex);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Raises one attribute by one level; an out-of-range car is ignored by setCarUpgradeLevel.
	 */
	public void upgradeCarLevel(int carIndex, int type){
		this.setCarUpgradeLevel(carIndex, type, this.getCarUpgradeLevel(carIndex, type)+1);
	}
	
	/**
	 * Completion hook for synLoad and synSave; both pass 0.
	 */
	public interface Callback{
		void onFinish( int code );
	}
	
}
