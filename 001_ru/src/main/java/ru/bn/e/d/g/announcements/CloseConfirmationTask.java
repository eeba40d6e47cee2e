package ru.bn.e.d.g.announcements;

import javax.swing.JOptionPane;

/**
 * Asks before the dialog is closed by its window button; on yes closes it as CancelListener does.
 */
final class CloseConfirmationTask implements Runnable {
    private CloseListener owner;

    CloseConfirmationTask(CloseListener owner) {
        this.owner = owner;
    }

    public void run() {
        int answer = JOptionPane.showConfirmDialog(owner.dialog, "Закрыть окно без сохранения?", "Внимание",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            owner.dialog.onCancel();
            owner.dialog.setVisible(false);
        }
    }
}
