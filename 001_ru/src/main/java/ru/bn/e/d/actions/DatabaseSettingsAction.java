/*
 * Edits the backup and database-location settings in a form dialog and writes the confirmed values
 * back to the main window's Settings. buildSettings reads the current values into FormData keyed
 * by field descriptors. actionPerformed shows that data, walks the collected entries and matches
 * each one by its label text, so these labels must equal the ones in buildSettings. Check boxes
 * are stored as "1" or "0". Changing the database path saves it and then closes the program
 * through ExitAction, so the next start uses the new base.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JOptionPane;

import app.gui.Settings;
import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.e.d.g.announcements.DatabaseSettingsDialog;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FieldType;
import ru.bn.form.model.FormData;
import ru.bn.form.model.SimpleFieldDescriptor;
import ru.bn.form.model.swing.FormDialog;

@SuppressWarnings(value="serial")
public final class DatabaseSettingsAction
	extends BaseAction
{
	public DatabaseSettingsAction(MainFrame mainWindow)
	{
		super(mainWindow);

		putValue(Action.NAME, "Настройки базы данных");
		putValue(Action.SHORT_DESCRIPTION, "Настройки резервного копирования базы");

	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// This form data supplies the dialog's initial values.
		FormData descs = buildSettings();

		FormDialog dialog = new DatabaseSettingsDialog(getMainWindow(), descs);
		LayoutHelper.centerWindow(dialog);
		dialog.setResizable(false);
		dialog.setVisible(true);

		// On cancel the stored settings are left untouched.
		if (!dialog.isConfirmed().booleanValue()) {
			return;
		}
		FormData data =	(dialog.isConfirmed().booleanValue())
						? dialog.collectData()
						: descs;

		Iterator iterator = data.entryIterator();
		// Only the database path branch sets this flag.
		Boolean pathChanged = Boolean.valueOf(false);

		Settings settings = getMainWindow().getSettings();
		while (iterator.hasNext())
		{
			FieldDescriptor descriptor = (FieldDescriptor)iterator.next();

			// Labels are compared exactly; an entry with any other label is ignored.
			if (descriptor.getLabel().equals("При старте программы") ) {
				if ((Boolean)data.getValue(descriptor))
					settings.setStartSaving("1");
				else
					settings.setStartSaving("0");
			} else if (descriptor.getLabel().equals("При выходе из программы") ) {
				if ((Boolean)data.getValue(descriptor))
					settings.setFinishSaving("1");
				else
					settings.setFinishSaving("0");
		    } else if (descriptor.getLabel().equals("Каждую неделю") ) {
				if ((Boolean)data.getValue(descriptor))
					settings.setWeekSaving("1");
				else
					settings.setWeekSaving("0");
		    } else if (descriptor.getLabel().equals("Максимальное число копий базы") ) {
				// If the value is not an Integer the cast throws, and the fallback stores the
				// value's toString form instead.
				try {
					settings.setBaseCopiesNumber(
						((Integer)data.getValue(descriptor)).toString()
					);
				} catch (RuntimeException e) {
					settings.setBaseCopiesNumber(data.getValue(descriptor).toString());
				}
			} else if (descriptor.getLabel().equals("Путь к базе данных") ) {
				// Only a path that differs from the stored string and from its shown plain form
				// is saved and sets the restart flag.
				String shownPath = settings.getBasePath();
				// For example, a stored "file:/data/base.bnb" is shown as "/data/base.bnb", and
				// submitting either string counts as no change. A stored string that does not
				// parse as a URI is compared only as stored.
				try {
					shownPath = new URI(shownPath).getPath();
				} catch (URISyntaxException e) { }
				if (!settings.getBasePath().equals((String)data.getValue(descriptor))
					&& !(shownPath != null && shownPath.equals((String)data.getValue(descriptor)))) {
					settings.setBasePath((String)data.getValue(descriptor));
					pathChanged = Boolean.valueOf(true);
				}
			} else if (descriptor.getLabel().equals("Путь к папке с архивными копиями базы") ) {
				settings.setBaseCopiesDir((String)data.getValue(descriptor));
		    }
		}

		// a new database path only takes effect after a restart
		if (pathChanged.booleanValue()) {
			JOptionPane.showMessageDialog(
				null,
				"Вы поменяли путь к базе данных. \n" +
				"Сейчас программа будет закрыта автоматически. \n" +
				"При следующем запуске вы будете работать с базой, \n" +
				"которую вы выбрали",
				"ВНИМАНИЕ! Переподключение к новой базе",
				JOptionPane.WARNING_MESSAGE);
			// The exit action is invoked directly with a null event to close the program after the
			// warning.
			new ExitAction(getMainWindow())
				.actionPerformed(null);
		}
	}

	/**
	 * Builds the form model from stored settings: three check boxes, the copies count and two
	 * paths. A check box is true only when its stored value is "1"; null or any other string reads
	 * as false.
	 */
	private FormData buildSettings()
	{
		FormData formData = new FormData();

		SimpleFieldDescriptor startDescriptor = new SimpleFieldDescriptor(
			"При старте программы",
			FieldType.CHECKBOX, 0, null);
		String stored = getMainWindow().getSettings().getStartSaving();
		Boolean startSaving =	(stored != null && stored.equals("1"))
								? Boolean.valueOf(true)
								: Boolean.valueOf(false);

		SimpleFieldDescriptor finishDescriptor = new SimpleFieldDescriptor(
			"При выходе из программы",
			FieldType.CHECKBOX, 0, null);
		stored = getMainWindow().getSettings().getFinishSaving();
		Boolean finishSaving =	(stored != null && stored.equals("1"))
								? Boolean.valueOf(true)
								: Boolean.valueOf(false);

		SimpleFieldDescriptor weekDescriptor = new SimpleFieldDescriptor(
			"Каждую неделю",
			FieldType.CHECKBOX, 0, null);
		stored = getMainWindow().getSettings().getWeekSaving();
		Boolean weekSaving =	(stored != null && stored.equals("1"))
								? Boolean.valueOf(true)
									: Boolean.valueOf(false);

		SimpleFieldDescriptor copiesDescriptor = new SimpleFieldDescriptor(
			"Максимальное число копий базы",
			5);
		Integer copiesNumber = getMainWindow().getSettings().getBaseCopiesNumber();
		SimpleFieldDescriptor pathDescriptor = new SimpleFieldDescriptor(
			"Путь к базе данных",
			0);
		String basePath =getMainWindow().getSettings().getBasePath();
		// stored paths may be URIs; show them as plain paths
		try {
			URI uri = new URI(basePath);

			basePath = uri.getPath();
		} catch (URISyntaxException e) { }

		SimpleFieldDescriptor backupDescriptor = new SimpleFieldDescriptor(
			"Путь к папке с архивными копиями базы",
			0);
		String backupPath = getMainWindow().getSettings().getBaseCopiesDir();
		// The backup folder gets the same URI-to-path conversion; a value that fails to parse is
		// shown as stored.
		try {
			URI uri = new URI(backupPath);

			backupPath = uri.getPath();
		} catch (URISyntaxException e) { }

		formData.putValue(startDescriptor, startSaving);
		formData.putValue(finishDescriptor, finishSaving);
		formData.putValue(weekDescriptor, weekSaving);
		formData.putValue(copiesDescriptor, copiesNumber);
		formData.putValue(pathDescriptor, basePath);
		formData.putValue(backupDescriptor, backupPath);

		return formData;
	}
}
