/*
 * A reusable path row with a label, a text field that stretches with the panel, and a Browse
 * button that opens a JFileChooser and writes the chosen absolute path back into the field. Two
 * optional callbacks report changes: one runs on every edit of the field's text, and the other
 * runs only after a dialog selection is approved. Callers preset the path with setFile and read it
 * back through getFile or getFileString.
 */
package ru.bn.patch.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ru.dorrevel.common.Callback;

public class BrowseFileChooser extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel jLabelPath = null;
	private JTextField jTextFieldPath = null;
	private JButton jButtonBrowse = null;
	/**
	 * Runs after an approved Browse selection; when null, nobody is notified.
	 */
	private Callback callback;
	/**
	 * Runs on every insertion or removal in the text field, including those made by setFile and by
	 * Browse.
	 */
	private Callback callbackSmall;
	/**
	 * When true, the Browse dialog offers only directories.
	 */
	private boolean directories_only;

	public void setFileSelectedCallback(final Callback callback) {
		this.callback = callback;
	}

	public void setAnyChangeCallBack(final Callback callback) {
		this.callbackSmall = callback;
	}

	public BrowseFileChooser() {
		super();
		initialize();
	}

	/**
	 * The row has three cells: the label in column 0, the field in column 1, and the button in
	 * column 2. The field has weightx 1, so it takes all extra width, with 5-pixel gaps at each
	 * side. Calling the getters here creates the field and button, so the other methods can use
	 * them directly after construction.
	 */
	private void initialize() {
		final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 0;
		final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints2.gridx = 1;
		final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		jLabelPath = new JLabel();
		jLabelPath.setText("Путь:");
		this.setSize(381, 48);
		this.setLayout(new GridBagLayout());
		this.add(jLabelPath, gridBagConstraints1);
		this.add(getJTextFieldPath(), gridBagConstraints2);
		this.add(getJButtonBrowse(), gridBagConstraints3);
	}

	private JTextField getJTextFieldPath() {
		if (jTextFieldPath == null) {
			jTextFieldPath = new JTextField();
			jTextFieldPath.getDocument().addDocumentListener(
					new DocumentListener() {

						public void removeUpdate(DocumentEvent e) {
							callbackSmall();

						}

						public void insertUpdate(DocumentEvent e) {
							callbackSmall();

						}

						public void changedUpdate(DocumentEvent e) {
							callbackSmall();

						}
					});
		}
		return jTextFieldPath;
	}

	protected void callbackSmall() {
		if (callbackSmall != null)
			callbackSmall.execute();
	}

	private JButton getJButtonBrowse() {
		if (jButtonBrowse == null) {
			jButtonBrowse = new JButton();
			jButtonBrowse.setText("Обзор...");
			jButtonBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setSelectedFile(new File(jTextFieldPath.getText()));
					if (directories_only)
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// The dialog blocks until it is closed; a cancelled or closed dialog leaves
					// the field unchanged and runs no callback.
					int returnVal = fc.showOpenDialog(BrowseFileChooser.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						// setText replaces the whole text, so the any-change callback runs (for
						// the removal and for the insertion) before the file-selected callback
						// below.
						jTextFieldPath.setText(file.getAbsolutePath());
						callback();
					}
				}
			});
		}
		return jButtonBrowse;
	}

	protected void callback() {
		if (callback != null)
			callback.execute();
	}

	public void setDirectories_only(boolean directories_only) {
		this.directories_only = directories_only;
	}

	public boolean isDirectories_only() {
		return directories_only;
	}

	public File getFile() throws Exception {
		try {
			return new File(jTextFieldPath.getText());
		} catch (Exception e) {
			throw new Exception("Ошибка преобразования пути", e);
		}
	}

	public void setFile(String dbPath) {
		jTextFieldPath.setText(dbPath);
	}

	/**
	 * A relative entry resolves against the working directory; an empty field yields the working
	 * directory itself.
	 */
	public String getFileString() throws Exception {
		return getFile().getAbsolutePath();
	}
}
