/*
 * Shows one setup-menu button image as a node: the index given to the constructor picks the image
 * in init, the cell reports that image's width and height as its own size, and selection is shown
 * by scaling the image between 1 and 1.1.
 */
package com.raldador.tar2.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.tar2.data.ResDefine;

public class SetupMenuCell extends XNode
{
	private int cellIndex;
	private XSprite darkSpr;

	public SetupMenuCell(int index)
	{
		this.cellIndex = index;
		init();
	}

	/**
	 * 获取高度
	 * */
	public float getCellHeight()
	{

		return darkSpr.getHeight();
	}

	/**
	 * 获取宽度
	 * */
	public float getCellWidth()
	{

		return darkSpr.getWidth();
	}

	/**
	 * 初始化布局
	 * */
	public void init()
	{
		super.init();

		switch (cellIndex)
		{
			case 0:
				darkSpr = new XSprite(ResDefine.COVERVIEW.FENGMIAN_HELP_BTN);
				break;

			case 1:
				darkSpr = new XSprite(ResDefine.COVERVIEW.FENGMIAN_KEFU1_BTN);
				break;

			case 2:
				darkSpr = new XSprite(ResDefine.COVERVIEW.FENGMIAN_SHEZHI1_BTN);
				break;

			default:
				break;

		}
		darkSpr.setPos(0f, 0f);
		addChild(darkSpr);

	}

	/**
	 * 未被选中状态
	 * */
	public void setDark()
	{
		darkSpr.setScale(1f);
	}

	/**
	 * 点中状态
	 * */
	public void setLight()
	{
		// The selected state is drawn 10% larger than the 1.0 scale that setDark restores.
		darkSpr.setScale(1.1f);
	}

}
