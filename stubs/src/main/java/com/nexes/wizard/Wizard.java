/*
 * Stand-in for com.nexes.wizard.Wizard (the Nexes Swing wizard, not served by any registry), written
 * from part 002's callers alone: a modal dialog showing one registered page at a time with Back,
 * Next/Finish and Cancel. Changing page: the old page's aboutToHidePanel, the buttons set from the new
 * page's next/back, its aboutToDisplayPanel, the card shown, its displayingPanel. Finish, Cancel and
 * closing the window dispose the dialog.
 */
package com.nexes.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class Wizard {

    private final JDialog dialog = new JDialog((java.awt.Frame) null, true);
    private final CardLayout cards = new CardLayout();
    private final JPanel cardPanel = new JPanel(cards);
    private final JButton back = new JButton("< Назад");
    private final JButton next = new JButton();
    private final JButton cancel = new JButton("Отмена");
    private final Map<Object, WizardPanelDescriptor> panels = new HashMap<>();
    private WizardPanelDescriptor current;

    public Wizard() {
        JPanel buttons = new JPanel();
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        dialog.add(cardPanel, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        back.addActionListener(e -> setCurrentPanel(current.getBackPanelDescriptor()));
        next.addActionListener(e -> {
            if (current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH) {
                dialog.dispose();
            } else {
                setCurrentPanel(current.getNextPanelDescriptor());
            }
        });
        cancel.addActionListener(e -> dialog.dispose());
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor panel) {
        panel.wizard = this;
        panels.put(id, panel);
        cardPanel.add(panel.component, String.valueOf(id));
    }

    public void setCurrentPanel(Object id) {
        if (current != null) {
            current.aboutToHidePanel();
        }
        current = panels.get(id);
        back.setEnabled(current.getBackPanelDescriptor() != null);
        next.setEnabled(current.getNextPanelDescriptor() != null);
        next.setText(current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH ? "Готово" : "Далее >");
        current.aboutToDisplayPanel();
        cards.show(cardPanel, String.valueOf(id));
        current.displayingPanel();
    }

    public void showModalDialog() {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public void setNextFinishButtonEnabled(boolean enabled) {
        next.setEnabled(enabled);
    }

    public void setBackButtonEnabled(boolean enabled) {
        back.setEnabled(enabled);
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancel.setEnabled(enabled);
    }
}
