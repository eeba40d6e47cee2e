/*
 * Dialog asking for the folder in which to save the program's registration file. A folder-only
 * file picker spans the top row, with Save and Cancel buttons below it. Save goes to
 * SaveKeyListener, which gets this dialog and the picker, and Cancel goes to CloseButtonListener.
 */
package ru.bn.e.d.g.announcements;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import actions.MainFrame;
import ru.bn.d.ui.FilePicker;

public final class RegistrationFileDialog extends JDialog {
    private MainFrame owner;

    public RegistrationFileDialog(MainFrame owner) {
        // The owner goes to JDialog and is also kept, so getMainFrame can return it typed as
        // MainFrame.
        super(owner);
        this.owner = owner;
        setTitle("Файл регистрации программы");

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        FilePicker picker = new FilePicker(30);
        picker.setMessage("Укажите папку для сохранения файла регистрации");
        picker.setCaption("Папка");
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Укажите папку для сохранения");
        // Only directories can be chosen, because the user picks a target folder rather than a
        // file.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setApproveButtonText("Выбрать");
        picker.setFileChooser(chooser);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        // A gridwidth of 2 lets the picker span both button columns in the row below.
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        contentPane.add(picker, gbc1);

        JButton saveButton = new JButton("Сохранить");
        saveButton.addActionListener(new SaveKeyListener(this, picker));
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        // Save fills its cell horizontally, while Cancel keeps its preferred width.
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        // The outer inset is 7 and the inner inset 5, mirrored on Cancel, so the two buttons sit 5
        // + 5 = 10 pixels apart.
        gbc2.insets = new Insets(5, 7, 5, 5);
        gbc2.anchor = GridBagConstraints.CENTER;
        contentPane.add(saveButton, gbc2);

        JButton cancelButton = new JButton("Отмена");
        cancelButton.addActionListener(new CloseButtonListener(this));
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 1;
        gbc3.gridy = 1;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.insets = new Insets(5, 5, 5, 7);
        gbc3.anchor = GridBagConstraints.CENTER;
        contentPane.add(cancelButton, gbc3);

        pack();
    }

    /**
     * @return the owning main frame
     */
    public final MainFrame getMainFrame() {
        return owner;
    }

}
