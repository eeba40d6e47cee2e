package app.gui;

/**
 * Wraps Entrance.createAndShowFrame so that it can be queued on the event dispatch thread.
 */
final class SettingsSaver implements Runnable {
	private final Settings settings;

    SettingsSaver(Settings s) {
		settings = s;
	}

    @Override
    public final void run() {
    	Entrance.createAndShowFrame(settings);
    }
}
