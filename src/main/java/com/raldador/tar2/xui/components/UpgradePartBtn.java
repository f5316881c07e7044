/*
 * Draws one part card for the upgrade screen and turns taps on it into the part's id. init stacks
 * three card backgrounds, the scaled part image, a node holding the part name, LV text and level
 * number (or a hidden MAX image), a black lock overlay, and an invisible button sized to the
 * selected background. The button reports to actionPerformed, which forwards new
 * XActionEvent(part_id) to the listener only after setPartUnlock(true). setSelected and freshLevel
 * re-read from car_info whether the part is maxed and switch backgrounds and scales to match.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.tar2.data.ResDefine;

public class UpgradePartBtn extends XNode implements XActionListener
{	XActionListener listener=null;
	private int part_id=-1;
	private CarInfo car_info=null;
	
	XSprite bg_normal=null;
	XSprite bg_selected=null;
	XSprite bg_max=null;
	XSprite unlock=null;
	XNode node_name_lv=new XNode();
	
	XSprite part_name=null;
	XSprite text_lv=null;
	XLabelAtlas label_lv_count = null;
	XSprite text_lv_max = null;
	XButton btn_selected=null;
	
	private XSprite part=null;
	XAnimationSprite am_upgrade=null;
	
	// 选中、满级、解锁状态
	private boolean b_selected=false;
	private boolean b_max=false;
	private boolean b_unlock=false;
	
	public UpgradePartBtn(int part_id, CarInfo car_info, XActionListener listener)
	{
		this.part_id=part_id;
		this.listener=listener;
		this.car_info=car_info;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e)
	{
		// Clicks are dropped while the part is locked, and b_unlock starts false.
		if (e.getSource()==btn_selected && b_unlock) 
		{
			listener.actionPerformed(new XActionEvent(part_id));
		}
	}
	
	public void cycle(float dt) 
	{
		if (btn_selected!=null) 
		{
			btn_selected.cycle();
		}
	}
	
	
	/**
	 * Called after an upgrade with fresh data: a maxed part is deselected, hides its level number
	 * and button, gets the max background and has its name moved to x 70.
	 */
	public void freshLevel( CarInfo car_info)
	{
		this.car_info = car_info;
		b_max = car_info.isAttrMax(part_id);
		this.label_lv_count.setVisible(!b_max);
		btn_selected.setVisible(!b_max);
		if (b_max) 
		{
			part.setScale(0.66f);
			setSelected(false);
			bg_max.setVisible(true);
			text_lv.setVisible(false);
			label_lv_count.setVisible(false);

			// The name node's width is the name plus 0.7 of the MAX image, the scale that image
			// uses; the node is then centred 19 px left of the card centre.
			node_name_lv.setContentSize((int) (part_name.getWidth() + text_lv_max.getWidth() * 0.7f), part_name.getHeight());
			node_name_lv.setPos(-node_name_lv.getWidth() * 0.5f - 19, node_name_lv.getHeight() * 2 - 4);
			part_name.setPosX(70);
			
		}
		else
		{
			text_lv.setVisible(true);
			// The shown level is the stored level plus one, as in init.
			label_lv_count.setString("" + (car_info.getCurrentLevel(part_id) + 1));
		}
	}

	
	public int getLogicID()
	{
		return part_id;
	}

	public boolean getSelected()
	{
		return b_selected;
	}
	
	
	/**
	 * Only the button receives touches; returns false when there is none.
	 */
	public boolean handleEvent(XMotionEvent e)
	{
		if (btn_selected!=null)
		{
			return btn_selected.handleEvent(e);
		}
		return false;
	}
	
	
	
	@Override
	public void init()
	{
		super.init();
		b_max = car_info.isAttrMax(part_id);
		//卡片正常状态
		bg_normal=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_WEIXUAN_BG);
		bg_normal.setVisible(!b_max);
		addChild(bg_normal);
		//卡片最高级状态，高一级图
		bg_max=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_MAX_BG);
		bg_max.setVisible(b_max);
		addChild(bg_max);
		//卡片选中状态
		bg_selected=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_XUANZHONG_BG);
		bg_selected.setVisible(false);
		addChild(bg_selected);
		
		part=new XSprite(ResDefine.UPGRADEVIEW.CAR_PARTS[part_id]);
		// Per-part offsets of the part image inside the card; ids outside 1..3 use (-21, 0).
		switch (part_id) {
		case 1:
			part.setPos(-33,-4);
			break;
		case 2:
			part.setPos(-35,0);
			break;
		case 3:
			part.setPos(-35,0);
			break;
		default:
			part.setPos(-21,0);
			break;
		}
		part.setScale(0.66f);		
		addChild(part);
		
		//配件等级节点
		node_name_lv.init();
		//配件名字
		part_name=new XSprite(ResDefine.UPGRADEVIEW.CAR_PARTS_NAME[part_id]);
		part_name.setAnchorPoint(0.0f, 1.0f);
		part_name.setPos(59,-60);
		node_name_lv.addChild(part_name);
		
		node_name_lv.setVisible(true);
		//等级标签
		text_lv=new XSprite(ResDefine.DRIVERVIEW.GUIDE_LV_TEXT);
		text_lv.setAnchorPoint(0,1.0f);
		text_lv.setScale(0.7f);
		text_lv.setPos(part_name.getWidth()-7,-31);
		// Part 0's LV text sits 3 px further right.
		if (part_id==0) {
			text_lv.setPos(part_name.getWidth()-4,-31);

		}
		node_name_lv.addChild(text_lv);
		
		//等级数字
		label_lv_count = new XLabelAtlas(48, ResDefine.DRIVERVIEW.GUIDE_DENGJI_TEXT,
						"" + (car_info.getCurrentLevel(part_id) + 1), 10);
		
		label_lv_count.setAnchorPoint(0, 1.0f);
		label_lv_count.setScale(0.7f);
		label_lv_count.setPos(text_lv.getPosX() + text_lv.getWidth()*0.98f, text_lv.getPosY());
		node_name_lv.addChild(label_lv_count);
		
		text_lv_max = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_MAX);
		text_lv_max.setAnchorPoint(0.0f,1.0f);
		text_lv_max.setScale(0.7f);
		text_lv_max.setPos(text_lv.getPosX() + text_lv.getWidth()*0.98f, text_lv.getPosY());
		node_name_lv.addChild(text_lv_max);
		
		text_lv_max.setVisible(false);

		// The width counts the LV text and the number at their 0.7 scale, so centring with
		// -width/2 matches what is drawn.
		node_name_lv.setContentSize((int)(part_name.getWidth()+text_lv.getWidth()*0.7f+label_lv_count.getWidth()*0.7f), part_name.getHeight());
		node_name_lv.setPos(-node_name_lv.getWidth() * 0.5f - 2, node_name_lv.getHeight() * 2 - 4);
		if (b_max)
		{
			node_name_lv.setPos(-node_name_lv.getWidth() * 0.5f - 2, node_name_lv.getHeight() * 2 - 4);
		}
		addChild(node_name_lv);
		//黑遮罩
		unlock=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_HEI_BG);
		// Added after the name node so it covers the card; it stays visible until
		// setPartUnlock(true).
		addChild(unlock);
		
		// Invisible button centred on the node, the same size as the selected background.
		btn_selected = XButton.createNoImgButton((int)(-bg_selected.getWidth()*0.5f),(int)(-bg_selected.getHeight()*0.5f),bg_selected.getWidth(),bg_selected.getHeight());
		btn_selected.setActionListener(this);
		addChild(btn_selected);
		
		setContentSize(bg_normal.getWidth(),bg_normal.getHeight());
	}
	
	
	public void setPartUnlock(boolean b_unlock)
	{
		// Locking a part also deselects it.
		unlock.setVisible(!b_unlock);
		if (!b_unlock)
		{
			setSelected(false);
		}
		this.b_unlock=b_unlock;
	}

	public void setSelected(boolean b_selected)
	{
		this.b_selected=b_selected;
		// Max state is re-read on every call. For non-max cards exactly one of normal or selected
		// shows; max cards show bg_max only while unselected.
		b_max = car_info.isAttrMax(part_id);
		bg_max.setVisible(!b_selected && b_max);
		bg_selected.setVisible(b_selected && !b_max);
		bg_normal.setVisible(!b_selected && !b_max);

		
		// Selected non-max cards grow: name to 1.05, LV and number to 0.9, part to 0.7, with the
		// number moved 2 px right to clear the wider LV text. The next block restores 1.0, 0.7,
		// 0.66 and 0.7.
		if (b_selected  && !b_max)
		{
			part_name.setScale(1.05f);
			text_lv.setScale(0.9f);
			part.setScale(0.7f);
			label_lv_count.setScale(0.9f);
			label_lv_count.setPos(text_lv.getPosX() + text_lv.getWidth()*0.98f + 2, text_lv.getPosY());
		}
		if(!b_selected && !b_max){
			part_name.setScale(1.0f);
			text_lv.setScale(0.7f);
			part.setScale(0.66f);
			label_lv_count.setScale(0.7f);
			label_lv_count.setPos(text_lv.getPosX() + text_lv.getWidth()*0.98f , text_lv.getPosY());
		}
	}
	
	public void setUpBtnTouchRage()
	{
		btn_selected.setUpTouchRage();
	}
	
	
}
