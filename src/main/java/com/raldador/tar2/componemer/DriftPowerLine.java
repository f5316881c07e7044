/*
 * Draws a drift power gauge centered on x = 0: a background sprite and 24 segment sprites, all
 * segments hidden at first. setPowerLineShow turns the given fraction into a lit-segment count,
 * and index remembers the last count so each call only toggles the segments between the old and
 * new counts.
 */
package com.raldador.tar2.componemer;

import com.raldador.race.componements.SAnimPanel;
import com.raldador.race.componements.SAnimSprite;
import com.raldador.tar2.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class DriftPowerLine extends SAnimPanel{
	 
		Texture tex = null;
		SAnimPanel panel = null;
		
		SAnimSprite[] powerLine =null;
		
		int index = 0;
		
		public DriftPowerLine() {
			
			super(0,0);
			tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_UI1_PNG);
			init();
		}
		
		public void init(){
			SAnimSprite panel_bg = new SAnimSprite("game_nengliang_bg.png",ResDefine.GAMEVIEW.TAR2_GAME_UI1_PNG);
			panel_bg.setPos(-panel_bg.getSrcWidth()/2, 0);
			addChild(panel_bg);
			
			// Segment i uses image "game_nengliang"+i+"_tex.png" and sits 7 pixels below the
			// background's top; it stays hidden until setPowerLineShow lights it.
			powerLine = new SAnimSprite[24];
			for (int i = 0; i < powerLine.length; i++) {
				powerLine[i] = new SAnimSprite("game_nengliang"+i+"_tex.png",ResDefine.GAMEVIEW.TAR2_GAME_UI1_PNG);
				powerLine[i].setPos(-powerLine[i].getSrcWidth()/2, 7);
				addChild(powerLine[i]);
				powerLine[i].setVisible(false);
			}
		}
		
		public void setPowerLineShow(float powerLinePercent){
			int plPer = 24;
			// The cast truncates, so 0.5 gives 12 and 0.99 gives 23; clamping to 0..24 keeps the
			// loop bounds inside powerLine.
			plPer = (int) (plPer * powerLinePercent);
			if(plPer>24){
				plPer = 24;
			}
			if(plPer<0){
				plPer = 0;
			}
			//当这一局百分比大于上次百分比的时候
			if(plPer>index){
				//将没有出现的点亮显示在界面上
				for (int i = index; i < plPer; i++) {
					powerLine[i].setVisible(true);
				}
				//当这一局百分比小于上次百分比的时候
			}else if(plPer<index){
				for (int i = plPer; i < index; i++) {
					powerLine[i].setVisible(false);
				}
			}
			// Saving the count here is what lets the next call flip only the changed range.
			this.index = plPer;
				
		}
		
		
	
}
