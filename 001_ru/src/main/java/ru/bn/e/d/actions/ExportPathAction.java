/*
 * Lets the user view and change the export folder stored in the main window's settings. On
 * activation it builds a dialog with a text field holding the current path and a Change button.
 * The button's listener calls chooseFolder and writes any chosen folder back into the field. The
 * settings are updated only when the dialog ends with OK, so cancelling keeps the stored path.
 */
package ru.bn.e.d.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.Settings;
import actions.MainFrame;
import bn.ra.report.FluentGridConstraints;

public final class ExportPathAction extends BaseAction {

	/**
	 * Package-private so the listener can write to it, and replaced on every actionPerformed call,
	 * so the listener always fills the field of the dialog now open.
	 */
	JTextField pathField;
	
	public ExportPathAction( final MainFrame mainWindow ) {
		
		super( mainWindow );
		
		putValue( Action.NAME, "Путь к файлам экспорта" );
		putValue( "ShortDescription", "Установить путь к файлам экспорта (текстовым файлам)" );				
	}
	
	@Override
	public final void actionPerformed( final ActionEvent ae ) {
		
		final JPanel panel = new JPanel();
		
		panel.setLayout( new GridBagLayout() );
		
		pathField = new JTextField();
		pathField.setText( getMainWindow().getSettings().getExportPath() );
		
		panel.add( pathField, new FluentGridConstraints( 0, 0, 1, 1 ).withWeights( 1.0, 1.0 ).withFill( GridBagConstraints.HORIZONTAL ) );
		
		final JButton changeButton = new JButton( "Изменить" );
		changeButton.addActionListener( new ExportPathListener( this ) );
		
		panel.add( changeButton, new FluentGridConstraints( 1, 0, 1, 1 ).withFill( GridBagConstraints.HORIZONTAL ) );
		
		// Blocks until the dialog closes; whatever the field then holds, typed or filled in by the
		// chooser, is saved only on OK.
		final int result = JOptionPane.showConfirmDialog( Settings.getMainFrame(), panel, "Выберите папку для создания файлов", JOptionPane.OK_CANCEL_OPTION );
		
		if ( result == JOptionPane.OK_OPTION ) {
			getMainWindow().getSettings().setExportPath( pathField.getText() );
		}
	}
	
	final String chooseFolder() {
		final JFileChooser chooser = new JFileChooser();
		
		final File f = new File( getMainWindow().getSettings().getExportPath() );
		
		// The chooser starts on the stored path only if that path exists on disk; otherwise it
		// opens at its default folder.
		if ( f.exists() ) {
			chooser.setSelectedFile( f );
		}
		
		chooser.setDialogTitle( "Укажите папку для экспортируемых файлов" );
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		
		// Returns null both on cancel and when the canonical path cannot be resolved, and the
		// listener treats null as no change.
		if( chooser.showOpenDialog( null ) == JFileChooser.APPROVE_OPTION ) {
			try {
				return chooser.getSelectedFile().getCanonicalPath();
			} catch ( IOException ioe ) {
				return null;
			}
		} else {
			return null;
		}
	}
}
