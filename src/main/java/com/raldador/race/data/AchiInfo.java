/*
 * Reads one achievement record and tracks the user's progress toward its target through three
 * states: in progress, reached but unclaimed, and claimed. fresh recomputes progress and state
 * from UserData, and getAchi hands out the award and saves the claim. compareTo sorts unclaimed
 * rewards first, then in-progress ones, then claimed ones.
 */
package com.raldador.race.data;

import com.raldador.tar2.data.AwardInfo;
import com.raldador.tools.XDReader;

public class AchiInfo implements Comparable<AchiInfo> {
	public int id;
	private int achi_type;
	private int target;
	private String explanation;
	private String cup_image;
	private AwardInfo achi_award;
	private int current;
	public int state;
	
	/**
	 * These numeric codes drive compareTo's order, so a reached but unclaimed achievement (0)
	 * sorts before codes 1 and 2.
	 */
	private static final int state_doing = 1;
	private static final int state_getting = 0;
	private static final int state_getted = 2;
	
	public static AchiInfo create(XDReader reader){
		AchiInfo info = new AchiInfo();
		info.id = reader.readInt();
		info.achi_type = reader.readInt();
		info.target = reader.readInt();
		info.achi_award = AwardInfo.achiCreate(reader);
		info.explanation = reader.readString();
		info.cup_image = reader.readString();
		info.fresh();
		return info;
	}
	
	@Override
	public int compareTo(AchiInfo another) {
		if(state == another.state)
			return id-another.id;
		else
			return state - another.state;
	}
	
	public void fresh(){
		current = UserData.instance().getAchiStatistics(achi_type);
		// Progress is capped at target. For example, a statistic of 15 with a target of 10 gives
		// 10.
		current = Math.min(current, target);
		state = setState();
	}
	
	public boolean getAchi(){
		// Because of short-circuiting, the award is given only while the achievement is claimable.
		// On a false return nothing is saved.
		if(state == state_getting && achi_award.giveItToPlayer()){
			UserData.instance().setAchiReceived(id);
			UserData.instance().save();
			state = state_getted;
			return true;
		}
		return false;
	}
	
	public int getAchiType(){
		return achi_type;
	} 
	
	public AwardInfo getAward(){
		return achi_award;
	}
	
	public String getCupImg(){
		return cup_image;
	}
	
	public int getCurrent(){
		return current;
	}
	
	public String getExplanation(){
		return explanation;
	}
	
	public int getId(){
		return id;
	}
	
	public int getTarget(){
		return target;
	}
	
	public boolean isAchieved(){
		return (state != state_doing);
	}
	
	public boolean isGetted(){
		return (state == state_getted);
	}
	
	public int setState(){
		if(current < target)
			return state_doing;
		else
			if(UserData.instance().isAchiReceived(id)){
				return state_getted;
			}
			else 
				return state_getting;
		
	}
}
