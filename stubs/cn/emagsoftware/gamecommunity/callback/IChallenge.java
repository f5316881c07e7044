// Stand-in for the China Mobile game community SDK: the challenge delegate.
package cn.emagsoftware.gamecommunity.callback;

public interface IChallenge {
	void challenge();
}
