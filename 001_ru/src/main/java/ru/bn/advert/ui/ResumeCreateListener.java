/*
 * Button handler for a ReportPanel that builds a printable summary for the issue chosen in its
 * conditions panel. It runs a PrintableViewLoader in a modal progress dialog, then reads the
 * result map. If the map holds an HtmlPrintPanel under "advertisementsPrintableView", that panel
 * goes into the report's result area together with a button for creating files and a print button.
 * It reads the report's conditionsPanel, dataSource and resultPanel fields directly.
 */
package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.Settings;
import actions.MainFrame;
import ru.bn.e.b.index.Issue;
import ru.bn.e.d.advertisements.PrintableViewLoader;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.view.HtmlPrintPanel;
import ru.bn.task.PipelineStep;

/**
 * Создает данные для резюме
 */
final class ResumeCreateListener implements ActionListener {
	private ReportPanel frame;

	private ResumeCreateListener(ReportPanel frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		Issue issue;
		Map result;
		HtmlPrintPanel preview;
		// Without a selected issue the click does nothing.
		if ((issue = frame.conditionsPanel.getRequest()) != null) {
			MainFrame parent = frame.getContext();
			
			PipelineStep query = new PrintableViewLoader(frame.dataSource, issue, parent.getSettings());
			// The page format from the main frame's settings travels to the loader as the
			// "pageFormat" value.
			query.applyValue("pageFormat", parent.getSettings().getPageFormat());
			// Выполнить запрос в рамках диалога
			TaskDialog dialog = new ProcessProgressDialog(query);
			dialog.setTitle("Составление резюме по номеру");
			dialog.centerOn(Settings.getMainFrame());
            // The dialog starts the query itself, closes when it finishes and shows a pause
            // control; being modal, its setVisible call below waits until it closes, so the result
            // can be read straight afterwards.
            dialog.enableAutoStart();
            dialog.markCloseOnDone();
            dialog.setPauseVisible(true);
			dialog.setModal(true);
			// The result area is emptied before the query runs, so an earlier summary disappears
			// even if this run yields no preview.
			frame.resultPanel.removeAll();
			frame.resultPanel.setLayout(new BoxLayout(frame.resultPanel, BoxLayout.Y_AXIS));
			dialog.setVisible(true);
			try {
				// If getResult throws either caught exception, or the map has no preview, the
				// result area stays empty.
				result = (Map) dialog.getResult();
				// Получить контент
				if ((preview = (HtmlPrintPanel) result.get("advertisementsPrintableView")) != null) {
					// Добавить в результаты
					frame.resultPanel.add(preview);
					JPanel buttons = new JPanel();
					JButton createFilesButton = new JButton("Создать файлы");
					createFilesButton.addActionListener(new ExportActionListener(frame, issue));
					buttons.add(createFilesButton);
					// The print button uses the "print" action from the map the main frame
					// resolves for this report.
					Map actionMap = parent.resolve(frame, null, null);
					Action print = (Action) actionMap.get("print");
					buttons.add(new JButton(print));
					// A 12-pixel vertical gap separates the preview from the buttons.
					frame.resultPanel.add(Box.createVerticalStrut(12));
					frame.resultPanel.add(buttons);
					// validate lays out the components added after the frame was shown.
					frame.validate();
				}
			} catch (InterruptedException ex) {
			} catch (ExecutionException ex) {
			}
		}
	}

	/**
	 * The byte argument is not used; this constructor only gives package access to the private
	 * one.
	 */
	ResumeCreateListener(ReportPanel frame, byte marker) {
		this(frame);
	}
}
