// Stand-in for the China Telecom egame SNS SDK: text colours.
package cn.egame.terminal.snsforgame.cores;

public enum SnsColor {
	RED
}
