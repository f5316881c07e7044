/*
 * Splash sequence shown before the game starts. It loads up to three logo bitmaps from assets,
 * plus a prompt string when configured for HUAWEI, and wraps the prompt into lines. nextState and
 * getNextState step through PUBLOGO, SPLOGO, CPLOGO and PROMPT in that fixed order, skipping any
 * that have no content. Each logo state keeps itself redrawing through cycle() until its frame
 * count runs out. PROMPT waits for a tap. When no state is left, context.startGame() is called.
 */
package com.brivotor.lib.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.brivotor.lib.A5StartActivity;
import com.brivotor.lib.conf.A5Conf;
import com.brivotor.lib.enums.A5AppFor;
import com.brivotor.lib.util.CanvasUtil;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class A5LogoView extends View {
	
	/**
	 * states
	 */
	private enum State{PUBLOGO,SPLOGO,CPLOGO,PROMPT,};//状态
	/**
	 * Null means no state has been entered yet; getNextState uses that to pick the first available
	 * state.
	 */
	private State state = null;//当前状态
	private int count = 0;//动画循环之间的计数器
	/**
	 * Because cycle() advances only once count exceeds this value, each logo stays up for 51 drawn
	 * frames.
	 */
	private int loopCnt = 50;//开启新状态之前,动画循环的次数
	
	/**
	 * widget, paint
	 */
	private Paint paint;
	private Bitmap pubLogo;
	private Bitmap spLogo;
	private Bitmap cpLogo;
	private List<String> promptList = new ArrayList<String>();
	
	/**
	 * context
	 */
	private A5StartActivity context;
	
	/**
	 * widget size
	 */
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * public scaling parameters
	 */
	 public static int viewOffX;
	 public static int viewOffY;
	 public static float viewScaleX = 1f;
	 public static float viewScaleY = 1f;
	 public static float imageScale;
	 
	/**
	 * ui parameters
	 */
	public SurfaceHolder surfaceHolder;
	public Rect dirtyRect = new Rect();
	private String prompt;//提示信息
	
	public A5LogoView(Context context) {
		super(context);
		
		this.context = (A5StartActivity) context;
		
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		paint = new Paint();
		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Style.FILL);
		paint.setTextSize(20f);	
		
		// Order matters: loadRes sets prompt and the bitmaps, measure reads prompt, and nextState
		// reads all of them. If nothing was loaded, startGame is called from within this
		// constructor.
		loadRes();		
		measure(screenWidth - 20);
		nextState();
	}
		
	/**
	 * measure string
	 * @param length
	 */
	//测量长度
	private void measure(int length){
		// Characters are appended one by one. A line is emitted as soon as its width exceeds
		// length, so each emitted line includes the character that overflowed and can be slightly
		// wider than length. The final remainder is added at the last index.
		if(!StringUtil.isEmptyStr(prompt)){
			String tmp = "";
			for (int i = 0, j = prompt.length(); i < j; i++) {
				tmp += prompt.substring(i, i + 1);
				if (paint.measureText(tmp) > length) {
					promptList.add(tmp);
					tmp = "";
				}else if(i == j - 1){
					promptList.add(tmp);
				}
			}
		}
	}
		
	/**
	 * change state
	 */
	//得到下一个状态
	private void nextState(){
		State nextState = getNextState();
		// With no further state, the game is started and state keeps its last value; count is
		// reset either way.
		if(null == nextState){
			//没有下一个状态, 开始游戏
			context.startGame();
		}else{
			state = nextState;		
		}
		
		count = 0;
	}
	
	private State getNextState(){
		if(null == state){
			//未设置当前状态
			if(null != pubLogo){
				return State.PUBLOGO;
			}else if(null != spLogo){
				return State.SPLOGO;
			}else if(null != cpLogo){
				return State.CPLOGO;
			}else if(!StringUtil.isEmptyStr(prompt)){
				return State.PROMPT;
			}
		}else if(state == State.PUBLOGO){
			//当前状态为pub贴图
			if(null != spLogo){
				return State.SPLOGO;
			}else if(null != cpLogo){
				return State.CPLOGO;
			}else if(!StringUtil.isEmptyStr(prompt)){
				return State.PROMPT;
			}
		}else if(state == State.SPLOGO){
			//当前状态为sp贴图
			if(null != cpLogo){
				return State.CPLOGO;
			}else if(!StringUtil.isEmptyStr(prompt)){
				return State.PROMPT;
			}
		}else if(state == State.CPLOGO){
			//当前状态为cp贴图
			if(!StringUtil.isEmptyStr(prompt)){
				return State.PROMPT;
			}
		}
		
		return null;
	}
	
	/**
	 * load res
	 */
	//加载资源
	private void loadRes(){
		String tmp;
		pubLogo = CommUtils.getBitmapFromAssetsByName(context, "a5res/a5_logo_pub.png");
		spLogo = CommUtils.getBitmapFromAssetsByName(context, "a5res/a5_logo_sp.png");
		cpLogo = CommUtils.getBitmapFromAssetsByName(context, "a5res/a5_logo_cp.png");
		tmp = "";
		// The prompt is only loaded for the HUAWEI build; otherwise it stays empty and PROMPT is
		// never chosen.
		if(A5Conf.getInstance().getAppFor() == A5AppFor.HUAWEI){
			tmp = context.getString(CommUtils.getResString(context.getPackageName(), "a5_app_info_prompt"));
		}
		prompt = tmp;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		switch (state) {
		case PUBLOGO:
			CanvasUtil.drawBackgroundColor(canvas, Color.WHITE);
			drawImage(canvas, pubLogo);	
			cycle();
			break;
		case SPLOGO:
			CanvasUtil.drawBackgroundColor(canvas, Color.WHITE);
			drawImage(canvas, spLogo);	
			cycle();
			break;		
		case CPLOGO:
			CanvasUtil.drawBackgroundColor(canvas, Color.WHITE);
			drawImage(canvas, cpLogo);		
			cycle();
			break;		
		// Prompt lines start at baseline 50 and step by text size plus 4 pixels, e.g. 50, 74, 98
		// with size 20. This state does not call cycle(), so it waits for a touch.
		case PROMPT:
		default:
			CanvasUtil.drawBackgroundColor(canvas, Color.BLACK);
			paint.setColor(Color.RED);
			int i = 0;
			for(String str : promptList){
				canvas.drawText(str, screenWidth/2, 50 + (paint.getTextSize() + 4) * i++, paint);
			}
			canvas.drawText("点击屏幕继续", screenWidth/2, screenHeight - paint.getTextSize() - 10, paint);
			
			break;
		}
		
	}
	
	//循环
	private void cycle(){
		// invalidate() schedules the next onDraw, which calls cycle() again, so logo states
		// animate without an external timer.
		invalidate();
		//循环后处理
		count++;
		if(count > loopCnt){
			nextState();
		}
	}

	private void drawImage(Canvas canvas,Bitmap image){
		// The fill colour comes from the image's top-left pixel. A fully transparent pixel gives
		// white; any other is forced opaque so the fill covers the whole screen.
		int pix = image.getPixel(0, 0);//背景色
		int alpha = pix & 0xff000000;
		if(alpha == 0){//透明色, 不是纯黑
			pix = 0xffffffff;//白色
		}else{
			pix = pix | 0xff000000;//加不透明度
		}
		Paint paint = new Paint();
		paint.setColor(pix);
		Rect dstRect = new Rect(0, 0, screenWidth, screenHeight);
		canvas.drawRect(dstRect, paint);
		//放缩
		float scaleX = (float)image.getWidth()/screenWidth;
		float scaleY = (float)image.getHeight()/screenHeight;
		// Dividing by the larger ratio fits the image inside the screen while keeping its aspect.
		// For a 1440x960 image on 720x1280, the ratios are 2 and 0.75, so s = 2 and the result is
		// 720x480. Smaller images are scaled up the same way.
		float s = Math.max(scaleX, scaleY);
		Bitmap img = Bitmap.createScaledBitmap(image, (int)(image.getWidth()/s), (int)(image.getHeight()/s), true);
		//渲染
		int transX = (screenWidth - img.getWidth()) >> 1;
		// Halving the leftover space centres the image: (1280 - 480) >> 1 = 400.
		int transY = (screenHeight - img.getHeight()) >> 1;
		canvas.drawBitmap(img, transX, transY, null);
	}
	
	/**
	 * Drops references to bitmaps, text, context and paint; the view is not meant to draw again
	 * afterwards.
	 */
	public void exit(){
		pubLogo = null;
		spLogo = null;
		cpLogo = null;
		prompt = null;
		promptList.clear();
		prompt = null;
		context = null;
		paint = null;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
				
		boolean handled = false;
		
		if(state == State.PROMPT){
			//仅显示文字提示
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// PROMPT is the last state, so this tap ends the sequence and starts the game.
				nextState();//转移下个状态
				break;
			}
		}else{
			handled = super.onTouchEvent(event);
		}
		
		return handled;
	}
		
	
}
