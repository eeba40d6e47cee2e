/*
 * Handles the "..." button of ImportDialog by opening a file chooser that accepts files and
 * folders. The start folder is taken from the settings that match the dialog's mode. The chosen
 * path is copied into the dialog, and its parent folder is saved back as the start folder for the
 * next time.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import app.gui.Settings;
import ru.bn.filefilter.ApartmentQuestionFileFilter;
import ru.bn.filefilter.TxtFileFilter;
import ru.bn.filefilter.ZipFileFilter;

/**
 * Обработчик нажатия на кнопку "...", которая позволяет выбрать файл для загрузки объявлений
 */
public final class BrowseButtonListener implements ActionListener
	{
	private ImportDialog dialog;

	/**
	 * Конструктор обработчика
	 * @param dialog диалог, к которому относится обработчик щелчков
	 */
	public BrowseButtonListener(ImportDialog dialog)
		{
		this.dialog = dialog;
		}

	@Override
	public final void actionPerformed(ActionEvent e)
		{
		final Settings settings = dialog.getMainFrame().getSettings();

		final JFileChooser fileDialog = new JFileChooser();
		// Each setFileFilter call also adds the filter to the chooser's list, so the last one set
		// becomes the selected filter: TXT in mode 0, and the apartment-question filter in any
		// other mode.
		fileDialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		final FileFilter filter1 = new ZipFileFilter();
		fileDialog.setFileFilter(filter1);

		final FileFilter filter = new TxtFileFilter();
		fileDialog.setFileFilter(filter);

		String startPath;
		if (dialog.mode == 0)
			startPath = settings.getUpLoadPath();
		else
			{
			startPath = settings.getKvUpLoadPath();
			FileFilter filterQuest = new ApartmentQuestionFileFilter();
			fileDialog.setFileFilter(filterQuest);
			}
		if (startPath != null)
			{
			fileDialog.setCurrentDirectory(new File(startPath));
			}
		final int result = fileDialog.showOpenDialog(dialog.owner);
		if(result == JFileChooser.APPROVE_OPTION)
			{
			final File selectedFile = fileDialog.getSelectedFile();
			dialog.setPath(selectedFile.getAbsolutePath());

			// Only modes 0 and 1 save the parent folder; any other mode reads the KV path but
			// never updates it.
			if (dialog.mode == 0)
				{
				settings.setUpLoadPath(selectedFile.getParent());
				}
			else if (dialog.mode == 1)
				{
				settings.setKvUpLoadPath(selectedFile.getParent());
				}
			}
		}
	}
