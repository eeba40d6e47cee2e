/*
 * Handles the FilePicker browse button: it opens the picker's file chooser and, if the user
 * approves, writes the chosen file's canonical path into the picker's path field.
 */
package ru.bn.d.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

public final class BrowseListener implements ActionListener {

    private FilePicker owner;

    public BrowseListener(FilePicker fp) {
        owner = fp;
    }

    public final void actionPerformed(ActionEvent event) {
        int result;
        if (false) {
            result = owner.fileChooser.showSaveDialog(null);
        } else {
            result = owner.fileChooser.showOpenDialog(null);
        }
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = owner.fileChooser.getSelectedFile();
             try {
                owner.pathField.setText(selectedFile.getCanonicalPath());
              } catch (IOException e) {
                 e.printStackTrace();
              }
        }
    }

}
