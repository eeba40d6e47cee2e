/*
 * Menu action that removes the advertisements of the active issue view from an issue and number
 * chosen by the user. It follows the same steps as the publish action, but it takes the ready-made
 * pair from IssueNumberPanel.getSelection. It then runs an AdRemovalTask in a progress dialog that
 * can be paused and starts on its own.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import app.gui.Settings;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.advertisements.AdRemovalTask;
import ru.bn.e.d.view.IssueNumberPanel;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.advert.ui.IssueSelection;
import ru.bn.phone.Pair;
import ru.bn.task.PipelineStep;

/*event handler on click to remove-from-issue menu item*/
public final class TakeAdsFromNumbersAction extends BaseAction {
    public TakeAdsFromNumbersAction(MainFrame mainWindow) {
        super(mainWindow);
		Set<PanelType> states = new HashSet<PanelType>();
		states.add(PanelType.ADVERTISEMENTS);
		// Records the advertisements panel as its only panel type under the States key.
		putValue("States", states);
        putValue(NAME, "Снять с номера...");
    }

	@Override
    public void actionPerformed(ActionEvent e) {
        IssueNumberPanel panel = new IssueNumberPanel(getMainWindow().getController());
        int answer = JOptionPane.showConfirmDialog(getMainWindow(), panel, "Укажите номер", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Cancel, or closing the prompt, leaves everything unchanged.
        if (answer == JOptionPane.OK_OPTION) {
            Pair info = panel.getSelection();
			// The selected internal frame must implement IssueSelection or the cast fails; a null
			// frame makes the getItems call below throw.
			IssueSelection selectorView = (IssueSelection)getMainWindow().getDesktopPane().getSelectedFrame();
			PipelineStep worker = new AdRemovalTask(getMainWindow().getController(), info);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("advertisements", selectorView.getItems());
			// The items to remove reach the task through the context map under the advertisements
			// key.
			worker.applyContext(params);
			TaskDialog dialog = new ProcessProgressDialog(worker);
			dialog.setTitle("Снятие объявлений с номера");
			dialog.centerOn(Settings.getMainFrame());
			dialog.setPauseVisible(true);
			dialog.enableAutoStart();
			dialog.setVisible(true);
        }
    }
}
