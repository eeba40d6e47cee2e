/*
 * Opens the owning panel's selected row when Enter is pressed; other keys are ignored.
 */
package ru.bn.e.d.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener
	extends KeyAdapter
{
	private AnnouncementPanel owner;


	EnterKeyListener(AnnouncementPanel panel )
	{
		owner = panel;
	}


	@Override
	public final void keyPressed(KeyEvent keyEvent)
	{
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
		{
			owner.openSelectedRow();
		}
	}
}
