/*
 * Opens the owning panel's selected row on a double-click; clicks with any other count are
 * ignored.
 */
package ru.bn.e.d.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener
	extends MouseAdapter
{
	private AnnouncementPanel owner;


	DoubleClickListener(AnnouncementPanel panel)
	{
		owner =  panel;
	}


	@Override
	public final void mouseClicked(MouseEvent mouseEvent)
	{
		if (mouseEvent.getClickCount() == 2)
		{
			owner.openSelectedRow();
		}
	}
}
