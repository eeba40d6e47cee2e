/*
 * Swing panel for choosing one file path: a text field the user can type into, and a browse button
 * whose BrowseListener fills that field from a JFileChooser. The listener reaches the
 * package-private path field and chooser directly, and getPath returns whatever text the field
 * holds, without checking it. The message and caption labels can be changed at any time, and each
 * change revalidates the layout so the new text gets room.
 */
package ru.bn.d.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class FilePicker extends JPanel {

    private JLabel infoLabel;
    private JLabel captionLabel;
    private JLabel hintLabel;
    private JButton browseButton;
    private JLabel messageLabel;
    JTextField pathField;
    JFileChooser fileChooser;
    private boolean saveMode;

    public FilePicker(int fileSelectionMode) {
        this.saveMode = false;
        this.infoLabel = new JLabel();
        this.captionLabel = new JLabel("Файл");
        this.hintLabel = new JLabel("Указать");
        this.browseButton = new JButton("...");
        this.messageLabel = new JLabel();
        this.pathField = new JTextField(30);
        this.fileChooser = new JFileChooser();

        // Grid layout: row 0 holds the message across all three columns; row 1 holds the caption
        // over the path field and the hint over the button; row 2 holds the info label, the path
        // field and the browse button.
        this.setLayout(new GridBagLayout());

        GridBagConstraints c1 = new GridBagConstraints();
               c1.gridx = 0;
               c1.gridy = 0;
               c1.gridwidth = 3;
               c1.gridheight = 1;
               c1.fill = GridBagConstraints.HORIZONTAL;
               c1.insets = new Insets(5, 5, 5, 5);
        this.add(messageLabel, c1);

        GridBagConstraints c2 = new GridBagConstraints();
               c2.gridx = 0;
               c2.gridy = 2;
               c2.gridwidth = 1;
               c2.gridheight = 1;
               c2.insets = new Insets(0, 5, 5, 5);
        this.add(infoLabel, c2);

        GridBagConstraints c3 = new GridBagConstraints();
               c3.gridx = 1;
               c3.gridy = 1;
               c3.gridwidth = 1;
               c3.gridheight = 1;
               c3.anchor = GridBagConstraints.LINE_START;
               c3.insets = new Insets(0, 5, 5, 7);
        this.add(captionLabel, c3);

        GridBagConstraints c4 = new GridBagConstraints();
               c4.gridx = 1;
               c4.gridy = 2;
               c4.gridwidth = 1;
               c4.gridheight = 1;
               c4.fill = GridBagConstraints.HORIZONTAL;
               c4.insets = new Insets(0, 0, 5, 7);
        this.add(pathField, c4);

        GridBagConstraints c5 = new GridBagConstraints();
               c5.gridx = 2;
               c5.gridy = 1;
               c5.gridwidth = 1;
               c5.gridheight = 1;
               c5.insets = new Insets(0, 0, 5, 5);
        this.add(hintLabel, c5);

        GridBagConstraints c6 = new GridBagConstraints();
               c6.gridx = 2;
               c6.gridy = 2;
               c6.gridwidth = 1;
               c6.gridheight = 1;
               c6.insets = new Insets(0, 0, 5, 5);
        this.add(browseButton, c6);

        // The listener keeps a reference to this picker rather than to the current chooser, so a
        // chooser replaced later through setFileChooser is the one the button opens.
        browseButton.addActionListener(new BrowseListener(FilePicker.this));
    }

    public final void setMessage(String message) {
        messageLabel.setText(message);
        // Revalidate because new text can change the label's preferred size; without it the layout
        // keeps the old width.
        this.revalidate();
    }

    public final void setCaption(String caption) {
        captionLabel.setText(caption);
        this.revalidate();
    }

    public final String getPath() {
        return pathField.getText();
    }

    public final void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

}
