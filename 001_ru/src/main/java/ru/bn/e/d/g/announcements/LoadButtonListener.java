/*
 * Runs the import when the load button is pressed. It checks the path typed into ImportDialog and
 * turns it into a RecordIterator, either over a whole folder or through the factory for a single
 * file. It then runs an ImportWorker inside a modal progress dialog. When the worker reports
 * erroneous, deleted, outdated or updated announcements, the main frame opens a results dialog for
 * them. Every failure is reported to the user in a message box.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import actions.MainFrame;
import ru.bn.access.DocumentFactory;
import ru.bn.e.b.iterators.DirectoryIterator;
import ru.bn.e.b.iterators.RecordIterator;
import ru.bn.e.d.advertisements.AdvertisementCollections;
import ru.bn.e.d.advertisements.ImportWorker;
import ru.bn.e.d.g.a.progress.AdLoadDialog;

/**
 * Обработчик нажатия на кнопку "Закачать"
 */
public final class LoadButtonListener implements ActionListener
	{
	private ImportDialog dialog;

	/**
	 * Конструктор обработчика
	 * @param dialog диалог, к которому относится обработчик щелчков
	 */
	public LoadButtonListener(ImportDialog dialog)
		{
		this.dialog = dialog;
		}

	@Override
	public final void actionPerformed(ActionEvent e)
		{
		// проверяем корректность пути, указанного в поле для ввода ...
		final String path = dialog.pathField.getText();
		final File location = new File(path);
		if(!location.exists())
			{
			// предупреждаем и уходим ...
			final String message = "Ошибка в имени файла или директории";
			JOptionPane.showMessageDialog(dialog, message, "Ошибка", JOptionPane.ERROR_MESSAGE);
			}
		else
			{
			final DocumentFactory factory = dialog.getSettings();

			final RecordIterator iterator;
			if(location.isDirectory())
				{
				// Yes scans subfolders as well and No scans only the chosen folder. Cancel stops
				// the import, while closing the prompt returns CLOSED_OPTION, which falls through
				// and is treated like No.
				final int result = JOptionPane.showConfirmDialog(dialog.getMainFrame(),
					"Вы выбрали папку. Программа попытается \r\n" +
						"загрузить объявления из всех файлов папки, \r\n" +
						"из которых сможет. Хотите ли вы, чтобы программа \r\n" +
						"просмотрела также и подпапки, \r\n" +
						"вложенные в указанную?", "Внимание",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.CANCEL_OPTION)
					{
					return;
					}

				iterator = new DirectoryIterator(location, factory, result == JOptionPane.YES_OPTION);
				}
			else
				iterator = factory.createEditor(location);

			if (iterator != null)
				{
				// создаём загрузчик объявлений по итератору ...
				final ImportWorker worker = new ImportWorker(iterator, dialog.getMainFrame().getController());
				// Mode 1 (KV announcements) turns on the qualifier. Issue selections exist only in
				// mode 0, because the table is created only there; other modes pass an empty set.
				worker.setUseQualifier(dialog.mode == 1);
				worker.setSelected(dialog.table != null ? dialog.table.getSelections() : new HashSet());

				//создаем диалог прогресс бара
				final AdLoadDialog load = new AdLoadDialog(dialog.getMainFrame(), worker, dialog.mode,
					dialog.table != null ? dialog.table.getSelections() : new HashSet());
				load.centerOn(dialog.getMainFrame());
				load.enableAutoStart();
				load.setPauseVisible(true);
				load.setModal(true);
				load.setDoneText("Далее");
				load.pack();
				// Because the progress dialog is modal, this call returns only when it is closed,
				// so the result read next is complete.
				load.setVisible(true);
				//получаем результаты импорта и проверки объявлений
				try
					{
					// если что-то загружено -- показываем диалог с результатами
					AdvertisementCollections objects = (AdvertisementCollections) load.getResult();
					// The results dialog opens only if at least one of the four collections is
					// non-empty; if nothing needs attention, the import ends silently.
					if (objects.getErroneous().size() > 0 || objects.getDeleted().size() > 0
						|| objects.getOutdated().size() > 0 || objects.getUpdated().size() > 0)
						{
						final MainFrame owner = dialog.getMainFrame();
						final JDialog frame = owner.createDialog(dialog.getMainFrame(), objects, owner.getController(), dialog.mode);
						frame.setVisible(true);
						}
					}
				catch(InterruptedException e1)
					{
					JOptionPane.showMessageDialog(dialog, "В процессе работы произошла ошибка. \n\r"
						+ "Попробуйте загрузить объявления ещё раз", "Внимание!", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
					e1.printStackTrace();
					}
				catch(ExecutionException e1)
					{
					JOptionPane.showMessageDialog(dialog, "В процессе работы произошла ошибка. \n\r"
						+ "Попробуйте загрузить объявления ещё раз", "Внимание!", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
					}
				}
			else
				{
				final String message = "Прочитать объявления из указанного файла не удалось";
				JOptionPane.showMessageDialog(dialog, message, "Внимание", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
