/*
 * Shows left and right arrow buttons that switch between three gift popups, ids 1 to 3. The checks
 * below tie each id to car 5, 6 and 8 in that order. `HomeaddGift` creates the popup for an id,
 * adds it to the home state and attaches a `GiftMananger` with the same id. An arrow press makes
 * `addToGift` pick the next gift whose car is still locked. It then asks the home state to open
 * that gift through `giftMgrCallBack` and closes the current one. The arrows are hidden when both
 * other cars are already unlocked.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tar2.data.StoryInfo;
import com.raldador.tar2.xui.gamestate.XGSHome;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.Vector;

public class GiftMananger extends XNode implements XActionListener{

	XButtonGroup buttons = new XButtonGroup();	
	XButton btn_left = null;
	XButton btn_right = null;
	
	protected ScreenManager screen = null;
	/**
	 * Gift id 1, 2 or 3. Any other value leaves the arrows always visible and makes arrow presses
	 * do nothing.
	 */
	private int id = 0;
	
	private GiftBase curGift = null;
	private XGSHome xgs = null;
	
	public GiftMananger(int id, XGSHome xgs, GiftBase curGift)
	{
		this.id = id;
		this.xgs = xgs;
		this.curGift = curGift;
		init();
	}
	
	/**
	 * Ids other than 1 to 3 fall through the switch and add nothing.
	 */
	public static void HomeaddGift(final XGSHome xgs, int id)
	{
		switch (id) {
		case 1:
				GiftCar10 car10 = new GiftCar10(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
							// Only the event id checked here shows the story note. Record index 8
							// is used for gift 1, and 9 and 10 for gifts 2 and 3. The whole note
							// file is reread on each such event.
							if(e.getId() == 7)
							{
								Vector<StoryInfo> note_data = new Vector<StoryInfo>();							
								XDReader reader = XDReader.create("data/gift_note_data.xd");			
								// Builds one `StoryInfo` per record, so `get(8)` throws if the
								// file holds fewer than nine records.
								for(int i = 0; i < reader.getRecordCount();++i)
								{
									note_data.add(new StoryInfo(reader));
								}
								StoryLayer sl = StoryLayer.create(note_data.get(8), new XActionListener(){
									@Override
									public void actionPerformed(XActionEvent e) {
									}						
								});
								xgs.addComponent(sl);
							}
						// The home state is refreshed on every event from the popup, whether or
						// not the note was shown.
						xgs.fresh();
					}
				});
				xgs.addComponent(car10);
				// The manager gets the popup as `curGift`, so an arrow press can close exactly
				// this popup after switching.
				car10.addGiftMgr(new GiftMananger(1, xgs, car10));
				break;
		case 2:
				GiftCar15 car15 = new GiftCar15(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
							if(e.getId() == 8)
							{
								Vector<StoryInfo> note_data = new Vector<StoryInfo>();								
								XDReader reader = XDReader.create("data/gift_note_data.xd");			
								for(int i = 0; i < reader.getRecordCount();++i)
								{
									note_data.add(new StoryInfo(reader));
								}
								StoryLayer sl = StoryLayer.create(note_data.get(9), new XActionListener(){
									@Override
									public void actionPerformed(XActionEvent e) {
									}						
								});
								xgs.addComponent(sl);
							}
						xgs.fresh();
					}
				});
				xgs.addComponent(car15);
				car15.addGiftMgr(new GiftMananger(2, xgs, car15));
				break;
		case 3:
				GiftCar30 car30 = new GiftCar30(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
							if(e.getId() == 9)
							{
								Vector<StoryInfo> note_data = new Vector<StoryInfo>();
								XDReader reader = XDReader.create("data/gift_note_data.xd");			
								for(int i = 0; i < reader.getRecordCount();++i)
								{
									note_data.add(new StoryInfo(reader));
								}
								StoryLayer sl = StoryLayer.create(note_data.get(10), new XActionListener(){
									@Override
									public void actionPerformed(XActionEvent e) {
									}						
								});
								xgs.addComponent(sl);
							}
						xgs.fresh();
					}
				});
				xgs.addComponent(car30);
				car30.addGiftMgr(new GiftMananger(3, xgs, car30));
				break;
		};		
	}
	
	private void LorRBtnVisible()
	{
		CarInfo car5 = GameConfig.instance().getCarInfo(5);
		CarInfo car6 = GameConfig.instance().getCarInfo(6);
		CarInfo car8 = GameConfig.instance().getCarInfo(8);
		switch (id) {
		case 1:
				if(car8.isUnlocked() && car6.isUnlocked())
				{
					btn_right.setVisible(false);
					btn_left.setVisible(false);
				}
				break;
		case 2:
				if(car5.isUnlocked() && car8.isUnlocked())
				{
					btn_right.setVisible(false);
					btn_left.setVisible(false);
				}
				break;
		case 3:	
				if(car5.isUnlocked() && car6.isUnlocked())
				{
					btn_right.setVisible(false);
					btn_left.setVisible(false);
				}
				break;
		};
	}
	
	@Override
	public void actionPerformed(XActionEvent arg0) {
		if(arg0.getSource() == btn_left)
		{
			addToGift(0);
		}
		else if(arg0.getSource() == btn_right)
		{
			addToGift(1);
		}
	}
	
	public void addToGift(int dir)
	{
		CarInfo car5 = GameConfig.instance().getCarInfo(5);
		CarInfo car6 = GameConfig.instance().getCarInfo(6);
		CarInfo car8 = GameConfig.instance().getCarInfo(8);
		// `dir` 0 is the left arrow and 1 the right. Each direction tries the two other gifts in a
		// fixed order and opens the first one whose car is locked. For example, id 1 going left
		// tries gift 3 (car 8) and then gift 2 (car 6). Going right it tries gift 2 and then gift
		// 3, so ids cycle as 1→2→3→1 to the right.
		switch (dir) {
		case 0:	
				switch (id) {
					case 1:
							if(!(car8.isUnlocked()))
							{
								xgs.giftMgrCallBack(3);
								curGift.close();
								// This `break` leaves only the inner switch, so the second check
								// runs only when the first car is already unlocked. If both cars
								// are unlocked, nothing happens.
								break;
							}
							if(!(car6.isUnlocked()))
							{
								xgs.giftMgrCallBack(2);
								curGift.close();
								break;
							}
							break;
					case 2:
							if(!(car5.isUnlocked()))
							{
								xgs.giftMgrCallBack(1);
								curGift.close();
								break;
							}
							if(!(car8.isUnlocked()))
							{
								xgs.giftMgrCallBack(3);
								curGift.close();
								break;
							}
							break;
					case 3:
							if(!(car6.isUnlocked()))
							{
								xgs.giftMgrCallBack(2);
								curGift.close();
								break;
							}
							if(!(car5.isUnlocked()))
							{
								xgs.giftMgrCallBack(1);
								curGift.close();
								break;
							}
							break;
				}
				break;	
		case 1:	
				switch (id) {
				case 1:
						if(!(car6.isUnlocked()))
						{
							xgs.giftMgrCallBack(2);
							curGift.close();
							break;
						}
						if(!(car8.isUnlocked()))
						{
							xgs.giftMgrCallBack(3);
							curGift.close();
							break;
						}
						break;
				case 2:
						if(!(car8.isUnlocked()))
						{
							xgs.giftMgrCallBack(3);
							curGift.close();
							break;
						}
						if(!(car5.isUnlocked()))
						{
							xgs.giftMgrCallBack(1);
							curGift.close();
							break;
						}
						break;
				case 3:
						if(!(car5.isUnlocked()))
						{
							xgs.giftMgrCallBack(1);
							curGift.close();
							break;
						}
						if(!(car6.isUnlocked()))
						{
							xgs.giftMgrCallBack(2);
							curGift.close();
							break;
						}
						break;
				}
				break;
		}
	}

	public void cycle(float dt)
	{
		if (buttons != null)
		{
			buttons.cycle();
		}		
	}

	/**
	 * Always returns true, so touches stop here even when no arrow handled them.
	 */
	public boolean handleEvent(XMotionEvent e)
	{
		if (buttons != null)
		{
			if (buttons.handleEvent(e))
			{
				return true;
			}
		}
		
		return true;
	}
	
	@Override
	public void init()
	{
		super.init();
		
		screen = ScreenManager.sharedScreenManager();
		
		btn_left = XButton.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_left.setActionListener(this);
		btn_left.setPos(
				30,
				screen.getCenterY() - 50);
		buttons.addButton(btn_left);		
		// Z order 1 keeps the arrows above children added at the default order.
		addChild(btn_left, 1);
		// A 0.2s move left and back, repeated forever, makes the left arrow nudge outward.
		XSequence seqence = new XSequence(new XFiniteTimeMotion[]{
				new XMoveBy(0.2f, -5.0f, 0.0f),
				new XMoveBy(0.2f, 5.0f, 0.0f)});
		XRepeatForever repeat = new XRepeatForever(seqence);		
		btn_left.runMotion(repeat);
		
		btn_right = XButton.createImgsButton(ResDefine.UPGRADEVIEW.CARPORT_JIANTOU);
		btn_right.setActionListener(this);
		// The same arrow image is mirrored horizontally to point right. Its bob runs +5 then -5,
		// so it also nudges outward.
		btn_right.setScaleX(-1.0f);
		btn_right.setPos(
				740,
				btn_left.getPosY());
		buttons.addButton(btn_right);		
		addChild(btn_right, 1);
		XSequence seqence1 = new XSequence(new XFiniteTimeMotion[]{
				new XMoveBy(0.2f, 5.0f, 0.0f),
				new XMoveBy(0.2f, -5.0f, 0.0f)});
		XRepeatForever repeat1 = new XRepeatForever(seqence1);		
		btn_right.runMotion(repeat1);
		
		// Must run after both buttons exist, since it calls `setVisible` on them.
		LorRBtnVisible();
	}	
}
