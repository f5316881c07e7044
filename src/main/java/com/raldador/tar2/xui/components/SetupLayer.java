/*
 * Shows a modal panel with three tabs: help text, a customer-service text read from RaldadorPay,
 * and a music on/off setting. The constructor argument picks the starting tab. All panel content
 * hangs off worldNode, which slides and fades in on entry, and input is ignored until that move
 * ends and onMotionFinish sets bTouch. handleEvent hit-tests the tab icons, the music toggle and a
 * close corner directly by coordinates. The close button instead reaches actionPerformed through
 * the button group. Both exit paths play the reverse slide, after which the layer removes itself.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.util.Log;

import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

public class SetupLayer extends ComponentBase  implements  XActionListener ,XMotionDelegate{
	private XSprite bg;//背景图
	private XNode worldNode;//背景
	private XMotionInterval move,moveout;//入场效果，退场效果
	private XButtonGroup buttongroup;
	private XButton  exitBtn;//退出菜单
	/**
	 * False during the entry and exit slides. It gates cycle, handleEvent and the close button, so
	 * no input is acted on while worldNode moves.
	 */
	private Boolean bTouch;//是否响应触摸
	
	private XSprite[] fontSpr;//标题

    private XNode[] showNode;//对应菜单分类的节点

	private SetupMenuCell[] menuCell;//菜单图标
	
	private XNode music_bg;
	private XSprite[] music_icon;
	
	private XLabel yinyue;

	/**
	 * Music state as 1 (on) or 0 (off). It is toggled in handleEvent and mirrored to the icons and
	 * to SoundManager.
	 */
	private int bsound;
	
	/**
	 * True only while the settings tab (index 2) shows, so taps where the hidden music toggle sits
	 * are ignored on other tabs.
	 */
	private Boolean canHandleSound = false;
	
	/**
	 * num picks the starting tab: 0 help, 1 customer service, 2 settings.
	 */
	public SetupLayer(int num ) {
		init(num);
	}

	public void actionPerformed(XActionEvent event) {
		Object soure = event.getSource();
		
		if(bTouch){
			if(soure==exitBtn){
				Log.e("退出退出", "退出退出");
				outShowTime();
				// Clearing bTouch at once stops later taps from starting the exit again.
				bTouch =false;
			}
		}
	}

	//循环
	public void cycle(float delta) {
		
		if(bTouch){//主界面入场后，满足状态
			buttongroup.cycle();
		}
	}

	//信息响应
	public boolean handleEvent(XMotionEvent event) {
		
		if(bTouch){//主界面入场后，满足状态
			buttongroup.handleEvent(event);
			float x = event.getX();
			float y = event.getY();
			
			// These tests treat child positions as screen coordinates, which holds because
			// worldNode rests at (0,0) once bTouch is true. Each position is taken as the centre
			// of its area. The else-if chain means one event acts on at most one target, checking
			// the tabs first.
			if(XTool.isPointInRect(x, y, 
					menuCell[0].getPosX()-menuCell[0].getCellWidth()/2,menuCell[0].getPosY()-menuCell[0].getCellHeight()/2, 
					menuCell[0].getCellWidth(),menuCell[0].getCellHeight())){
				// Only events with action code 0 switch tabs; other actions over the icon do
				// nothing.
				if (event.getAction() == 0)
				{
			        handleNodeVisible(0);
					SoundManager.click();
				}
			}else if(XTool.isPointInRect(x, y, 
					menuCell[1].getPosX()-menuCell[0].getCellWidth()/2,menuCell[1].getPosY()-menuCell[0].getCellHeight()/2, 
					menuCell[1].getCellWidth(),menuCell[1].getCellHeight())){
				if (event.getAction() == 0)
				{
					handleNodeVisible(1);
					SoundManager.click();
				}
			}else if(XTool.isPointInRect(x, y, 
					menuCell[2].getPosX()-menuCell[0].getCellWidth()/2,menuCell[2].getPosY()-menuCell[0].getCellHeight()/2, 
					menuCell[2].getCellWidth(),menuCell[2].getCellHeight())){
				if (event.getAction() == 0)
				{
					handleNodeVisible(2);
					SoundManager.click();
				}
			}  
			
			else if( canHandleSound && XTool.isPointInRect(x, y, music_bg.getPosX()-music_bg.getWidth()/2,music_bg.getPosY()-music_bg.getHeight()/2,music_bg.getWidth(),music_bg.getHeight()))
			{
				if (event.getAction() == 0)
				{
					// Flips 1 to 0 and 0 to 1. The click sound is requested only when music has
					// just been turned on.
					bsound = (1-bsound)%2;
					handleMusic(bsound);
					SoundManager.instance().setMusicEnable(bsound==1);
				    if( bsound==1  )
				    {
				    	SoundManager.click();
				    }
				}
			}
			else if(XTool.isPointInRect(x, y, bg.getPosX()+ bg.getWidth()/2 - 50,bg.getPosY()-bg.getHeight()/2, 50,50)){			
				
				if (event.getAction() == 0)
				{
					outShowTime();
					bTouch =false;
					SoundManager.click();
				}
			}
			
		}
		// Returns true in every case, so events never reach anything below this layer, even before
		// the entry ends.
		return true;

	}
    /**改变音乐图标*/
	public void handleMusic( int bsound )
	{
		// Icon 0 is shown for on and icon 1 for off. Any other value leaves the icons unchanged.
		if( bsound == 1 )
		{
			music_icon[0].setVisible(true);
			music_icon[1].setVisible(false);
		}
		else if( bsound == 0 )
		{
			music_icon[0].setVisible(false);
			music_icon[1].setVisible(true);
		}
	}
	
	public void handleNodeVisible( int index )
	{
		// Keeps the title, content node and menu highlight on the same index. An index outside 0
		// to 2 hides every title and content node, darkens every cell and disables the music
		// toggle.
		canHandleSound = ( index==2 );
		setNodeVisible(index);
		setFontVisible(index);
		setMenuCellVisible(index);
	}
	
	public void init( int num ) {
		super.init();
		float x_center = ScreenManager.sharedScreenManager().getCenterX();
		float y_center = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect bg_rect = new XColorRect( 0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xff000000 );
		addChild(bg_rect);
		bg_rect.setAlpha(0.75f);
		
        worldNode = new XNode();
        worldNode.init();
        // showTime replaces this offset by setting y to -200 before the slide.
        worldNode.setPos(0, -ScreenManager.sharedScreenManager().getHeight());
        addChild(worldNode);
		
		XSprite mTextSpr = new XSprite(ResDefine.COVERVIEW.FENGMIAN_TANKUANG0_BG);
		mTextSpr.setPos(x_center, y_center);
		worldNode.addChild(mTextSpr);
		bg = mTextSpr;
		
		buttongroup = new XButtonGroup();
		
		exitBtn =  XButton.createImgsButton(ResDefine.COVERVIEW.FENGMIAN_X_BTN);//创建按钮
		exitBtn.setActionListener(this);
		exitBtn.setPos(mTextSpr.getWidth()/2-exitBtn.getWidth()-27, -142);
		exitBtn.setTouchRangeScale(1.3f);
		// The button is a child of the panel, so its position is relative to the panel centre.
		// Adding bg's position gives the screen point used for its touch area.
		exitBtn.setCustomTouchPos(
				(int)bg.getPosX()+(int)exitBtn.getPosX()-exitBtn.getWidth()/5, 
				(int)bg.getPosY()+(int)exitBtn.getPosY()-exitBtn.getHeight()/4);
		mTextSpr.addChild(exitBtn);
		exitBtn.setTouchRangeScale(1.5f); 
		
		buttongroup.addButton(exitBtn);
		
		//标题
		fontSpr = new XSprite[3];
		// All three titles share one spot at half the panel height minus 36 from its centre; only
		// one is visible at a time.
		float height = -bg.getHeight()*0.5f+36;
		fontSpr[0] = new XSprite(ResDefine.COVERVIEW.FENGMIAN_BANGZHU_TEXT);
		fontSpr[0].setPos(0, height);
		mTextSpr.addChild(fontSpr[0]);
		
		fontSpr[1] = new XSprite(ResDefine.COVERVIEW.FENGMIAN_KEFU_TEXT);
		fontSpr[1].setPos(0, height);
		mTextSpr.addChild(fontSpr[1]);
		
		fontSpr[2] = new XSprite(ResDefine.COVERVIEW.FENGMIAN_SHEZHI_TEXT);
		fontSpr[2].setPos(0, height);
		mTextSpr.addChild(fontSpr[2]);
		
		//菜单
		menuCell = new SetupMenuCell[3];
		for (int i = 0; i < menuCell.length; i++) {
			menuCell[i] = new SetupMenuCell(i);
			// Cells are spaced 190 apart at x_center-190, x_center and x_center+190, offset from
			// screen centre by a third of the panel height.
			menuCell[i].setPos((i-1)*190+x_center,mTextSpr.getHeight()/3+y_center);
			worldNode.addChild(menuCell[i]);
		}
		
		showNode = new XNode[3];
		
		//帮助
		showNode[0] = new XNode();
		showNode[0].init();
		worldNode.addChild(showNode[0]);
		
		{
			String str = "操作说明：\n倒计时结束后，赛车自动加速前进\n重力模式下,摇摆机身控制赛车方向\n触控模式下,点击左右按键控制赛车方向\n通过操作技巧、使用道具、占道等途径来获得胜利";
			XStringSprite str_sp = new XStringSprite(str,
					-1, 20, 560);

			str_sp.setPos(x_center-mTextSpr.getWidth()/2+65, y_center-mTextSpr.getHeight()/4);
			showNode[0].addChild(str_sp);
		}
		
		//客服
		showNode[1] = new XNode();
		showNode[1].init();
		worldNode.addChild(showNode[1]);
		
		{	
			String str = RaldadorPay.getInstance().getAbout();
			// Length is counted in bytes of the default charset, not in characters. In UTF-8, 40
			// CJK characters already make 120 bytes and switch to the smaller font.
			int _len = str.getBytes().length;
			XStringSprite str_sp = new XStringSprite(str,
					-1, 20, 530);
			
			str_sp.setPos(x_center-mTextSpr.getWidth()/2+65, y_center-mTextSpr.getHeight()/4+30);

			// 文字较长时改用小字号并上移
			if(_len>= 120)
			{
				// Long text is rebuilt at size 17 instead of 20, and its y offset changes from +30
				// to -17 so the extra lines fit.
				str_sp = new XStringSprite(str,
						-1, 17, 530);
				
				str_sp.setPos(x_center-mTextSpr.getWidth()/2+65, y_center-mTextSpr.getHeight()/4-17);
			}
			
			showNode[1].addChild(str_sp);
		}
		
		//设置
		showNode[2] = new XNode();
		showNode[2].init();
		worldNode.addChild(showNode[2]);
		
		//音乐
		{
			yinyue = new XLabel("音乐:", 30);
			yinyue.setPos( x_center- yinyue.getWidth() -20, y_center - 30);
			showNode[2].addChild(yinyue);
			
			music_bg = new XNode();
			music_bg.init();
			music_bg.setPos( music_bg.getWidth()/2 + x_center + 55 , y_center - 11 );
			showNode[2].addChild(music_bg);
			
			music_icon = new XSprite[2];
			
			music_icon[0] = new XSprite(ResDefine.COVERVIEW.FENGMIAN_YINYUE1_BTN);
			music_icon[0].setPos(0,0);
			music_bg.addChild(music_icon[0]);
			
			music_icon[1] = new XSprite(ResDefine.COVERVIEW.FENGMIAN_YINYUE0_BTN);
			music_icon[1].setPos(0,0);
			music_bg.addChild(music_icon[1]);
			
			// Giving the node the icon's size makes it the hit area for the music toggle in
			// handleEvent.
			music_bg.setContentSize(music_icon[0].getWidth(), music_icon[0].getHeight());
			
			// The initial state comes from the saved setting in UserData.
			bsound = UserData.instance().isMusicEnable()? 1:0 ;
			
		    handleMusic(bsound);
		}
		
		// The tab is chosen before showTime so the right content is visible from the first frame
		// of the slide.
		handleNodeVisible( num );

		showTime();
	}
	
    /**切换标题*/
    public void setFontVisible(int num)
    {
        for(int i=0; i<fontSpr.length; i++)
        {
    	   if(i==num){
    		   fontSpr[i].setVisible(true);
    	   }
    	   else{
    		   fontSpr[i].setVisible(false);
    	   }
        }
    }
	
    /**改变底部菜单*/
    public void setMenuCellVisible(int num){
    	for(int i=0; i<menuCell.length;i++){
    		if(i==num){
    			menuCell[i].setLight();
    		}else{
    			menuCell[i].setDark();
    		}
    	}
    }
    /**改变菜单对应的内容*/
    public void setNodeVisible(int num){
    	for(int i=0; i<showNode.length; i++)
    	{
    	   if(i==num){
    		   showNode[i].setVisible(true);
    	   }
    	   else{
    		   showNode[i].setVisible(false);
    	   }
        }
    }
    /**创建入场动画*/
   public void showTime() {
	   // worldNode starts 200 units up and transparent, then moves to the origin while fading in,
	   // both over 0.2 s. Only the move's finish re-enables input.
	   worldNode.setPos(0,   -200);
	   move = new XMoveTo(0.2f, 0, 0);
	   move.setDelegate(this);
	   worldNode.runMotion(move);
	   bTouch = false;
	   
	   worldNode.setAlpha(0);
		XFadeTo fade_to1 = new XFadeTo( 0.2f, 1 );
		worldNode.runMotion(fade_to1);
   }
   
   public void onMotionFinish(XMotion motion, XMotionNode target ) 
	{ 
       if(motion == move)
       {
    	   bTouch = true;
       }
	   
       // The end of the exit motion ends the layer's life: it detaches itself, so owners need not
       // remove it.
       if(motion == moveout)
       {
    	   removeFromParent();
       }
	}
   
  /**创建退出动画*/
   public void outShowTime() 
   {
	   // Reverse of the entry: back to y -200 and alpha 0 over 0.2 s. Callers clear bTouch so
	   // nothing is handled meanwhile.
	   moveout = new XMoveTo(0.2f, 0, -200);
	   moveout.setDelegate(this);
	   worldNode.runMotion(moveout);
	   
	   XFadeTo to = new XFadeTo(0.2f, 0);
	   worldNode.runMotion(to);	   
   }

}
