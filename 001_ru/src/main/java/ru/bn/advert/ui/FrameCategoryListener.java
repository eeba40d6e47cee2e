package ru.bn.advert.ui;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import actions.MainFrame;
import actions.PanelType;

/**
 * Enables the actions of the frame's category while it is active. On close (or when another
 * frame takes over, which then sets its own category) the actions go back to DEFAULT.
 */
final class FrameCategoryListener extends InternalFrameAdapter {
	private final MainFrame context;
	private final BaseAdvertFrame frame;

	FrameCategoryListener(MainFrame context, BaseAdvertFrame frame) {
		this.context = context;
		this.frame = frame;
	}

	@Override
	public final void internalFrameActivated(InternalFrameEvent event) {
		context.updateActionStates(frame.getCategory());
	}

	@Override
	public final void internalFrameDeactivated(InternalFrameEvent event) {
		context.updateActionStates(PanelType.DEFAULT);
	}
}
