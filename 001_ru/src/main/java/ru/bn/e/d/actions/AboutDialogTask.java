/*
 * Builds and shows a non-modal about dialog: a vertical box holding an image read from a relative
 * path, then a label that joins two values taken from the owning action's main window. It is run
 * through SwingUtilities.invokeLater, so all its Swing work happens on the event thread.
 */
package ru.bn.e.d.actions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;

import actions.LayoutHelper;
import ru.bn.d.ui.ImageView;

final class AboutDialogTask implements Runnable {
	private AboutAction owner;

	AboutDialogTask(AboutAction owner) {
		this.owner = owner;
	}

	public void run() {
		JDialog dialog = new JDialog(owner.getMainWindow());
		dialog.setTitle("О программе");
		Box box = Box.createVerticalBox();
		dialog.setContentPane(box);
		try {
			BufferedImage image = ImageIO.read(new File(
					"data\\images\\about\\about.png").getCanonicalFile());
			dialog.add(new ImageView(image));
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuilder text = new StringBuilder(40);
		text.append("Версия ");
		text.append(owner.getMainWindow().getRootElement());
		text.append("   ");
		text.append("Дата выхода ");
		text.append(owner.getMainWindow().getOwnerName());
		dialog.add(new JLabel(text.toString()));
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		LayoutHelper.centerWindow(dialog);
		dialog.setVisible(true);
	}
}
