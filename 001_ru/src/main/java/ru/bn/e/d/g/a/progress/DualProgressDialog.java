/*
 * Shows two progress bars for a PipelineWorker. The top bar follows the worker's overall status
 * and progress through the base dialog's hooks. The bottom bar follows the worker's
 * "currentMessage" and "currentProgress" property changes, handled directly in propertyChange
 * before every event is passed on to the base class. At each overall progress update, the current
 * bar animates when the worker is not active-ready, and onDone stops that animation.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import actions.LayoutHelper;
import ru.bn.task.PipelineWorker;

public final class DualProgressDialog extends TaskDialog implements PropertyChangeListener {

    private JProgressBar totalProgressBar;
    private JProgressBar currentProgressBar;

    public DualProgressDialog(PipelineWorker worker) {
        super(worker);
        Dimension d = getPreferredSize();
        // Enforces a minimum width of 300 pixels while keeping the height. For example, a
        // preferred width of 250 becomes 300 and 420 stays 420; pack then applies the result.
        d.width = (d.width > 300) ? d.width : 300;
        setPreferredSize(d);
        pack();
    }

	@Override
	protected final JPanel createInfoPanel() {
		JPanel panel = LayoutHelper.createHorizontalPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		JPanel labelsPanel = LayoutHelper.createVerticalPanel();
		labelsPanel.add(new JLabel("Весь процесс:"));
		labelsPanel.add(Box.createVerticalStrut(12));
		labelsPanel.add(new JLabel("Текущий процесс:"));

		panel.add(labelsPanel);

		JPanel progressPanel = LayoutHelper.createVerticalPanel();

		totalProgressBar = new JProgressBar();
		totalProgressBar.setStringPainted(true);
		totalProgressBar.setIndeterminate(false);

		progressPanel.add(totalProgressBar);
		progressPanel.add(Box.createVerticalStrut(12));

		currentProgressBar = new JProgressBar();
		currentProgressBar.setStringPainted(true);
		currentProgressBar.setIndeterminate(false);

		progressPanel.add(currentProgressBar);

		panel.add(progressPanel);

		return panel;
	}

	@Override
	protected final void setStatus(String message) {
		totalProgressBar.setString(message);
	}

	@Override
	protected final void setProgress(int progress) {
		totalProgressBar.setValue(progress);

		// The cast assumes the base dialog's worker is the PipelineWorker passed to the
		// constructor.
		if (((PipelineWorker) getWorker()).isActiveReady()) {
			currentProgressBar.setIndeterminate(false);
		} else {
			currentProgressBar.setIndeterminate(true);
		}
	}

	@Override
	protected final void onPropertyValue(Object value) {
		// ignore since we're going to listen this workers property changes
	}

	@Override
	protected final void onDone() {
		currentProgressBar.setIndeterminate(false);
	}

	@Override
	protected final String getCancelMessage() {
		return "процесс был прерван пользователем";
	}

	@Override
	protected final String getErrorMessage() {
		return "Произошла ошибка. Процесс закончился неудачей";
	}

	@Override
	protected final String getDoneMessage() {
		return "Готово.";
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		// Only events from this dialog's own worker change the current bar; events from other
		// sources go straight to the base class.
		if (source.equals(getWorker())) {
			String name = evt.getPropertyName();
			if (name.equals("currentMessage")) {
				currentProgressBar.setString((String) evt.getNewValue());
			} else if (name.equals("currentProgress")) {
				// The cast and auto-unboxing throw ClassCastException for a non-Integer value and
				// NullPointerException for null.
				currentProgressBar.setValue((Integer) evt.getNewValue());
			}
		}
		// delegate
		super.propertyChange(evt);
	}
}
