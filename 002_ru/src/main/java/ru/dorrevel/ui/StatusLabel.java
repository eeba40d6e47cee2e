/*
 * Shows a task's status as one large coloured symbol whose tooltip is the prefix plus a status
 * text: grey before any event, magenta waiting, orange in process, green on success, and a red X
 * with the failure message. Each callback goes through change, which sets text, colour and tooltip
 * together.
 */
package ru.dorrevel.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ru.dorrevel.common.Fail;
import ru.dorrevel.common.StatusListener;
import ru.dorrevel.common.SwingComponent;

public class StatusLabel implements StatusListener, SwingComponent {

	private final JLabel label;
	private final String statusPrefix;
	
	public StatusLabel(String statusPrefix) {
		this.statusPrefix = statusPrefix;
		label = new JLabel("*");
		change("*", Color.GRAY, "нет");
		
		label.setFont(new Font("Dialog", Font.BOLD, 20));
		label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public void failed(Fail e) {
		// e must be non-null; its message follows the prefix in the tooltip.
		change("X", Color.RED, e.getMessage());
	}

	private void change(String symbol, Color color, String toolTipText) {
		label.setText(symbol);
		label.setForeground(color);
		label.setToolTipText(statusPrefix + toolTipText);
	}

	@Override
	public void process(Object data) {
		change("*", Color.ORANGE, "в процессе");
	}

	@Override
	public void succsess(Object data) {
		change("*", Color.GREEN, "прошла успешно");
	}

	@Override
	public void waiting() {
		change("*", Color.MAGENTA, "в очереди");
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

}
