/*
 * Describes one reward: its item type, count and display data, read from an XDReader by one of
 * several factories whose field order differs by source. Each factory and the two-argument
 * constructor call init. init maps item_type to display settings and to a GiveToPlayer action: 0–2
 * are items, -1 is gold, 5 is role chips, values below -1 are a car and any other value is a role.
 * giveItToPlayer runs that action and records whether any call has succeeded.
 */
package com.raldador.tar2.data;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.tar2.role.RoleManager;
import com.raldador.tools.XDReader;

public class AwardInfo {
    private int id;
    private int item_type;
    private int count;
    public String img_path;
    public String name;
    /**
     * Sticky flag: once a grant succeeds it stays true.
     */
    private boolean is_give_to_user = false;
    private float daily_scale = 1.0f;
    private float congratulation_scale = 1.0f;

    private float treasurebox_scale = 1.0f;
    private GiveToPlayer give_to_player_action = null;
    
    private float daily_posX = 0.0f, daily_posY = 0.0f;//每日登陆的偏移值
    private int luck_free_chance = 0;
    /**
     * Stays -1 unless read by luckyTeachCreate.
     */
    private int index = -1;
    /**
     * Stays -1 unless read by luckyCarCreate.
     */
    private int pick_count = -1;
    
    /**
     * Reads only the type and count, so id stays 0 and name stays null.
     */
    static public AwardInfo achiCreate(XDReader reader)//成就
    {
    	AwardInfo award = new AwardInfo();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.init();
    	return award;
    }
    static public AwardInfo create(XDReader reader)
    {
    	AwardInfo award = new AwardInfo();
    	award.id = reader.readInt();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.name = reader.readString();
    	award.init();
    	return award;
    }
    static public AwardInfo giftCreate(XDReader reader)
    {
    	AwardInfo award = new AwardInfo();
    	award.id = reader.readInt();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.init();
    	return award;
    }
    static public AwardInfo luckyCreate(XDReader reader)
    {
    	AwardInfo award = new AwardInfo();
    	award.id = reader.readInt();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.name = reader.readString();
    	award.luck_free_chance = reader.readInt();
    	award.init();
    	return award;
    }
    static public AwardInfo luckyTeachCreate(XDReader reader)
    {
    	AwardInfo award = new AwardInfo();
    	award.id = reader.readInt();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.name = reader.readString();
    	award.luck_free_chance = reader.readInt();
    	award.index = reader.readInt();
    	award.init();
    	return award;
    }
    
    static public AwardInfo luckyCarCreate(XDReader reader)
    {
    	AwardInfo award = new AwardInfo();
    	// The first int is read and discarded, and the id is read last; this order must match the
    	// data layout.
    	reader.readInt();
    	award.item_type = reader.readInt();
    	award.count = reader.readInt();
    	award.name = reader.readString();
    	award.pick_count = reader.readInt();
    	award.id = reader.readInt();
    	award.init();
    	return award;
    }
    
    /**
     * Does not run init, so giveItToPlayer needs an instance built by a factory or by the
     * two-argument constructor.
     */
    public AwardInfo(){}
    
