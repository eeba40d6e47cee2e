package ru.bn.gui.components.sublistselector;

import java.util.List;

/**
 * What happened in a SubListSelector ("move to subList", "move to rest list", "move up",
 * "move down", "selection in subList", "selection in rest list") and the objects concerned.
 */
public final class SubListSelectorEvent {
	private final String eventType;
	private final List objects;

	SubListSelectorEvent(String eventType, List objects) {
		this.eventType = eventType;
		this.objects = objects;
	}

	public final String getEventType() {
		return eventType;
	}

	public final List getObjects() {
		return objects;
	}
}
