// Stand-in for the China Telecom egame pay SDK: the exit listener that its callers implement.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
