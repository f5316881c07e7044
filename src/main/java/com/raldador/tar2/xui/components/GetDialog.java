/*
 * Shows a modal reward popup over a black screen cover at 30 percent opacity, in one of two modes
 * set by type before init runs. In cup mode it works through a queue of cups, rebuilding the panel
 * on each claim until the queue is empty; it then notifies the listener and detaches itself. In
 * award mode it shows one item, and a claim slides the panel up while fading it before notifying
 * the listener. Each panel opens by growing vertically and fading in.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.service.SoundManager;
import com.raldador.tar2.data.AwardInfo;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

import java.util.LinkedList;

public class GetDialog extends XNode implements XActionListener {
	LinkedList<AchiInfo> cup_list = new LinkedList<AchiInfo>();

	AchiInfo cup = null;
	
	AwardInfo award = null;
	
	XButton btn_get = null;
	XSprite bg = null;

	XActionListener listener = null;

	private int type = 0; //0:cup   1:award
	
	/**
	 * Unscaled height of the panel sprite, read before its vertical scale is zeroed. The title and
	 * claim button are placed from it.
	 */
	private float bg_y = 0;
	
	
	/**
	 * The type and data must be set before init, because init reads type to choose which panel to
	 * build.
	 */
	public static GetDialog createGoldCup(LinkedList<AchiInfo> cup_list, XActionListener listener)
	{
		GetDialog dialog = new GetDialog();
		dialog.type = 0;
		// The caller's list itself is stored, so nextCup uses it up as cups are shown.
		dialog.cup_list = cup_list;
		dialog.listener = listener;

		dialog.init();
		
		return dialog;
	}

	public static GetDialog createAward(AwardInfo daily_award,
			XActionListener listener) {
		
		GetDialog dialog = new GetDialog();
		dialog.type = 1;
		dialog.award = daily_award;
		dialog.listener = listener;
		dialog.init();
		
		return dialog;
	}

	public static GetDialog createDaily(AwardInfo daily_award,
			XActionListener listener) {
		return createAward(daily_award, listener);
	}
	
	private void initAward(){
		//背景
		bg = new XSprite(ResDefine.GOLDCUPVIEW.HUODE_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		
		bg_y = bg.getHeight();
		// The panel starts flat and invisible; the scale and fade motions below open it over 0.2
		// seconds.
		bg.setScaleY(0.0f);
		bg.setAlpha(0.0f);
		
		//恭喜
		XSprite img_gratulate = new XSprite(
				ResDefine.GOLDCUPVIEW.HUODE_GONGXI);
		// 光芒
		XSprite guangmang = new XSprite(
				ResDefine.GOLDCUPVIEW.HUODE_GUANG);
		guangmang.setPos(0, -30);
		bg.addChild(guangmang);
		XMotion m_rotate = new XRotateBy(0.15f, 10.0f);
		XMotion m_seq = new XRepeatForever(m_rotate);
		guangmang.runMotion(m_seq);

		img_gratulate.setPos(0, -bg_y * 0.5f + img_gratulate.getHeight()*0.4f);
		bg.addChild(img_gratulate);

		//物品图片
		XSprite item_pic = new XSprite(award.img_path);
		item_pic.setPos(guangmang.getPosX()-10 , guangmang.getPosY());
		bg.addChild(item_pic);
		
		//物品名称
		XNode name_count = new XNode();
		name_count.init();
		
		XLabel cup_name = new XLabel(award.name,
				26,4);
		cup_name.setAlpha(0);
		cup_name.setPos(0,-cup_name.getHeight()*0.5f+36);
		name_count.addChild(cup_name);
		
		//物品数量
		XLabel cup_count = new XLabel(" x "+award.getCount(),
				26,4);
		cup_count.setAlpha(0);
		
		// The count label sits 5 units right of the name. Their shared node is then shifted left
		// by half its width, so the pair reads as one line centered 77 units below the item
		// picture.
		cup_count.setPos(cup_name.getPosX()+cup_name.getWidth()+5,cup_name.getPosY());
		name_count.addChild(cup_count);
		name_count.setContentSize(cup_name.getWidth()+cup_count.getWidth(), cup_name.getHeight());
		name_count.setPos(item_pic.getPosX()-name_count.getWidth()*0.5f, item_pic.getPosY()+77);
		
		bg.addChild(name_count);
		
		// 领取按钮
		btn_get = XButton
				.createImgsButton(ResDefine.GOLDCUPVIEW.HUODE_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f,
				bg_y * 0.5f - btn_get.getHeight() * 1.45f - 4);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		
		// 一渐变，一伸开
		btn_get.setTouchRangeScale(0.0f);
		XScaleTo to = new XScaleTo(0.2f, 1.0f, 1.0f);
		XMotion fadeMotion = new XFadeTo(0.2f,1.0f);
		fadeMotion.setDelegate(new XMotionDelegate()
		{
			public void onMotionFinish(XMotion motion,XMotionNode source)
			{
				btn_get.setTouchRangeScale(1.0f);
				btn_get.setUpTouchRage();
			}
		});
		bg.runMotion(to);
		bg.runMotion(fadeMotion);
		
		//音效 当物品大于等于-1 并小于等于2 为普通物品 ，否则为特殊物品
		if(award.getItemType()>=-1 && award.getItemType()<=2){
			SoundManager.instance().playSound("tar2_sound/Game_commongain.ogg");
		}else{
			SoundManager.instance().playSound("tar2_sound/Game_specialgain.ogg");
		}
	}
	
	/**
	 * Builds the cup panel like the award panel, but with the cup's picture, explanation and coin
	 * count, and always plays the special sound. cup must already be set by nextCup.
	 */
	private void initCup(){
		// 背景
		bg = new XSprite(ResDefine.GOLDCUPVIEW.HUODE_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);

		bg_y = bg.getHeight();
		
		bg.setAlpha(0.0f);
		bg.setScaleY(0.0f);
		// 恭喜
		XSprite img_gratulate = new XSprite(
				ResDefine.GOLDCUPVIEW.HUODE_GONGXI);
		// 光芒
		XSprite guangmang = new XSprite(
				ResDefine.GOLDCUPVIEW.HUODE_GUANG);
		guangmang.setPos(0, -30);
		bg.addChild(guangmang);
		XMotion m_rotate = new XRotateBy(0.15f, 10.0f);
		XMotion m_seq = new XRepeatForever(m_rotate);
		guangmang.runMotion(m_seq);
		
		img_gratulate.setPos(0, -bg_y * 0.5f + img_gratulate.getHeight()*0.4f);
		bg.addChild(img_gratulate);

		// 奖盅图片
		XSprite cup_pic = new XSprite(cup.getCupImg());

		cup_pic.setPos(0, guangmang.getPosY());
		bg.addChild(cup_pic);
		
		//解释说明
		XLabel explain_label = new XLabel(cup.getExplanation(),
				20,3);
		explain_label.setAlpha(0);
		explain_label.setPos(0,cup_pic.getPosY() + 65);
		bg.addChild(explain_label);
		
		//奖金数量
		XLabel cup_count = new XLabel("金币 x "+cup.getAward().getCount(),
				25,3);
		cup_count.setAlpha(0);
		cup_count.setPos(0,explain_label.getPosY()+30);
		bg.addChild(cup_count);
		
		// 领取按钮
		btn_get = XButton
				.createImgsButton(ResDefine.GOLDCUPVIEW.HUODE_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f,
				bg_y * 0.5f - btn_get.getHeight() * 1.45f - 4);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		
		// 一渐变，一伸开
		btn_get.setTouchRangeScale(0.0f);
		XScaleTo to = new XScaleTo(0.2f, 1.0f, 1.0f);
		XMotion fadeMotion = new XFadeTo(0.2f,1.0f);
		fadeMotion.setDelegate(new XMotionDelegate()
		{
			public void onMotionFinish(XMotion motion,XMotionNode source)
			{
				btn_get.setTouchRangeScale(1.0f);
				btn_get.setUpTouchRage();
			}
		});
		bg.runMotion(to);
		bg.runMotion(fadeMotion);
		
		SoundManager.instance().playSound("tar2_sound/Game_specialgain.ogg");
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if(e.getSource()==btn_get){

			// In cup mode a claim moves on to the next queued cup. In award mode the button is
			// disabled and the panel drifts up 40 units while fading out over 0.3 seconds; the
			// listener gets a null event when the move ends.
			switch(type){
			case 0:
				nextCup();
				break;
			case 1:
				btn_get.setTouchRangeScale(0.0f);
				XMotion fade_move = new XMoveBy(0.3f, 0.0f, -40.0f);
				XFadeTo fade = new XFadeTo(0.3f,0.0f);
				fade_move.setDelegate(new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion,XMotionNode source)
					{
						if (listener != null)
							listener.actionPerformed(null);
					}
				});
				bg.runMotion(fade_move);
				bg.runMotion(fade);
				
				break;
			}
		}
	}
	
	public void cycle(float dt){
		if(btn_get != null)
			btn_get.cycle();
		
	}

	/**
	 * Returns true in every case, so the dialog takes all touches while shown.
	 */
	public boolean handleEvent(XMotionEvent me) {
		if (btn_get != null && btn_get.handleEvent(me) == true)
			return true;

		return true;
	}

	@Override
	public void init() {
		super.init();
		//底部背景
		XColorRect rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(rect);
		rect.setAlpha(0.3f);
		
		//根据类型调用方法
		switch(type){
		case 0:
			nextCup();
			break;
		case 1:
			initAward();
			break;
		}
	}
	
	/**
	 * Takes the head of the queue and rebuilds the panel for it, first disabling and cleaning up
	 * the old claim button and detaching the old panel. On an empty or null list, the dialog
	 * notifies the listener with a null event and detaches itself. If init meets such a list, this
	 * happens before the dialog is ever shown.
	 */
	public void nextCup()
	{
		if(cup_list != null && !cup_list.isEmpty())
		{
			cup = cup_list.peekFirst();
			
			cup_list.removeFirst();
			
			if(bg != null)
			{
				btn_get.setTouchRangeScale(0.0f);
				btn_get.cleanup();
				bg.removeFromParent();
				initCup();
			}
			else
			{
				initCup();
			}
		}
		else
		{
			if(btn_get != null)
				btn_get.setTouchRangeScale(0.0f);
			
			if (listener != null)
				listener.actionPerformed(null);
			
			removeFromParent();
		}
	}
}
