/*
 * Handles the Change button of the export path dialog: it asks its owner to pick a folder and puts
 * any non-null result into the owner's path field.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportPathListener implements ActionListener {

	private ExportPathAction owner;
	
	ExportPathListener( final ExportPathAction owner ) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed( final ActionEvent event ) {
		final String chosen = owner.chooseFolder();
		
		if ( chosen != null ) {
			owner.pathField.setText( chosen );
		}
	}

}
