/*
 * Scrolling log view in which each message becomes its own text area stacked in a one-column
 * grid-bag panel. log tints the text by level, caps the entry count and then scrolls to the
 * bottom.
 */
package ru.dorrevel.swinglog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ru.dorrevel.ui.MyGridBag;
import ru.dorrevel.ui.MyJPanel;

public class PanelLog extends MyJPanel {
	private static final long serialVersionUID = 588162043740955606L;

	public static final int NORMAL_MESSAGE = 0;
	public static final int HELP = 1;
	public static final int SUCCESS = 3;
	public static final int ERROR = 5;
	public static final int WARN = 4;

	MyGridBag scrollPane = new MyGridBag();
	JScrollPane jScrollPane;
	private final Font textFont;

	public PanelLog() {
		super(new BorderLayout());

		// REMAINDER gives each added entry a full row, so entries stack vertically.
		scrollPane.constraints.gridwidth=GridBagConstraints.REMAINDER;

		jScrollPane = new JScrollPane(scrollPane);
		this.add(jScrollPane, BorderLayout.CENTER);

		textFont = new Font("Arial", Font.PLAIN, 12);
		clear();

		jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
	}

	public void clear() {
		// Adds rather than removes: 100 blank entries push older messages out past the cap.
		for (int i = 0; i < 100; i++) {
			this.log(NORMAL_MESSAGE, "");
		}
	}

	public static void showLoggerWindow(String title) {
		JFrame frame = new JFrame(title);
		frame.setContentPane(MyAppender.panelLog);
		frame.pack();
		frame.setVisible(true);
		frame.setSize(600, 400);
	}

	public void log(int type, String message) {

		JTextArea textArea = new JTextArea(message);
		int r = textArea.getForeground().getRed();
		int g = textArea.getForeground().getGreen();
		int b = textArea.getForeground().getBlue();

		switch (type){
		case ERROR:
			// Channels are raised from the default foreground, e.g. black becomes (100,0,0) for
			// ERROR and (40,20,0) for WARN.
			r += 100;
			break;
		case WARN:
			r += 40;
			g += 20;
			break;
		case SUCCESS:
		case HELP:
		case NORMAL_MESSAGE:
		default:
			break;
		}
		textArea.setForeground(new Color(r, g, b));
		textArea.setFont(textFont);

		// With more than 100 entries the oldest is dropped before adding, so the count settles at
		// 101.
		if (scrollPane.getComponentCount() > 100)
			scrollPane.remove(0);

		scrollPane.add(textArea);
		scrollPane.updateUI();
		scrollPane.validate();


		// прокрутить к последнему сообщению
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JScrollBar scrollBar = jScrollPane.getVerticalScrollBar();
				scrollBar.setValue(scrollBar.getMaximum());
			}
		});

	}

}
