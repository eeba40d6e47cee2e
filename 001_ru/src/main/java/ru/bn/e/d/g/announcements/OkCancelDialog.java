/*
 * Base for modal dialogs with a "Готово"/"Отмена" button row at the bottom, where subclasses
 * supply validation, confirmation and cancel behaviour. The OK button calls submit, and the Cancel
 * button calls onCancel and then hides the dialog. Closing the window goes through CloseListener,
 * which reads askOnClose.
 */
package ru.bn.e.d.g.announcements;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class OkCancelDialog extends JDialog {
    boolean askOnClose = true;
    private JButton okButton;
    private AbstractButton cancelButton;

    public OkCancelDialog(Window window) {
        super(window);
        // The value 0 is DO_NOTHING_ON_CLOSE, so the window stays open until CloseListener decides
        // what to do.
        setDefaultCloseOperation(0);
        getContentPane().setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        okButton = new JButton("Готово");
        okButton.addActionListener(new OkListener(this));
        panel.add(okButton);
        cancelButton = new JButton("Отмена");
        cancelButton.addActionListener(new CancelListener(this));
        panel.add(cancelButton);
        getContentPane().add(panel, "South");
        // Because the dialog is modal, setVisible(true) blocks the caller until a listener hides
        // the dialog.
        setModal(true);
        setFocusable(true);
        addWindowListener(new CloseListener(this));
    }

    protected abstract void onCancel();

    protected abstract boolean isInputValid();

    protected abstract Boolean confirm();

    protected abstract void onRejected();

    protected final void submit() {
        // confirm is asked only when isInputValid returns true; a false from either leads to
        // onRejected and leaves the dialog open.
        if (isInputValid() && confirm())
            setVisible(false);
        else
            onRejected();
    }

    public void setAskOnClose(boolean askOnClose) {
        this.askOnClose = askOnClose;
    }

    protected final JButton getOkButton() {
        return okButton;
    }

    public final void setOkText(String okText) {
        okButton.setText(okText);
    }

    public final void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

}
