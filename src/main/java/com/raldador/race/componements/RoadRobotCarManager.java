/*
 * Keeps a pool of 20 hidden passer cars with random models and hands them out with a randomly
 * chosen AI speed. populateRobotCarOnRoad must run first, because it reads the speed list and
 * fills the pool. getRobotCar moves a car from robotCarPool to robotCarShow, and removeShowRobot
 * hides a car and moves it back.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.GameConfig;
import com.raldador.race.service.Utils;
import com.raldador.tar2.data.LevelInfo;
import com.raldador.tools.XDReader;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;

public class RoadRobotCarManager {
  private World world;
  private JPCTGameView3D game;
  private RoadInfo roadinfo;
  private LevelInfo level;
  private ArrayList<CarModelGame> robotCarPool;
  private ArrayList<CarModelGame> robotCarShow;
  private float[] speed;
  
  public RoadRobotCarManager(World world,JPCTGameView3D game,RoadInfo roadinfo,LevelInfo level)
  {
    this.world=world;
    this.game=game;
    this.roadinfo=roadinfo;
    this.level=level;
    this.robotCarPool=new ArrayList<CarModelGame>();
    this.robotCarShow=new ArrayList<CarModelGame>();
  }
  
  /**
   * Takes the first pooled car that is not in robotCarShow, or returns null when the pool is
   * empty. Each handout gets a new AIControlSpeed, so a reused car may drive at a different speed.
   */
  public CarModelGame getRobotCar()
  {
   
    if(robotCarPool==null||robotCarPool.size()==0)
    {
      return null;
    }
    for (int i = 0; i < robotCarPool.size(); i++) {
      if (!isShowCar(robotCarPool.get(i))) {
        CarModelGame carG = robotCarPool.get(i);
        robotCarPool.remove(carG);
        robotCarShow.add(carG);
        float aispeed = speed[XTool.getNextRnd(0, speed.length - 1)];
        AIControlSpeed aiControlSpeed = new AIControlSpeed(aispeed);
        aiControlSpeed.upAI(0);
        carG.setAI(aiControlSpeed);
        return carG;
      }
    }
    return null;
  }
  public boolean isShowCar(CarModelGame carG){
    boolean isShow=false;
    if(robotCarShow==null||robotCarShow.size()==0)
    {
      return isShow;
    }
    for(int i=0;i<robotCarShow.size();i++)
    {
      if(carG==robotCarShow.get(i)){
        isShow=true;
        return isShow;
      }
    }
    return isShow;
  }
  public void populateRobotCarOnRoad()
  {
    // Each record is an ignored int followed by a float speed, giving one speed per record.
    XDReader dataReader = XDReader.create("data/" + level.item_info);
    speed = new float[dataReader.getRecordCount()];
    for (int i = 0; i < speed.length; i++) {
      dataReader.readInt();
      float item_speed = dataReader.readFloat();
      speed[i] = item_speed;
    }
    dataReader.close();
    
    
    int c = GameConfig.instance().carTypes.size();
 
    //创建20个AI车
    for (int i = 0; i < 20; i++) {
      int idx;
      // Indexes 1 and 6 are never chosen, and out-of-range results are drawn again. carTypes must
      // hold some other index, such as 0, or this loop never ends.
      do {
        idx = Utils.randomInRange(0, c);
      } while(idx==1||idx==6||idx>=c);

      CarInfo carinfo = GameConfig.instance().carTypes.get(idx);
      CarModelGame carmodelgame = new CarModelGame(world, carinfo.clone(), CarType.Passer, game,roadinfo);
          
      // Cars start hidden, and getRobotCar does not make them visible.
      carmodelgame.setVisibility(false);
        
      robotCarPool.add(carmodelgame);
    }
  }
  
  public void removeShowRobot(CarModelGame carG)
  {
    // A null car is ignored.
    if(carG!=null){
    robotCarShow.remove(carG);
    carG.setVisibility(false);
    robotCarPool.add(carG);
    }
  }

}
