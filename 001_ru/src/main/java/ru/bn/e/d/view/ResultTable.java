/*
 * A form table whose row dialogs are PublishDialogs built from the repository, the rubric and the
 * row data. Editing hooks are added only when the table is editable.
 */
package ru.bn.e.d.view;

import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.g.announcements.PublishDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.form.model.FormData;
import ru.bn.form.model.swing.FormTable;
import ru.bn.form.model.swing.FormDialog;
import ru.bn.form.model.swing.FormTableModel;

public final class ResultTable extends FormTable
{

    private Repository catalog;
    private Rubric settings;
    private FormDialog renderer;

    public ResultTable(final Repository repository, final FormTableModel model, final Rubric rubric, final boolean editable)
    {
        super(model);
        // Without this branch a read-only table gets neither the edit listeners nor the delete
        // key.
        if (editable) {
            this.installEditListeners();
            this.installDeleteKey();
        }
        this.catalog = repository;
        this.settings = rubric;
    }

    @Override
    protected final FormDialog createDialog(final FormData data)
    {
        // Keeps the last dialog it built in renderer before returning it.
        return this.renderer = new PublishDialog(this.catalog, this.settings, data);
    }

    @Override
    public final int getRowCount()
    {
        return super.getRowCount();
    }
}
