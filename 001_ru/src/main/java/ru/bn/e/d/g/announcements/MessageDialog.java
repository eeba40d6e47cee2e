/*
 * Offers two modal dialogs. One shows a conversion result in a field table with a Close button
 * that disposes the dialog. The other shows an optional read-only message above a scrollable
 * FormTable of RealtyTableModel rows chosen by mode and rubricId.
 */
package ru.bn.e.d.g.announcements;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.Settings;
import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.access.RealtyTableModel;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.d.view.FieldTablePanel;
import ru.bn.form.FormTransform;
import ru.bn.form.model.swing.FormTable;
import ru.bn.form.model.swing.FormTableModel;
import ru.bn.announce.ResolvingWrapper;

/**
 * Модальный диалог с сообщением
 */
public class MessageDialog extends JDialog {

    public MessageDialog(ConversionResult result) {
        super(Settings.getMainFrame());
        setLocationRelativeTo(Settings.getMainFrame());
        setModal(true);
        setTitle("Внимание");
        JPanel content = LayoutHelper.createVerticalPanel();
        content.add(new FieldTablePanel(result));
        content.add(Box.createVerticalStrut(12));
        JButton closeButton = new JButton("Закрыть");
        closeButton.addActionListener(new CloseDialogListener(this));
        content.add(closeButton);
        setContentPane(content);
        pack();
    }

    public MessageDialog(MainFrame mainFrame, String title, String message, Integer rubricId, FormTransform transform, String mode) {
        super(mainFrame);
        setTitle(title);
        setModal(true);
        setLayout(new BorderLayout());
        // The controller from the given frame, the mode and the rubric id feed the realty model,
        // which FormTableModel wraps for FormTable.
        FormTableModel tableModel = new FormTableModel(new RealtyTableModel(mainFrame.getController(), mode, rubricId));
        FormTable table = new FormTable(tableModel, 3);
        table.setDialog(new ResolvingWrapper(title, transform));
        // A null message drops the text area and leaves only the table.
        if (message != null) {
            JTextArea text = new JTextArea(message);
            text.setEditable(false);
            Font messageFont = new Font("arial", Font.PLAIN, 12);
            text.setFont(messageFont);
            add(text, BorderLayout.NORTH);
        }
        // The table is added without a constraint, so it takes BorderLayout's center. This
        // constructor adds no close button.
        add(new JScrollPane(table));
        pack();
        // The dialog is centred after pack, so its final size is used for placement.
        setLocationRelativeTo(Settings.getMainFrame());
    }
}
