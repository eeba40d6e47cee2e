package ru.bn.advert.ui;

import actions.MainFrame;

/**
 * Номера изданий (Настройки): the issues window opened afresh each time and disposed on close.
 */
public final class IssueListDialog extends IssueInfoFrame {
	public IssueListDialog(MainFrame parentFrame) {
		super(parentFrame);
		setTitle("Номера изданий");
	}
}
