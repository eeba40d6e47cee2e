/*
 * Runs a phone book editor worker behind a modal progress dialog, then shows the message dialog
 * the worker produces. The progress dialog starts the worker itself and closes when it is done.
 * Because the dialog is modal, setVisible blocks until then, so getResult is read only after the
 * work is over.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;

import app.gui.Settings;
import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.e.d.g.announcements.MessageDialog;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.advertisements.PhoneBookEditorWorker;

public final class PhoneListAction extends BaseAction {
	
	public PhoneListAction( final MainFrame mainWindow ) {		
		super( mainWindow );
		
		putValue( Action.NAME, "Список телефонов" );
	}
		
	@Override
	public final void actionPerformed( final ActionEvent ae ) {
		final PhoneBookEditorWorker worker = new PhoneBookEditorWorker( getMainWindow() );
		TaskDialog dlg = new ProcessProgressDialog( worker );
		dlg.setTitle( "Подождите..." );
		dlg.centerOn( Settings.getMainFrame() );
		dlg.enableAutoStart();
		dlg.markCloseOnDone();
		dlg.setModal( true );
		dlg.setVisible( true );
		
		// If the worker was interrupted or failed, both exceptions are ignored and no message
		// dialog is shown.
		try {
			final MessageDialog messageDlg = (MessageDialog) dlg.getResult();
			LayoutHelper.centerWindow( messageDlg );
			messageDlg.setVisible( true );	
		} catch ( InterruptedException ie ) {
			
		} catch ( ExecutionException ee ) {
			
		}
		
	}	

}
