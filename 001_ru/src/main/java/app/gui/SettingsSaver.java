package app.gui;

/**
 * Wraps Entrance.saveSettings so that saving can be passed wherever a Runnable is accepted.
 */
final class SettingsSaver implements Runnable {
	private final Settings settings;

    SettingsSaver(Settings s) {
		settings = s;
	}

    @Override
    public final void run() {
    	Entrance.saveSettings(settings);
    }
}
