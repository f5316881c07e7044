/*
 * Builds one leaderboard row for a UserInfo: a background, the rank in digits, two head portraits,
 * the user name, and the reputation value. The player's own row uses a different background and
 * the heads of the main and second drivers, with a placeholder image when a driver is missing.
 * Other rows show two different randomly chosen role heads. The name label is kept so
 * setUserNameInCell can change it later.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.role.RoleManager;

public class RankCell extends XNode {
	private UserInfo user = null;
	/**
	 * True for the player's own row, which picks BG2 and the driver heads.
	 */
	private boolean b_user = false;	// 是否显示用户图像
	
	private XLabel name = null;
	
	public RankCell(UserInfo user, boolean b_user) {
		this.user = user;
		this.b_user = b_user;
		init();
	}

	@Override
	public void init() {
		super.init();
		// 背景
		String bg_img = null;
		if (b_user) {
			bg_img = ResDefine.RANKVIEW.BG2;
		}
		else {
			bg_img = ResDefine.RANKVIEW.BG;
		}
		XSprite bg = new XSprite(bg_img);
		bg.setAnchorPoint(0.5f, 0.0f);
		addChild(bg);
		
		// 排名
		XLabelAtlas label_rank = new XLabelAtlas(48, ResDefine.RANKVIEW.SHUZI_TEXT2, user.getRank()+"", 10);
		label_rank.setAnchorPoint(0.0f, 0.5f);
		label_rank.setPos(-bg.getWidth()*0.5f+ 12, bg.getHeight()*0.5f);
		label_rank.setScale(0.6f);
		bg.addChild(label_rank);
		
		// 角色头像
		XNode role_photo = new XNode();
		role_photo.init();
		RoleManager rm = RoleManager.instance();
		
		// 用两个随机数，得到两个随机图片
		int i_random_min = Utils.randomInRange(0, rm.getRoleCount()-1);
		int i_random_max = i_random_min;
		do {
			i_random_max = Utils.randomInRange(0, rm.getRoleCount()-1);
		} while (i_random_min==i_random_max);
		
		// 角色头像
		XSprite role2 = null;
		XSprite role1 = null;
		// The player's head sits 1 px lower than in other rows, which use y -5.
		if (b_user) {
			if (rm.getRole(rm.getMainDriver())!=null) {
				role1 = new XSprite(rm.getRole(rm.getMainDriver()).getHeadImg());
			}
			else{
				role1 = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_RENYING);
			}
			role1.setPosY(-1);
		}
		else{
			role1 = new XSprite(rm.getRole(i_random_min).getHeadImg());
			role1.setPosY(-5);
		}
		role1.setScale(0.5f);
		role1.setPosX(128);
		role1.setAnchorPoint(0.0f, 0.0f);
		role_photo.addChild(role1);
		if (b_user) {
			if (rm.getRole(rm.getSecondDriver())!=null) {
				role2 = new XSprite(rm.getRole(rm.getSecondDriver()).getHeadImg());
			}
			else{
				role2 = new XSprite(ResDefine.FIRSTDRIVERVIEW.SELEECT_RENYING);
			}
		}
		else{
			role2 = new XSprite(rm.getRole(i_random_max).getHeadImg());
		}
		role2.setScale(0.5f);
		role2.setAnchorPoint(0.0f, 0.0f);
		// The second head starts at 70% of the first head's width minus 19 px, so the two overlap.
		role2.setPos(role1.getPosX()+role1.getWidth()*0.7f-19, role1.getPosY());
		role_photo.addChild(role2);
		bg.addChild(role_photo);
		
		// The name is centred about 140 px left of the middle, on a line just above the row's
		// vertical centre.
		name = new XLabel(user.getUserName(), 24, 4);
		name.setPos(-140, bg.getHeight()*0.5f+name.getHeight()*0.5f-3);
		bg.addChild(name);
		XLabel label_reputation = new XLabel("声望 ", 22, 4);
		label_reputation.setPos(40, name.getPosY());
		bg.addChild(label_reputation);
		// The variable is reused for the reputation number, drawn at 0.25 scale right after the
		// "声望" label.
		label_rank = new XLabelAtlas(48, ResDefine.RANKVIEW.SHUZI_TEXT, user.getReputation()+"", 13);
		label_rank.setColor(0xffffff);
		label_rank.setScale(0.25f);
		label_rank.setPos(label_reputation.getWidth()+label_rank.getWidth()/2+40, name.getPosY()-label_rank.getHeight()/2);
		bg.addChild(label_rank);
		
		// The row takes the background's size.
		setContentSize(bg.getWidth(), bg.getHeight());
	}
	
	/**
	 * 是否用户自己
	 */
	public boolean isUser() {
		return b_user;
	}
	
	/**
	 * Has no effect until init has created the name label.
	 */
	public void setUserNameInCell(String name) {
		if (this.name!=null) {
			this.name.setString(name);
		}
	}
}
