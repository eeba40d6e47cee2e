package ru.bn.advert.ui;

import java.util.Collection;

import actions.PanelType;

/**
 * What the issue and publish actions read from the active window.
 */
public interface IssueSelection {
	PanelType getCategory();

	// Выбранный номер издания
	String getNumber();

	// Выбранное издание
	String getEdition();

	Collection getItems();
}
