/*
 * Saves registration data to a file named infobn.key in the folder chosen in a FilePicker and then
 * reports the result in a message box. On success the dialog is disposed; on failure it stays
 * open.
 */
package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import ru.bn.d.ui.FilePicker;

public final class SaveKeyListener implements ActionListener {
    private RegistrationFileDialog owner;
    private FilePicker settings;

    public SaveKeyListener(RegistrationFileDialog owner, FilePicker settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public final void actionPerformed(ActionEvent ae) {
        String path = settings.getPath();
        // A separator is added only to a non-empty path that lacks one: "C:\keys" becomes
        // "C:\keys\infobn.key" on Windows, while an empty path gives the bare relative name
        // "infobn.key".
        if (path.equals("") || path.endsWith(File.separator)) {}
        // Добавление "\"
        else path = (new StringBuilder()).append(path).append(File.separator).toString();
        path = (new StringBuilder()).append(path).append("infobn.key").toString();
        try {
            owner.getMainFrame().saveDocument(path);
            // файл создан успешно
            JOptionPane.showMessageDialog(owner, (new StringBuilder()).append("Файл успешно создан: \n").append(path).toString(), "Готово", 1);
            // закрыть окно
            owner.dispose();
        } catch (Exception e) {
            // Ошибка сохранения
            e.printStackTrace();
            // Type 0 is ERROR_MESSAGE, and the owner dialog is left open after this message.
            JOptionPane.showMessageDialog(owner, (new StringBuilder()).append("Не удалось сохранить регистрационные данные \nв файл ").append(path).toString(), "Внимание! Ошибка", 0);
        }
    }

}
