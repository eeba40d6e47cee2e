/*
 * Prints a fixed collection of items through a rubric printer, using settings captured when the
 * action is built. The constructor copies the items into its own list and keeps default objects
 * when the document or page format is null, so actionPerformed always has values to pass. Header
 * and footer stay null when none is given.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.bn.access.RubricPrinter;
import ru.bn.e.conversion.AdvertisementOptions;

public final class PrintAction extends AbstractAction {
	
	private String header, footer;
	/**
	 * Filled by copying in the constructor, so later changes to the caller's collection do not
	 * alter what is printed.
	 */
	private Collection items = new LinkedList();
	private AdvertisementOptions document = new AdvertisementOptions();	
	private int copies;
	private PageFormat pageFormat = new PageFormat();
			
	public PrintAction( 
			final Collection items, 
			final AdvertisementOptions document,
			final String header, final String footer,
			final int copies, final PageFormat pageFormat ) {
		if ( items != null ) {
			this.items.addAll( items );
		}
		
		if ( document != null ) {
			this.document = document;
		}
		
		if ( header != null ) {
			this.header = header;
		}
		
		if ( footer != null ) {
			this.footer = footer;
		}
		
		this.copies = copies;
		
		if ( pageFormat != null ) {
			this.pageFormat = pageFormat;
		}
		
		putValue( Action.NAME, "Печать..." );
		
		// Relative icon paths are resolved against the working directory, so the images load only
		// when the program runs from the folder that holds data.
		File file = new File( "data//images//icons//print.png" );
		String absolutePath = file.getAbsolutePath();
		Icon icon = new ImageIcon( absolutePath );		
		putValue( Action.SMALL_ICON, icon );

		file = new File( "data//images//icons//print_24.png" );		
		absolutePath = file.getAbsolutePath();
		icon = new ImageIcon( absolutePath );
		putValue( Action.LARGE_ICON_KEY, icon );
	}

	@Override
	public final void actionPerformed( final ActionEvent ae ) {
		
		RubricPrinter printer = new RubricPrinter();
		
		// The header string becomes the printer's title and the footer string goes to setHeader.
		// The document and copy count are set next, and printing then runs over the stored items.
		printer.setTitle( header );
		printer.setHeader( footer );
		printer.setPageFormat( pageFormat );
		printer.setDocument( document, copies );
		printer.print( items.iterator() );		
	}

}
