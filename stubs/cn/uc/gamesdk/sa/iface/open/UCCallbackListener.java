// Stand-in for the UC game SDK: the listener that its callers implement.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
