// Stand-in for the China Telecom egame SNS SDK: nothing is sent, so the text is returned as it is.
package cn.egame.terminal.snsforgame.utils;

public class EgameSnsUtils {

	public static String encrypt(String text) {
		return text;
	}
}
