/*
 * Checks that a line given to MyAppender.append reaches the static panelLog on the Swing event
 * thread.
 */
package ru.dorrevel.swinglog;

import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Assert;
import org.junit.Test;

public class MyAppenderTest {

	@Test
	public void lineLoggedByPatchThreadIsShownOnEventThread() throws Exception {
		// The one-slot array lets the anonymous panel record its result; if log never runs it
		// stays null and the assertion fails.
		final Boolean[] onEventThread = new Boolean[1];
		MyAppender.panelLog = new PanelLog() {
			@Override
			public void log(int type, String message) {
				onEventThread[0] = SwingUtilities.isEventDispatchThread();
			}
		};
		Logger logger = Logger.getLogger(MyAppenderTest.class);
		new MyAppender().append(new LoggingEvent(Logger.class.getName(), logger, Level.INFO, "Инициализация...", null));
		// Asserting straight after append passes only if delivery has already finished by then.
		Assert.assertEquals(Boolean.TRUE, onEventThread[0]);
	}
}
