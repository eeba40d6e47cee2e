/*
 * Runs an EditSubjectsTask in a modal progress dialog and then shows the MessageDialog it returns.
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
import ru.bn.e.d.advertisements.EditSubjectsTask;

public final class ObjectListAction extends BaseAction {
	
	public ObjectListAction( final MainFrame mainWindow ) {		
		super( mainWindow );
		
		putValue( Action.NAME, "Список субъектов" );
	}
		
	@Override
	public final void actionPerformed( final ActionEvent ae ) {
		final EditSubjectsTask worker = new EditSubjectsTask( getMainWindow() );
		TaskDialog dlg = new ProcessProgressDialog( worker );
		dlg.setTitle( "Подождите..." );
		// Centers the dialog on the frame from Settings.getMainFrame(), not on getMainWindow().
		dlg.centerOn( Settings.getMainFrame() );
		dlg.enableAutoStart();
		dlg.markCloseOnDone();
		dlg.setModal( true );
		dlg.setVisible( true );
		
		try {
			// getResult must yield a MessageDialog. If it throws InterruptedException or
			// ExecutionException, the exception is swallowed and no dialog is shown.
			final MessageDialog messageDlg = (MessageDialog) dlg.getResult();
			LayoutHelper.centerWindow( messageDlg );
			messageDlg.setVisible( true );	
		} catch ( InterruptedException ie ) {
			
		} catch ( ExecutionException ee ) {
			
		}
		
	}	

}
