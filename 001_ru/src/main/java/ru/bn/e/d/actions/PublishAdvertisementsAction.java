/*
 * Menu action that places the advertisements of the active issue view into an issue and number
 * chosen by the user. After the choice is confirmed in IssueNumberPanel, an AttachWorker gets the
 * controller, the chosen pair and the view's items. It then runs in a progress dialog that can be
 * paused and starts on its own.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import app.gui.Settings;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.d.advertisements.AttachWorker;
import ru.bn.e.d.view.IssueNumberPanel;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.advert.ui.IssueSelection;
import ru.bn.phone.Pair;
import ru.bn.task.PipelineStep;

/*event handler on click to publish menu item*/
public final class PublishAdvertisementsAction extends BaseAction {
        public PublishAdvertisementsAction(MainFrame mainWindow) {
            super(mainWindow);
			Set<PanelType> states = new HashSet<PanelType>();
			states.add(PanelType.ADVERTISEMENTS);
			// Stored under the States key to record the panel types this action belongs to; here
			// that is only the advertisements panel.
			putValue("States", states);
            putValue(NAME, "Опубликовать");
			String path = new File("data//images//icons//date_publication.png").getAbsolutePath();
			putValue(SMALL_ICON, new ImageIcon(path));
        }

        public void actionPerformed(ActionEvent e) {
            IssueNumberPanel panel = new IssueNumberPanel(getMainWindow().getController());
            int answer = JOptionPane.showConfirmDialog(getMainWindow(), panel, "Введите номер", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Cancel, or closing the prompt, does nothing.
            if (answer == JOptionPane.OK_OPTION) {
                String issue = panel.getIssue();
                String number = panel.getNumber();
                Pair info = new Pair(issue, number);
				// Precondition: the selected internal frame implements IssueSelection. Otherwise
				// the cast throws, and a null frame makes the getItems call below throw.
				IssueSelection issueView = (IssueSelection)getMainWindow().getDesktopPane().getSelectedFrame();
				PipelineStep worker = new AttachWorker(
					getMainWindow().getController(), 
					info
				);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("advertisements", issueView.getItems());
				// The worker receives the items through the context map under the advertisements
				// key rather than through its constructor.
				worker.applyContext(params);
				TaskDialog dialog = new ProcessProgressDialog(worker);
				dialog.setTitle("Размещение объявлений в номере");
				dialog.centerOn(Settings.getMainFrame());
				dialog.setPauseVisible(true);
				dialog.enableAutoStart();
                dialog.setVisible(true);
            }
        }
    }
