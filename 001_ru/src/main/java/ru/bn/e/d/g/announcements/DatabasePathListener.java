package ru.bn.e.d.g.announcements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ru.bn.e.d.actions.SetDatabasePathAction;
import ru.bn.form.model.swing.FieldEditor;

/**
 * Описывает действия, выполняемые при нажатии на кнопку выбора файла базы данных
 */
public final class DatabasePathListener implements ActionListener {

    private DatabaseSettingsDialog owner;

    private FieldEditor pathField;

    public DatabasePathListener(DatabaseSettingsDialog owner, FieldEditor pathField) {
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
        // Choosing the file is delegated to SetDatabasePathAction, seeded with the field's current
        // value. The action is invoked directly with a null event.
        SetDatabasePathAction action = new SetDatabasePathAction(owner.getMainFrame(), pathField.getValue().toString());
        action.actionPerformed(null);
        String databasePath = action.getPath();
        // A null result leaves the field as it was.
        if (databasePath != null) {
            pathField.setValue(databasePath);
        }
    }
}
