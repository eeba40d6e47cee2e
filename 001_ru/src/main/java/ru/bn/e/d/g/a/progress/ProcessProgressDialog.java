/*
 * Single-bar progress dialog for any TaskWorker, with or without an owner window. A worker that is
 * not ready when onStart runs gets an animated bar until onDone, and setProgress ignores values
 * during that time. Otherwise the bar shows numeric progress. The status reads "Процесс не
 * запущен." until start, and the text is rewritten only when it changes.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import actions.LayoutHelper;
import ru.bn.task.TaskWorker;

public final class ProcessProgressDialog extends TaskDialog {

    private JProgressBar progressBar;

    public ProcessProgressDialog(TaskWorker worker) {
        // This constructor has no owner window and passes null to the two-argument constructor.
        this(null, worker);
    }

    public ProcessProgressDialog(Window owner, TaskWorker worker) {
        super(owner, worker);
        if (!worker.isReady()) {
            progressBar.setIndeterminate(false);
        }
        setStatus("Процесс не запущен.");
        Dimension d = getPreferredSize();
        // Enforces a minimum width of 300 pixels, as in the dual dialog: 250 becomes 300 and 420
        // stays 420.
        d.width = (d.width > 300) ? d.width : 300;
        setPreferredSize(d);
        pack();
    }

	@Override
	protected final JPanel createInfoPanel() {
		JPanel panel = LayoutHelper.createHorizontalPanel();

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setString("");

		panel.add(progressBar);

		return panel;
	}

    @Override
    protected final void onStart() {
    	// Readiness is checked again at start. A worker still not ready gets an animated bar, and
    	// setProgress then drops values until onDone.
    	if (!getWorker().isReady()) {
    		progressBar.setIndeterminate(true);
    	}
        // This clears the "not started" text; setStatus skips the write if the bar is already
        // empty.
        setStatus("");
    }

	@Override
	protected final void setStatus(String message) {
		// only update when the text changes
		if (message != null && !message.equals(progressBar.getString())) {
			progressBar.setString(message);
		}
	}

	@Override
	protected final void setProgress(int progress) {
    	if (!progressBar.isIndeterminate()) {
    		progressBar.setValue(progress);
    	}
	}

	@Override
	protected final void onPropertyValue(Object value) {
		// ignore
	}

	@Override
	protected final void onDone() {
		progressBar.setIndeterminate(false);
	}

	@Override
	protected final String getCancelMessage() {
		return "процесс был прерван пользователем";
	}

	@Override
	protected final String getDoneMessage() {
		return null;
	}
}
