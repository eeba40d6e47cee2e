/*
 * Callback that Repository calls, while holding its lock, for each PairChange it fires.
 */
package ru.bn.e.d.model;

public interface PairChangeListener
{
	void onPairChange(PairChange change);
}
