package ru.bn.gui.components.sublistselector;

/**
 * Receives the events of a SubListSelector.
 */
public interface SubListSelectorListener {
	void update(SubListSelectorEvent event);
}
