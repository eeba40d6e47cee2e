/*
 * Carries one object-change event to ObjectChangeListener instances. The payload is either a
 * stored declaration or a Pair that links a declaration to an index pair. Repository builds a
 * fresh instance for each event and sets exactly one field, so a listener tells events apart by
 * which getter returns non-null.
 */
package ru.bn.e.d.model;

import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;

public final class ObjectChange
{
	private Declaration oldObject;
	private Declaration newObject;
	private Pair removedPair;
	private Pair addedPair;
	private Pair updatedPair;


	public final Declaration getOldObject()
	{
		return oldObject;
	}


	public final Declaration getNewObject()
	{
		return newObject;
	}


	public final Pair getAddedPair()
	{
		return addedPair;
	}


	public final Pair getUpdatedPair()
	{
		return updatedPair;
	}


	public final Pair getRemovedPair()
	{
		return removedPair;
	}


	public final void setRemovedPair(Pair removedPair)
	{
		this.removedPair = removedPair;
	}


	public final void setOldObject(Declaration oldObject)
	{
		this.oldObject = oldObject;
	}


	public final void setAddedPair(Pair addedPair)
	{
		this.addedPair = addedPair;
	}


	public final void setNewObject(Declaration newObject)
	{
		this.newObject = newObject;
	}


	public final void setUpdatedPair(Pair updatedPair)
	{
		this.updatedPair = updatedPair;
	}
}