    public AwardInfo(int item_type, int count)
    {
    	this.item_type = item_type;
    	this.count = count;
    	init();
    }
    private void init()
    {
    	switch(item_type)
    	{
    	case 2:
    	case 1:
    	case 0:
    		daily_scale = 0.65f;
        	congratulation_scale = 0.75f;
        	// Cases 0 to 2 share settings, and item_type indexes ITEM_PIC directly.
        	this.img_path = ResDefine.LUCKVIEW.ITEM_PIC[item_type];
        	daily_posX = 16.0f;
        	give_to_player_action = new GiveToPlayer()
	        {
				@Override
				public boolean action() 
				{
					return giveItem();
				}
	        };
	        break;
    	case -1:
    		daily_scale = 0.65f;
    		daily_posX = 16.0f;
    		daily_posY = -3.0f;
    		congratulation_scale = 1.0f;
    		treasurebox_scale = 1.23f;
    		img_path = ResDefine.DRIVERVIEW.GUIDE_JINBI3;
    		give_to_player_action = new GiveToPlayer()
	        {
				@Override
				public boolean action() 
				{
					return giveGold();
				}
	        };
    		break;
    	// Sets no image and keeps the default scales, so img_path stays null for role chips.
    	case 5:
    		give_to_player_action = new GiveToPlayer()
	        {
				@Override
				public boolean action() 
				{
					return giveStarCard();
				}
	        };
    		break;
		default:
			// values below -1 encode a car id, the rest a role id offset by 10
			if(item_type < -1)
			{
				// Decodes the car id as -2 - item_type: -2 gives car 0 and -5 gives car 3.
				this.img_path = GameConfig.instance().getCarInfo(-2 - item_type).car_pic_index;
				give_to_player_action = new GiveToPlayer()
		        {
					@Override
					public boolean action() 
					{
						return giveCar();
					}
		        };
			}
    		else
			{
	    		// Decodes the role id as item_type - 10; for example, 13 gives role 3.
	    		img_path = RoleManager.instance().getRole(item_type - 10).getSmallHead();
				give_to_player_action = new GiveToPlayer()
		        {
					@Override
					public boolean action() 
					{
						return giveRole();
					}
		        };
			}
			break;
    	}
    }
    
    public float getCongrScale()
    {
    	return this.congratulation_scale;
    }
    
    
    
    public int getItemType()
    {
    	return this.item_type;
    }
    
    public int getCount()
    {
    	return this.count;
    }
    
    
    
    public int getId(){    	return this.id;    }
    
    public float getDailyScale()
    {
    	return daily_scale;
    }
    
    public float getTreasureBoxScale()
    {
    	return treasurebox_scale;
    }
    
    /**
     * Expects the encoded item type below -1, not a raw car id, and decodes it the same way as
     * init. A null car name is returned as an empty string.
     */
    public String getCarName(int car_id)
    {
    	String str = GameConfig.instance().getCarInfo(-2 - car_id).name;
    	return str == null ? "" : str;
    }

    
    
    public float getDailyIconX(){
    	return this.daily_posX;
    }
    public float getDailyIconY(){
    	return this.daily_posY;
    }

    /**
     * Returns only this call's result, while is_give_to_user keeps any earlier success.
     */
    public boolean giveItToPlayer()
    {
    	boolean flag = give_to_player_action.action();
    	is_give_to_user = is_give_to_user || flag;
    	return flag;
    }
    
    public boolean alreadyGiveToUser()
    {
    	return is_give_to_user;
    }
    private boolean giveItem()
    {
    	return UserData.instance().forceAddItem(item_type, count);
    }
    private boolean giveCar()
    {
    	return UserData.instance().unlockCar( - 2 - item_type);
    }
    private boolean giveStarCard()
    {
    	return UserData.instance().addRoleChip(count);
    }
    private boolean giveGold()
    {
    	return UserData.instance().addGold(count);
    }
    private boolean giveRole()
    {
    	return RoleManager.instance().getRole(item_type - 10).unlock();
    }
    
    interface GiveToPlayer
    {
    	boolean action();
    }
    public int getFreeChance()
    {
    	return this.luck_free_chance;
    }
	public int getIndex()
	{
		return this.index;
	}
	
	public int getPickCount()
	{
		return this.pick_count;
	}
	
	/**
	 * Names only -1, 0, 1, 2, 5 and car types; any other value, including role types, returns
	 * null.
	 */
	public String getDefaultName(int itemType)
	{
		String displayName=null;
		
		if(itemType<-1)
		{
			displayName = getCarName(itemType);
		}else{
			switch (itemType) {
			case -1:
				displayName = "金币";
				break;
			case 0:
				displayName = "追踪飞弹";
				break;
			case 1:
				displayName = "极速前进";
				break;
			case 2:
				displayName = "防御护盾";
				break;
			case 5:
				displayName = "明星卡";
				break;
			}
		}
		return displayName;
	}
}
