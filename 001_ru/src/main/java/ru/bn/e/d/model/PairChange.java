/*
 * Index-pair event for PairChangeListener. Repository sets only pair when an issue is added, only
 * previousPair when one is removed, and only nextPair, holding the old pair and the new name, on a
 * rename.
 */
package ru.bn.e.d.model;

import ru.bn.phone.Pair;

public final class PairChange
{
	private Pair pair;
	private Pair nextPair;
	private Pair previousPair;


	public final Pair getPair()
	{
		return pair;
	}


	public final Pair getPreviousPair()
	{
		return previousPair;
	}


	public final Pair getNextPair()
	{
		return nextPair;
	}


	public final void setPair(Pair pair)
	{
		this.pair = pair;
	}


	public final void setPreviousPair(Pair previousPair)
	{
		this.previousPair = previousPair;
	}


	public final void setNextPair(Pair nextPair)
	{
		this.nextPair = nextPair;
	}
}
