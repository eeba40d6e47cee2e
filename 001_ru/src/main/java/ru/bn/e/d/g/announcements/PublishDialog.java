/*
 * Form dialog for publishing that hosts an issue and number panel built from the repository and
 * rubric. When collectData is called, it returns the entered issue and number as new form data.
 */
package ru.bn.e.d.g.announcements;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.IssueNumberPanel;
import ru.bn.e.b.index.Rubric;
import ru.bn.form.model.FormData;
import ru.bn.form.model.swing.FormDialog;

public final class PublishDialog extends FormDialog {
    private IssueNumberPanel form;
    private JPanel panel;
    private Repository settings;

    public PublishDialog(Repository settings, Rubric rubric, FormData data) {
        super(data);

        this.settings = settings;
        this.setTitle("Публикация");

        form = new IssueNumberPanel(this.settings, rubric);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // panel is assigned only in buildContent, so this line depends on that method having run
        // while the superclass was being built.
        panel.add(form, gbc);
        pack();
    }

    @Override
    protected final JComponent buildContent(FormData data) {
        panel = new JPanel(new GridBagLayout());
        return panel;
    }

    @Override
    public final FormData collectData() {
        // A fresh FormData is built on each call; the data given to the constructor is not reused.
        FormData data = new FormData();

        String issue = form.getIssue();
        String number = form.getNumber();

        // Issue and number are stored only as a pair under descriptors 0 and 1. If either is null,
        // the returned FormData is empty.
        if (number != null && issue != null) {
            data.putValue(getDescriptor(0), issue);
            data.putValue(getDescriptor(1), number);
        }

        return data;
    }

}
