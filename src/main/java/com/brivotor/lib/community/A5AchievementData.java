/*
 * Holds the achievement id that community implementations read in openAchievement.
 */
package com.brivotor.lib.community;

public class A5AchievementData{
	private String id;
	
	public A5AchievementData(String id) {
		this.id = id;
	}
	
	protected String getId(){
		return id;
	}
}
