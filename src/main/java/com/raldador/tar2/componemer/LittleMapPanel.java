/*
 * Draws a minimap: a background sprite chosen by the level's map id, plus one tinted dot for each
 * player or opponent car. Each dot's position comes from the car's world x and z, passed through a
 * per-map offset and scale. init runs from the constructor and reads the map id, loads the
 * background and dot blit data, and derives the screen ratios. draw then applies those ratios to
 * each dot's position and size.
 */
package com.raldador.tar2.componemer;

import com.raldador.race.componements.CarModelGame;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.SAnimPanel;
import com.raldador.race.componements.SAnimSprite;
import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.CarType;
import com.raldador.tar2.data.ResDefine;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class LittleMapPanel extends SAnimPanel
{	
	/**
	 * Map origin offsets, indexed by mapID like startPosZ and mapData; all three hold six entries,
	 * so map_id is expected in 0..5.
	 */
	float[] startPosX={0,18,35,63.8f,73,21};
	float[] startPosZ={0,61,119,106,10,39};
	float[] mapData ={1.0f,0.13f,0.11f,0.1f,0.11f,0.13f};
	SAnimSprite playerP = null;
	BlitData point = null;
	
	Texture point_tex = null;
	
	JPCTGameView3D game = null;
	public LittleMapPanel(JPCTGameView3D game)
	{
		super(0,0);
		point_tex = TextureManager.getInstance().getTexture(ResDefine.GAMEVIEW.TAR2_GAME_MAP_PNG);
		this.game = game;
		init();
	}
	
	public void draw(FrameBuffer fb)
	{
		super.draw(fb);
		
		for(CarModelGame car : game.getCarList())
		{
			RGBColor color = RGBColor.WHITE;
			
			if(car.type == CarType.Player)
			{
				color = RGBColor.RED;
			}else if(car.type==CarType.Opponent){
				color = RGBColor.BLUE;
			}else{
				// Cars that are neither Player nor Opponent get no dot.
				continue;
			}
			if(color!=RGBColor.WHITE)
			{
				int src_x = point.srcX;
				int src_y = point.srcY;
				
				//根据地图id进行调整
		    	int dest_x = (int) (startPosX[mapID]+car.getPos().x*mapData[mapID]) + x;
		    	int dest_y = (int) (startPosZ[mapID]-car.getPos().z*mapData[mapID]) + y;
		    		    	
		    	int scr_width = point.sourceWidth;
		    	int scr_height = point.sourceHeight;
		    	int dest_width = point.sourceWidth;
		    	int dest_height = point.sourceHeight;
		    	
		    	// Scaling comes after the panel offset is added; the compound int assignment
		    	// truncates each product.
		    	dest_x *= radio_w;
		    	dest_y *= radio_h;
		    	dest_width *= radio_w;
		    	dest_height *= radio_h;
		    	
				// Blits the dot region in additive mode with the colour chosen above as tint, red
				// for the player and blue for opponents.
				fb.blit(point_tex,
						src_x, src_y, dest_x, dest_y,
						scr_width, scr_height, dest_width, dest_height, 
						255, transparency_add_mode, color);
			}
		}
	}
	
	public void refreshPoint(CarModelGame car)
	{
		
	}
	
	/**
	 * 初始化地图上各点
	 */
	float radio_w=1;
	float radio_h=1;
	private int mapID=0;
	public void init()
	{
		//地图ID
		mapID = game.level.map_id;
		// The background image name is built from the map id, so each map needs its own background
		// entry in the map texture.
		SAnimSprite anim = new SAnimSprite("game_map"+mapID+"_bg.png",ResDefine.GAMEVIEW.TAR2_GAME_MAP_PNG);
		anim.setPos(0,0);
		addChild(anim);
		
		//game_car_bg.png 小汽车底盘图片
		point = BlitDataCache.get("game_car_bg.png");
		
		ScreenManager sm = ScreenManager.sharedScreenManager();
		// These ratios are computed once here, so a later change in screen size is not reflected
		// until init runs again.
		radio_w = sm.getOrgWidth() / sm.getWidth();
		radio_h = sm.getOrgHeight() / sm.getHeight();
	}
}
