/*
 * Keeps driver progress in a SharedPreferences file: experience per role, timestamps per skill, an
 * unlock bit mask and the main and second driver selections. Values are written XORed with
 * saveKey. The unlock mask and selections are also held in memory XORed with randomKey, which is
 * chosen once per process, and getInt removes it. init(Activity) must run before any load, set or
 * save, because pref and editor start null. Setters only stage changes on the shared editor;
 * save() commits them.
 */
package com.raldador.tar2.role;

import android.app.Activity;
import android.content.SharedPreferences;

import com.raldador.race.service.Utils;

/**
 * 车手状态保存的修改，存取等
 */
public class RoleData
{
	private static final int saveKey = 0x13578912;
	/**
	 * Changes every run, so set XORs it in again and the file holds only value ^ saveKey for the
	 * in-memory encoded fields.
	 */
	private static int randomKey = Utils.randomInRange(1, Integer.MAX_VALUE);
	/** 保存车手信息的文件名 */
	private static final String save_name = "role_save.dat";
	/** 读取保存文件是的上下文信息 */
	private SharedPreferences pref = null;
	/** 修改保存文件的时候的上下文信息 */
	private SharedPreferences.Editor editor = null;
	private static RoleData instance = null;
	/** 存储车手解锁状态的数据 */
	private int role_unlock_flag = 0;
	/** 存储主车手id和副车手id */
	private int[] select_role = {-1, -1};
	/**
	 * 构造函数
	 */
	private RoleData()
	{
	}
	
	/**
	 * 增加车手的经验
	 * @param roleIndex {@link RoleManager}中车手的下标
	 * @param addition 增加的经验值
	 */
	public void addRoleExp(int roleIndex, int addition)
	{
		if(addition > 0) 
		{	
			// Reads the current total and writes the sum, so the key holds a running total; zero
			// or negative additions are ignored and nothing is committed.
			setOrgInt( "role_exp_" + roleIndex, getRoleExp(roleIndex) + addition);
			save();
		}
	}
	
	/**
	 * 解码整数
	 * @param key 编码后的值
	 * @return 真实的值
	 */
	public int getInt(int key)
	{
		return randomKey ^ key;
	}
	
	/**
	 * 解码长整数
	 */
	public long getLong(long key)
	{
		return randomKey ^ key;
	}
	
	/**
	 * 获取车手经验
	 * @param roleIndex {@link RoleManager}中车手的下标
	 * @return 当前车手经验
	 */
	public int getRoleExp(int roleIndex)
	{
		int num = loadOrgInt("role_exp_" + roleIndex, 0);
		return num;
	}
	
	
	protected int[] getSelectRoleID()
	{
		// After load, an unset slot is held as -1 ^ randomKey, so it decodes to -1.
		int[] result = {getInt(select_role[0]), getInt(select_role[1])};
		return result;
	}
	
	/**
	 * 获取技能更新时间
	 * @param roles 车手ID
	 * @param skills 技能ID
	 * @return 更新时间
	 */
	public long getSkillTime(int roles, int skills)
	{
		return loadOrgLong("role_" + roles + "_skill_" + skills + "_time", 0);
	}
	
