/*
 * Plays a modal upgrade animation over a dimmed screen, then waits for a tap to close. init builds
 * the part picture, the level badge, the progress bar, one rising image-and-value pair per nonzero
 * upgrade value and two frame animations, and arms a totalTime timer that calls callback. Each
 * frame, cycle advances both animations by hand, and increaseProgress widens the bar's clip from
 * the elapsed time. callback, reached from that timer or from the first tap, runs once: it jumps
 * to the success state, stacks the attributes and updates the badge. 0.3 s later it sets
 * isComplete, so the next tap notifies the listener and removes the layer.
 */
package com.raldador.tar2.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class UpgradeEffectLayer extends ComponentBase implements XActionListener, XMotionDelegate
{
	private XSprite partPic;					//配件图
	private XSprite partPic_light;				//配件图高光
	private XSprite lvSprite;					//LV字样
	private XSprite ProgressBar;				//进度条
	private XSprite ProgressBar_bg;				//进度条背景
	private XAnimationSprite banshouAm;			//伴随进度条动画
	private XAnimationSprite chenggongAm;

	private Vector<XSprite>  shuxin;					//属性图
	private Vector<XLabel>  shuxinzhi;					//属性值

	
	/**
	 * Maps an upgrade-value slot to an attribute name image: slot i of shuzhi uses
	 * ATTR_NAME_PATH[relativeIndex[i]], so slot 0 shows image 2 and slot 2 shows image 0. Its
	 * length of 4 also sets how many shuzhi entries init reads.
	 */
	private int[] relativeIndex=new int[]{2, 3, 0, 1}; //用于找相对位置
	
	XLabelAtlas label_lv_count ;		//当前等级的标签
	XSprite text_lv_max;		//等级已满的标签
	
	/**
	 * shuxingNum is fixed after init, while shuxingNum1 is a countdown that shuxinMove lowers as
	 * each attribute finishes, so attributes play from the last one added back to the first.
	 */
	private int shuxingNum=0;								//界面上的属性个数
	private int shuxingNum1=0;
	
	private float centerX;						//中心点位置				
	private float centerY;
	
	private boolean banshouSnd1=false;
	private boolean banshouSnd2=false;
	/**
	 * Set by the first callback, so the finish sequence runs only once even if both the timer and
	 * a tap reach it.
	 */
	private boolean iscallback=false;
	/**
	 * Seconds for the whole progress run; it also sets the attribute gap and the timer that calls
	 * callback. leftTime starts equal to it and counts down in increaseProgress.
	 */
	float totalTime=2.0f;//改装动画总时长                
	float gapTime;						//属性直接的间隔时间
	float leftTime=totalTime;					//未改装时间
	float nowPercent=0.0f;
		
	private int[] shuzhi;				//参加改装的配件数值                	
	private int typeid;						//配件类型id
	private int carid;								// 当前车辆id
	float _dt=0.0f;
	/**
	 * isFinish turns true in callback and pins the bar full; isComplete turns true 0.3 s later and
	 * is what lets a tap close the layer.
	 */
	boolean isFinish=false;
	boolean isComplete=false;
	private XActionListener listenrer;
	private boolean isMax;
	private int upid;
	public UpgradeEffectLayer(XActionListener listenrer, int typeid, int carid, int[] shuzhi)
	{
		// Both vectors must exist before init, which fills them.
		shuxin=new Vector<XSprite>();
		shuxinzhi=new Vector<XLabel>();
		this.listenrer=listenrer;
		this.typeid=typeid;
		this.carid=carid;
		this.shuzhi=shuzhi;
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent e)
	{
	}
	
	/**
	 * Final static layout used after callback: images stack downward from y 314, each row one
	 * image height plus 5 px below the last, so 30 px images land at y 314, 349 and 384, with each
	 * value label placed above its image.
	 */
	private void displayshuxing(){
		for(int i=0;i<shuxingNum;i++)
		{
			XSprite tmp_shuxin=shuxin.elementAt(i);
			XLabel tmp_shuxinzhi=shuxinzhi.elementAt(i);
			
			tmp_shuxin.setAlpha(1.0f);
			tmp_shuxin.setScale(0.9f);
			tmp_shuxin.setPos(centerX-22,314+(tmp_shuxin.getHeight()+5)*i);
			
			tmp_shuxinzhi.setScale(0.9f);
			tmp_shuxinzhi.setAlpha(1.0f);
			
			tmp_shuxinzhi.setPos(tmp_shuxin.getPosX()+tmp_shuxin.getWidth()/2,tmp_shuxin.getPosY()- tmp_shuxin.getHeight()*0.5f - 5);
		}			
	}
	
	/**直接出掉改装动画，跳到结束动画，属性值不出现动画等*/
	public void callback() {
	    if(!iscallback) 
		{
			iscallback=true;
			// Stopping the rise and fade motions lets displayshuxing place every attribute at full
			// opacity.
			for(int i=0;i<shuxingNum;i++)
			{
				shuxin.elementAt(i).stopAllMotions();
				shuxinzhi.elementAt(i).stopAllMotions();
			}
			banshouSnd1=true;
			banshouSnd2=true;
			
			banshouAm.getAnimationElement().stopAnimation();
			//移除banshouAm 拟似直接出掉改装动画，显示结束动画景象
			banshouAm.removeFromParent();
			
			//重新启动动画，播放一次自动清除
			chenggongAm.getAnimationElement().startAnimation(0, false);
			//延时后显示闪烁的提示文字
			XDelayTime xdty=new XDelayTime(0.3f);
			xdty.setDelegate(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					isComplete = true;
					// The hint fades to 0 and back to 1 every second, forever.
					XSprite sprite = new XSprite(ResDefine.UPGRADEVIEW.CARPORT_TISHI_TEXT);
					sprite.setPos(centerX, 406);
					XSequence seqence = new XSequence(new XFadeTo(0.5f, 0), new XFadeTo(0.5f, 1));
					sprite.runMotion(new XRepeatForever(seqence));
					addChild(sprite, 5);
				}
			});
			runMotion(xdty);
			
			// The level is read again after the upgrade and clamped to 0..3 before being shown as
			// level+1, so a stored 5 shows as 4 and a stored -1 shows as 1.
			CarInfo carinfo = GameConfig.instance().getCarInfo(carid);
			int level = carinfo.getCurrentLevel(typeid);
			isMax = GameConfig.instance().getCarInfo(carid).isAttrMax(typeid);
			if(level > 3)
			{
				level = 3;
			}
			else if( level < 0)
			{
				level = 0;
			}
			// At max the badge moves left to x 291 and shows the MAX image instead of the number.
			if(isMax)
			{
				lvSprite.setPosX(291);
				label_lv_count.setVisible(false);
				text_lv_max.setVisible(true);
			}
			else
			{				
				lvSprite.setPosX(326.0f);
				label_lv_count.setVisible(true);
				text_lv_max.setVisible(false);
				label_lv_count.setString(""+(level+1));
			}	
			displayshuxing();
			
			XSequence light = new XSequence(new XFadeTo(0.4f, 0), new XFadeTo(0.4f, 1));
			partPic_light.runMotion(new XRepeatForever(light));
			// From here increaseProgress draws the bar full, and taps no longer call callback.
			isFinish = true;
			SoundManager.instance().playSound("tar2_sound/remake_powerup.ogg");
		}
	    
	}

	@Override
	public void cycle(float dt)
	{
		// Kept for increaseProgress, which takes no parameter.
		_dt=dt;
		// The two frame animations advance only through these calls.
		if(banshouAm!=null){
			banshouAm.cycle(dt);
		}
		if(chenggongAm!=null)
		{
			chenggongAm.cycle(dt);
		}
		increaseProgress();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent	event)
	{
		if (super.handleEvent(event))
		{
			return true;
		}
		else 
		{		
			// The first tap skips straight to the finished state; because isComplete turns true
			// only 0.3 s after callback, that same tap does not close the layer.
			if (!isFinish) {
				callback(); // 点哪都行
			}
			if (isComplete)
			{
				if (listenrer!=null) 
				{
					listenrer.actionPerformed(null);
				}
				this.removeFromParent();
			}
		}
		// Always consumed, so touches never pass through the overlay.
		return true;
	}
	
	/**
	 * Shows progress by clipping the bar in its own coordinates, centred on the sprite: the
	 * visible part runs from the left edge to ratedWidth + 15 px.
	 */
	public void increaseProgress(){
		if(isFinish){
			ProgressBar.setClipRect(new Rect(-ProgressBar.getWidth()/2,-10,ProgressBar.getWidth()/2,10));
		}
		else{
			// leftTime stops changing once it reaches zero or less, but one step can push it below
			// zero, so percent can exceed 100 before it goes through Utils.clamp with bounds 0 and
			// 100.
			if(leftTime > 0)
			{
				leftTime = leftTime - _dt;
			}
			float percent=(totalTime-leftTime)/totalTime*100;
			
			// Example: a 230 px bar gives maxWidth 200. Halfway through (leftTime 1.0 of 2.0),
			// percent is 50 and ratedWidth is 100, so the clip's right edge is 100 - 115 + 15 = 0,
			// the bar's centre.
			float maxWidth=ProgressBar.getWidth()-30;
			
			int ratedWidth=(int)Math.round(Utils.clamp(0.0f, 100.0f, percent)*maxWidth*0.01f);
			nowPercent=(totalTime-leftTime)/totalTime;
			
			ProgressBar.setClipRect(new Rect(-ProgressBar.getWidth()/2,-10,ratedWidth-ProgressBar.getWidth()/2+15,10));
		}	
	}

	@Override
	public void init()
	{
		super.init();
		
		centerX=ScreenManager.sharedScreenManager().getCenterX();
		centerY=ScreenManager.sharedScreenManager().getCenterY();
		
		// A full-screen black rectangle at alpha 0.75 sits behind everything (z -20) and dims
		// whatever lies under the layer.
		XColorRect bgRect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
		addChild(bgRect,-20);
		bgRect.setAlpha(0.75f);
		//配件图
		int picType=typeid;
		partPic=new XSprite(ResDefine.UPGRADEVIEW.CAR_PARTS[picType]);
		partPic.setPos(centerX, centerY-45);
		addChild(partPic,1);
		partPic_light=new XSprite(ResDefine.UPGRADEVIEW.CAR_PARTS_LIGHT[picType]);
		// The highlight starts invisible; it fades in when banshouAm finishes and blinks after
		// callback.
		partPic_light.setAlpha(0.00f);
		partPic.addChild(partPic_light,1);
		CarInfo carinfo = GameConfig.instance().getCarInfo(carid);
		// Before the upgrade the badge shows the clamped level itself; callback later shows
		// level+1.
		int level = carinfo.getCurrentLevel(typeid);
		if(level > 3)
		{
			level = 3;
		}
		else if( level < 0)
		{
			level = 0;
		}
		// LV字样等
		
		lvSprite = new XSprite(ResDefine.DRIVERVIEW.GUIDE_LV_TEXT);
		lvSprite.setPos(326,273);
		lvSprite.setScale(0.7f);
		addChild(lvSprite,5);
		
		label_lv_count = new XLabelAtlas(48, ResDefine.DRIVERVIEW.GUIDE_DENGJI_TEXT, "" + (level), 10);
		label_lv_count.setAnchorPoint(0.0f,1.0f);
		label_lv_count.setPos(lvSprite.getWidth() / 2 +6,16);
		lvSprite.addChild(label_lv_count);
		
		
		text_lv_max = new XSprite(ResDefine.DRIVERINFORVIEW.INFOR_MAX);
		text_lv_max.setAnchorPoint(0.0f,1.0f);
		text_lv_max.setPos(lvSprite.getWidth() / 2 + 6,16);
		lvSprite.addChild(text_lv_max);
		
		text_lv_max.setVisible(false);
		
		//进度条
		ProgressBar=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_GAIZHUANG);
		ProgressBar.setPos(centerX+25,lvSprite.getPosY() + 4);
		addChild(ProgressBar,1);
		// The initial clip leaves only the leftmost 15 px visible, matching increaseProgress at
		// 0%.
		ProgressBar.setClipRect(new Rect(-ProgressBar.getWidth()/2,-10, -ProgressBar.getWidth()/2+15,10));
		//进度条背景
		ProgressBar_bg=new XSprite(ResDefine.UPGRADEVIEW.CARPORT_SHUXING);

		ProgressBar_bg.setPos(ProgressBar.getPosX(),ProgressBar.getPosY());
		// Drawn above the bar (z 3 over z 1).
		addChild(ProgressBar_bg,3);
		
		//属性图
		int[] tmp_shuzhi = shuzhi;
		
		// shuzhi needs at least relativeIndex.length entries. Zero entries get no sprite, so
		// vector indexes and shuzhi slots differ whenever one is skipped.
		for(int i=0;i<relativeIndex.length;i=i+1)
		{
			if(tmp_shuzhi[i] != 0)
			{
				XSprite tmp_shuxin = new XSprite(ResDefine.UPGRADEVIEW.ATTR_NAME_PATH[relativeIndex[i]]);
				// Starts invisible at y 100; shuxinMove fades it in while moving it up.
				tmp_shuxin.setPos(centerX-8,100);
				tmp_shuxin.setAlpha(0.0f);
				addChild(tmp_shuxin,20);
				shuxin.addElement(tmp_shuxin);
				
				//属性值
				XLabel tmp_shuxinzhi = new XLabel("+"+String.format("%01d", tmp_shuzhi[i]),31);
				
				tmp_shuxinzhi.setColor(0xff00);
				tmp_shuxinzhi.setPos((tmp_shuxin.getPosX()+tmp_shuxin.getWidth()/2),80);
				tmp_shuxinzhi.setAlpha(0.0f);
				
				addChild(tmp_shuxinzhi,20);
				shuxinzhi.addElement(tmp_shuxinzhi);	
			}
		}
		
		shuxingNum=shuxin.size();
		shuxingNum1=shuxingNum;
		
		// Splits totalTime evenly, so two attributes get 1.0 s each. This is float division: with
		// no attributes the gap is infinite, and shuxinMove then starts nothing.
		gapTime=totalTime/shuxingNum;
		shuxinMove();		
		//动画载入
		AnimationFile af = new AnimationFile();
		af.load(ResDefine.UPGRADEVIEW.AM_JINDUTIAO);
		Bitmap bitmap = XTextureCache.getInstance().getBitmap(ResDefine.UPGRADEVIEW.CARPORT_JINDUTIAO);
		Bitmap [] bts = {bitmap};
		banshouAm = new XAnimationSprite(af,bts);
		partPic.addChild(banshouAm);
		//成功动画
		AnimationFile chenggongAf = new AnimationFile();
		chenggongAf.load(ResDefine.UPGRADEVIEW.CHENGGONG_AM);
		Bitmap cBitmap = XTextureCache.getInstance().getBitmap(ResDefine.UPGRADEVIEW.CHENGGONG_PNG);
		Bitmap [] cbs = {cBitmap};
		// Loaded now but not started until callback.
		chenggongAm = new XAnimationSprite(chenggongAf,cbs);
		chenggongAm.setPos(20,-70);
		partPic.addChild(chenggongAm);
		
		banshouAm.setDelegate(new XAnimationSpriteDelegate()
		{	
			@Override
			public void onAnimationFinish(XAnimationSprite sprite)
			{
				XFadeTo fadeto = new XFadeTo(0.4f, 1);
				partPic_light.runMotion(fadeto);
			}	
		});
		// Plays once; its end triggers the highlight fade-in set above.
		banshouAm.getAnimationElement().startAnimation(0, false);
		
		//可能结束
		XDelayTime xd1=new XDelayTime(totalTime);
		xd1.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) 
			{
				callback();
			}
		});
		runMotion(xd1);
		
		//听SND
		XDelayTime xbtime2=new XDelayTime(0.2f);
		xbtime2.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) 
			{
				if(!banshouSnd2)
				{
					banshouSnd2 =true;
				}
			}
		});
		runMotion(xbtime2);
		
		XDelayTime xbtime1=new XDelayTime(totalTime/2);
		xbtime1.setDelegate(new XMotionDelegate()
		{
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) 
			{
				if(!banshouSnd1)
				{
					banshouSnd1 =true;
				}
			}
		});
		runMotion(xbtime1);
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node)
	{
		
	}

	
	/**
	 * Animates the attribute at index shuxingNum1-1: image and value each rise 50 px over gapTime,
	 * fading in for the first half and out for the second. The image's delay delegate then lowers
	 * the countdown and recurses, so entries play one after another until it reaches zero;
	 * callback stops whatever is still running.
	 */
	public void shuxinMove()
	{
		if(shuxingNum1>0)
		{
			XMoveBy moveby=new XMoveBy(gapTime, 0,-50);
			XSequence fade=new XSequence(new XFadeTo(gapTime/2, 1.0f), new XFadeTo(gapTime/2, 0.0f));
			XDelayTime delay=new XDelayTime(gapTime);
			XMoveBy moveby1=new XMoveBy(gapTime, 0,-50);
			XSequence fade1=new XSequence(new XFadeTo(gapTime/2, 1.0f), new XFadeTo(gapTime/2, 0.0f));
			XDelayTime delay1=new XDelayTime(gapTime);
			delay.setDelegate(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					shuxingNum1--;
					shuxinMove();
				}	
			});
			XSprite tmp_shuxin=shuxin.elementAt(shuxingNum1-1);
			XLabel tmp_shuxinzhi=shuxinzhi.elementAt(shuxingNum1-1);
			tmp_shuxinzhi.runMotion(delay1);
			tmp_shuxinzhi.runMotion(fade1);
			tmp_shuxinzhi.runMotion(moveby1);
			tmp_shuxin.runMotion(moveby);
			tmp_shuxin.runMotion(delay);
			tmp_shuxin.runMotion(fade);
		}
	}
}
