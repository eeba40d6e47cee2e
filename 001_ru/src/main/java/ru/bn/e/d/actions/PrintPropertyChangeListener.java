/*
 * Closes the print options dialog when its option pane receives a value, which happens when a
 * button is pressed. This ends the modal wait in PrintAdsAction, which then reads the pane's
 * value.
 */
package ru.bn.e.d.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class PrintPropertyChangeListener implements PropertyChangeListener {
	
	private JDialog dialog;
	private JOptionPane pane;
	
	public PrintPropertyChangeListener( final PrintAdsAction action, final JOptionPane pane, final JDialog dialog ) {
		this.pane = pane;
		this.dialog = dialog; 		
	}
	
	@Override
	public final void propertyChange( final PropertyChangeEvent e ) {

		String prop = e.getPropertyName();
		
		// The visibility and source checks ignore repeated events and events from other
		// components, and only the value property closes the dialog.
		if ( this.dialog.isVisible() && e.getSource() == this.pane && prop.equals( "value" ) ) {
			this.dialog.setVisible( false );
		}
	}
}
