/*
 * Builds one level-selection card for the level at stage_index, taking its background and city art
 * from GameConfig's map list. The card has a frame, a glow, a plate with the level number and
 * city, and mode art chosen by the level type. init runs from the constructor and ends with
 * setUnclock, which works out the lock state from UserData star counts and covers locked cards.
 * showTime plays the entry: a scale pop whose end, caught in onMotionFinish, flashes the glow and
 * slides the plate in, and the slide's end then starts the plate animation. update must be called
 * every frame for that animation to advance.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.tar2.data.LevelInfo;

import java.util.ArrayList;

public class Select3DUICell extends XNode implements XMotionDelegate
{
	XSprite blank;
	private float stage_x;
	private float stage_y;
	/**
	 * Index into GameConfig.instance().maps and into the UserData star counts. Index 0 is the
	 * first level, displayed as 1.
	 */
	private int stage_index = 0;
	private boolean isUnclock = false;

	private XSprite effect_bg = null;
	private XSprite stage_pag = null;
	private XAnimationSprite stage_am = null;
	/**
	 * Holds the current entry sequence so onMotionFinish can tell it apart from any other motion
	 * reporting to this delegate.
	 */
	private XSequence this_se = null;
	
	public Select3DUICell( int i )
	{
		stage_index = i;
		init();
	}
	
	public boolean getIsUnclock()
	{
		return isUnclock;
	}
	
	@Override
	public void init()
	{
		super.init();

		ArrayList<LevelInfo> level_info = GameConfig.instance().maps;
		
		blank = new XSprite( "img/3d_select/select_xuanguan_bg.png" );
		blank.setPos( 0, -blank.getHeight()/2 );
		addChild(blank);
				
		XSprite bk = new XSprite("img/3d_select/" + level_info.get(stage_index).bgName );
		bk.setPos( 2, -9 );
		blank.addChild(bk);
		
		// Empty container so the left glow, the mirrored right glow and the centre highlight can
		// be hidden, shown and faded as one.
		effect_bg = new XSprite();
		effect_bg.setPos( 0, 5 );
		bk.addChild(effect_bg);
		effect_bg.setVisible(false);
		
		XSprite effect_bg_left = new XSprite( "img/3d_select/select_ziguang.png" );
		effect_bg_left.setAnchorPoint(1, 0.5f);
		effect_bg_left.setPos( -bk.getWidth()/2, 0 );
		effect_bg.addChild(effect_bg_left);
		
		XSprite effect_bg_right = new XSprite( "img/3d_select/select_ziguang.png" );
		// Both side glows are anchored at their right edge. The right one is mirrored with scaleX
		// -1, and its x adds its own width so it lands on the right side of the background image.
		effect_bg_right.setAnchorPoint(1, 0.5f);
		effect_bg_right.setScaleX(-1);
		effect_bg_right.setPos( bk.getWidth()/2+effect_bg_right.getWidth(), 0 );
		effect_bg.addChild(effect_bg_right);
		
		XSprite effect_bg_center = new XSprite( "img/3d_select/select_xuanguan0_bg.png" );
		effect_bg_center.setPos( 0, 0 );
		effect_bg.addChild(effect_bg_center);
		
		// Corner of the plate (anchor 0,0), offset 35 and 17 from the frame's corner. It is kept
		// in fields because the entry slide returns the plate to this spot.
		stage_x = -blank.getWidth()/2 + 35;
		stage_y = -blank.getHeight()/2 + 17;
		stage_pag = new XSprite( "img/3d_select/select_guankabeidi_bg.png" );
		stage_pag.setAnchorPoint(0, 0);
		stage_pag.setPos( stage_x, stage_y );
		blank.addChild(stage_pag, 3);
		stage_pag.setVisible(false);
		
		XLabelAtlas stage_num = new XLabelAtlas( 48, 
				"img/3d_select/select3d_shuzi.png",
				String.format("%01d", (stage_index+1)), 
				10);
		stage_num.setPos(58, stage_pag.getHeight()/2);
		stage_pag.addChild(stage_num);
		
		XSprite level_str = new XSprite( "img/3d_select/" + level_info.get(stage_index).select_city );
		// The city label sits on the number's row, its centre 50 units past the number's right
		// edge plus half its own width.
		level_str.setPos( stage_num.getPosX()+stage_num.getWidth()/2+10+level_str.getWidth()/2+40, stage_num.getPosY()  );
		stage_pag.addChild(level_str);
		
		stage_am = new XAnimationSprite("img/3d_select/xuanguan.am", "img/3d_select/lvguang.png");
		stage_am.setPos( 0, 0 );
		stage_pag.addChild(stage_am);	
		
		// Only level types 1, 4 and 2 get art paths in the branches below.
		int level_type =  GameConfig.instance().maps.get(stage_index).level_type;
		
		String am_bk = "";
		
		String ren01 = "";
		String ren02 = "";
		
		if( level_type == 1 )//竞速
		{
			ren01 = "img/loading/loading_jingsu1.png"; 
			ren02 = "img/loading/loading_jingsu0.png";
			am_bk = "img/3d_select/select_guankaguang0_bg.png";
		}
		else if( level_type == 4 )//撞击
		{
			ren01 = "img/loading/loading_zhuangji1.png"; 
			ren02 = "img/loading/loading_zhuangji0.png";
			am_bk = "img/3d_select/select_guankaguang2_bg.png";
		}
		else if( level_type == 2 )//淘汰
		{
			ren01 = "img/loading/loading_taotai1.png";  
			ren02 = "img/loading/loading_taotai0.png";
			am_bk = "img/3d_select/select_guankaguang4_bg.png";
		}
		XSprite bebeg_1 = new XSprite(am_bk);
		bebeg_1.setPos( -60, -100 );
		addChild(bebeg_1);
		
		XSprite bebeg_2 = new XSprite(ren02);
		bebeg_2.setPos( -120, -90 );
		addChild(bebeg_2);

		XSprite bebeg_3 = new XSprite(ren01);
		bebeg_3.setScale( 0.8f );
		// Placed just right of bebeg_2 by half of each sprite's width, on the same y of -90, and
		// drawn at 80% size.
		bebeg_3.setPos(bebeg_2.getPosX() + bebeg_2.getWidth()/2 + bebeg_3.getWidth()/2, -90 );
		addChild(bebeg_3);
		
		setUnclock();
	}
	
	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target) {
		// Only the end of the entry pop continues the chain. Other motions finishing with this
		// delegate are ignored.
		if( motion == this_se )
		{
			effect_bg.setAlpha(0);
			effect_bg.setVisible(true);
			
			// The glow flashes to full in 0.1 s, then fades out over 1.8 s.
			XFadeTo  fade_to1 = new XFadeTo( 0.1f, 1 );
			XFadeTo fade_to2 = new XFadeTo( 1.8f, 0 );

			XSequence _se = new XSequence(
					fade_to1,
					fade_to2
					);
			effect_bg.runMotion(_se);
			
			stage_pag.setAlpha(0);
			stage_pag.setVisible(true);
			// The plate starts 80 units right of its resting spot and fades in while moving back
			// over 0.08 s, so it appears to slide in from the right.
			stage_pag.setPos( stage_x+80, stage_y );
			
			XFadeTo  fade_to3 = new XFadeTo( 0.08f, 1 );
			XMoveTo to = new XMoveTo(0.08f, stage_x, stage_y );
			
			stage_pag.runMotion(fade_to3);
			stage_pag.runMotion(to);
			
			// When the slide ends, the plate's light animation is resumed and started, so it plays
			// only once the plate is in place.
			to.setDelegate( new XMotionDelegate() {
				public void onMotionFinish( XMotion motion, XMotionNode target )
				{
					stage_am.getAnimationElement().resume();
					stage_am.getAnimationElement().startAnimation(0, false);
				}
			} );
		}
	}	
	
	public void setUnclock()
	{
		// A card is unlocked if it is the first level or its level has at least one star. A level
		// with zero stars unlocks only when the previous level has three or more. Example:
		// stage_index 2 with 0 stars unlocks if level 1 has 3 stars, but stays locked at 2. Index
		// 0 short-circuits before the previous level is read. A negative count matches neither
		// branch and stays locked.
		int mStars_level = UserData.instance().getLevelStar(stage_index);
		
		if (mStars_level > 0 || stage_index == 0 )//如果第一关或者打过这一关了
		{
			isUnclock = true;
		}
		else
		{
			if( mStars_level == 0 )
			{
				// 上一关达到三星才解锁本关
				int levelCount = UserData.instance().getLevelStar(stage_index-1);
				if(levelCount >= 3)
				{
					isUnclock = true;
				}
			}
		}
		
		if( !isUnclock )
		{
			// Locked cards get a dark cover at the same offset as the level background. It is
			// placed at layer 2, between the background and the plate's layer 3.
			XSprite hei_bg = new XSprite( "img/3d_select/select_guankahei_bg.png" );
			hei_bg.setPos( 2, -9 );
			blank.addChild(hei_bg, 2);
		}
	}
	
	/**入场缩放动画*/
	public void showTime() {
		// Resets the scale and hides the glow and plate so the entry can replay. The pop reaches
		// 1.05 in 0.3 s, then 1.0 in 0.03 s, and its end is handled by this cell's onMotionFinish.
		setScale( 0 );
		effect_bg.setVisible(false);
		stage_pag.setVisible(false);
		
		XScaleTo scaleTo1 = new XScaleTo( 0.3f, 1.05f );
		XScaleTo scaleTo2 = new XScaleTo( 0.03f, 1 );
		this_se = new XSequence(
				scaleTo1,
				scaleTo2
				);
		this_se.setDelegate( this );
		runMotion(this_se);
	}
	
	public void update( float delta )
	{
		// The plate animation advances only through this call, driven by the delta the owner
		// passes in.
		if( stage_am != null )
			stage_am.cycle(delta);
	}
}
