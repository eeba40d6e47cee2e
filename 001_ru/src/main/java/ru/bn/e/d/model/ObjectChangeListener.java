/*
 * Callback that Repository calls, while holding its lock, for each ObjectChange it fires.
 */
package ru.bn.e.d.model;

public interface ObjectChangeListener
{
	void onObjectChange(ObjectChange change);
}
