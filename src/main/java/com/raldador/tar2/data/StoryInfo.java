/*
 * Carries one line of story dialogue: the speaker, their name, the text, the side they stand on,
 * and a colour id. It is filled from a data record or left at defaults.
 */
package com.raldador.tar2.data;

import com.raldador.tools.XDReader;

public class StoryInfo {

	public int id;// id
	public int role_id;// 说话人ID
	public String role_name;//说话人名字
	
	public String str_conversation;// 说的话
	public int role_station;	//说话的人站在左边还是右边，1、左边，-1、右边
	public int color_id;//颜色ID
	
	/**
	 * 构造函数
	 */
	public StoryInfo(){
		super();
	}

	/**
	 * 从文件读取数据的构造函数
	 * @param reader
	 */
	public StoryInfo(XDReader reader) {
		id = reader.readInt();
		role_id = reader.readInt();
		role_name = reader.readString();
		str_conversation = reader.readString();
		role_station = reader.readInt();
		color_id = reader.readInt();
	}
	
	/**
	 * 获取ID
	 */
	public int getID(){
		return id;
	}
	
	/**
	 * 获取说话人ID
	 */
	public int getRoleId(){
		return role_id;
	}
	
}
