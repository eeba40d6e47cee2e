/*
 * Writes adverts of the active BaseAdvertFrame to a text file chosen by the user, using the
 * encoding set in Settings. The action is tied to the ADVERTISEMENTS and KV_SEARCH_RESULT
 * categories. A message box reports whether the file was written, or that the encoding is
 * unsupported.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import actions.MainFrame;
import actions.PanelType;
import bn.ra.report.PathUtils;
import ru.bn.access.RecordExporter;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.filefilter.TxtFileFilter;

/**
 * Записывает выделенные объявления активного окна (или все, если ничего не выделено)
 * в текстовый файл.
 */
public final class ExportToFileAction extends BaseAction {
	public ExportToFileAction(MainFrame mainWindow) {
		super(mainWindow);
		putValue(NAME, "Создать файл...");
		putValue(SHORT_DESCRIPTION, "Записать объявления в текстовый файл");
		File file = new File("data//images//icons//file.png");
		putValue(SMALL_ICON, new ImageIcon(file.getAbsolutePath()));
		Set<PanelType> states = new HashSet<PanelType>();
		states.add(PanelType.ADVERTISEMENTS);
		states.add(PanelType.KV_SEARCH_RESULT);
		putValue("States", states);
	}

	public final void actionPerformed(ActionEvent event) {
		// The selected internal frame must be a BaseAdvertFrame, or this cast throws.
		BaseAdvertFrame frame = (BaseAdvertFrame) getMainWindow().getDesktopPane().getSelectedFrame();
		RubricCollection selection = frame.selection();
		// Nothing selected: every advert in the frame is written.
		if (selection.size() == 0) {
			// selection() is used when it holds items; otherwise the frame's adverts() collection
			// is exported instead.
			selection = frame.adverts();
		}
		// The chooser opens in the export folder taken from Settings.
		JFileChooser chooser = new JFileChooser(getMainWindow().getSettings().getExportPath());
		chooser.setDialogTitle("Сохранить объявления в файл");
		chooser.setFileFilter(new TxtFileFilter());
		if (chooser.showSaveDialog(getMainWindow()) == JFileChooser.APPROVE_OPTION) {
			// The chosen path goes through PathUtils.appendDotted with "txt" before the file is
			// created.
			File file = new File(PathUtils.appendDotted(chooser.getSelectedFile().getPath(), "txt"));
			try {
				RecordExporter exporter = new RecordExporter(file, getMainWindow().getSettings().getEncodingForTxtFiles());
				// Only the first AddResult in the returned list decides which message appears. The
				// success message counts the collection that was exported.
				AddResult result = (AddResult) exporter.export(new LinkedList(selection)).get(0);
				if (result.getStatus().equals(AddStatus.FAILED)) {
					JOptionPane.showMessageDialog(getMainWindow(), "Не удалось записать файл " + file, "Ошибка!", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(getMainWindow(), "Объявлений записано: " + selection.size() + "\n" + file, "Файл создан", JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (UnsupportedEncodingException e) {
				JOptionPane.showMessageDialog(getMainWindow(), "Кодировка не поддерживается", "Ошибка!", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