	/**
	 * 加载车手的保存信息
	 * 初始化各种引用
	 * @param activity 属性文件的上下文
	 */
	public void init(Activity activity)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		pref = activity.getApplicationContext().getSharedPreferences(save_name, 0);
		editor = pref.edit();
		load();
	}

	/**
	 * 确认车手是不是已经可用
	 * @param roleIndex {@link RoleManager}中车手的下标
	 */
	protected boolean isRoleUnlock(int roleIndex)
	{
		int flag = getInt(role_unlock_flag);
		// Bit n marks driver n as unlocked; e.g. a mask of 5 unlocks drivers 0 and 2, and testing
		// driver 2 gives 5 & 4 = 4.
		return (flag & (1 << roleIndex)) > 0;
	}
	
	public boolean loadBool(String key, boolean value)
	{
		return pref.getBoolean(key, value);
	}
	
	public float loadFloat(String key, float value)
	{
		return pref.getFloat(key, value);
	}
	
	/**
	 * 加载车手保存信息
	 * 解码
	 */
	private synchronized void load()
	{
		// loadInt strips saveKey and applies randomKey, so these fields come out in the same
		// in-memory form that unlockRole and selectRole keep.
		role_unlock_flag = loadInt("role_unlock", 0);
		for(int i = 0; i < select_role.length; ++i)
		{
			select_role[i] = loadInt("role_select_" + i, -1);
		}
	}
	
	
	public int loadInt(String key, int value)
	{
		// A value written by set(key, v) in the same run reads back as v; an absent key returns
		// the default unchanged.
		return pref.getInt(key, value ^ saveKey) ^ saveKey ^ randomKey;
	}
	
	/**
	 * 解码长整数
	 */
	public long loadLong(String key, long value)
	{
		return pref.getLong(key, value ^ saveKey) ^ saveKey ^ randomKey;
	}

	public int loadOrgInt(String key, int value)
	{
		// Pairs with setOrgInt: only saveKey is involved, so these values read back the same
		// across runs.
		return pref.getInt(key, value ^ saveKey) ^ saveKey;
	}
	
	/**
	 * 解码
	 */
	public long loadOrgLong(String key, int value)
	{
		return pref.getLong(key, value ^ saveKey) ^ saveKey;
	}	

	public String loadString(String key, String value)
	{
		return pref.getString(key, value);
	}
	
	/**
	 * 将车手保存信息保存到保存列表中
	 */
	public void save()
	{
		editor.commit();
	}

	/**
	 * 选择某个车手为缺省车手
	 * @param roleIndex {@link RoleManager}中车手的下标
	 * @param spe 0 主车手，1 副车手
	 */
	public void selectRole(int roleIndex, int spe)
	{		
		if(spe < 0 || spe >= select_role.length) return;
		// Kept XORed with randomKey in memory; set applies saveKey and randomKey, leaving
		// roleIndex ^ saveKey on disk.
		select_role[spe] = roleIndex ^ randomKey;
		set("role_select_" + spe, select_role[spe]);
		save();
	}
	
	public void set(String key, float value)
	{
		editor.putFloat(key, value);
	}
	
	public void set(String key, int value)
	{
		editor.putInt(key, value ^ saveKey ^ randomKey);
	}
	
	/**
	 * 编码长整数
	 */
	public void set(String key, long value)
	{
		editor.putLong(key, value ^ saveKey ^ randomKey);
	}
	
	public void set(String key, String value)
	{
		editor.putString(key, value);
	}
	
	public void set(String key, boolean value)
	{
		editor.putBoolean(key, value);
	}
	
	/**
	 * 原始的整数编码
	 */
	public void setOrgInt(String key, int value)
	{
		editor.putInt(key, value ^ saveKey);
	}
	
	/**
	 * 原始的长整数编码
	 */
	public void setOrgLong(String key, long value)
	{
		editor.putLong(key, value ^ saveKey);
	}
	
	/**
	 * 设置技能更新时间
	 * @param roles 车手ID
	 * @param skills 技能ID
	 */
	public void setSkillTime(int roles, int skills)
	{
		setOrgLong("role_" + roles + "_skill_" + skills + "_time", System.currentTimeMillis());
		save();
	}
	
	/**
	 * 将车手设置为可用的车手
	 * @param roleIndex {@link RoleManager}中车手的下标
	 */
	protected boolean unlockRole(int roleIndex)
	{
		boolean flag = true;
		// Index 31 is refused because 1 << 31 is negative, and the > 0 test in isRoleUnlock could
		// never report it as set.
		if(roleIndex < 0 || roleIndex >= 31 || isRoleUnlock(roleIndex))
		{
			flag = false;
		}
		else
		{
			// Decode, set the bit, re-encode: e.g. a decoded mask of 1 and index 2 give 5, held in
			// memory as 5 ^ randomKey.
			int flag_new = getInt(role_unlock_flag);
			flag_new |= 1 << roleIndex;
			flag_new ^= randomKey;
			role_unlock_flag = flag_new;
			set("role_unlock", flag_new);
			save();
		}
		return flag;
	}

	public static RoleData instance()
	{
		if(instance == null)
		{
			instance = new RoleData();
		}
		return instance;
	}
}
