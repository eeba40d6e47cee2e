/*
 * Lets the user pick the folder for database backups: the button opens a directory-only chooser
 * that starts at the field's current path and, once a folder is approved, writes that folder's
 * canonical path back into the same field.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import ru.bn.form.model.swing.FieldEditor;

/**
 * Описывает действия, выполняемые при нажатии на кнопку выбора пути к резервным копиям базы данных
 */
public final class BackupPathListener implements ActionListener {

    private DatabaseSettingsDialog owner;

    private FieldEditor pathField;

    public BackupPathListener(DatabaseSettingsDialog owner, FieldEditor pathField) {
        this.owner = owner;
        this.pathField = pathField;
    }

    /**
     * Описывает действия, которые произойдут в ответ на активизацию кнопки
     *
     * @param e событие действия
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The field's value is turned into text with toString, so the field needs a non-null value
        // before the button is pressed.
        String path = pathField.getValue().toString();
        JFileChooser fileChooser = new JFileChooser(path);
        fileChooser.setDialogTitle("Укажите папку для копий базы");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser leaves the field as it was.
        if (fileChooser.showOpenDialog(owner.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        if (file == null) {
            return;
        }
        try {
            // If the canonical path can't be resolved, the field keeps its old value and only the
            // stack trace is printed.
            String databasePath = file.getCanonicalPath();
            pathField.setValue(databasePath);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
