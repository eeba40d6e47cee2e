/*
 * Edits and saves the print options for one of two advertisement bases, chosen by the option type
 * given at construction. On activation it reads that base's XML options file into a split view
 * panel together with the current issue. It shows the panel in a modal dialog sized to three
 * quarters of the main window. On OK it writes the panel's document back to the same file as
 * UTF-8. A missing or unreadable file starts the panel from an empty options document, and save
 * failures are reported in an error dialog.
 */
package ru.bn.e.d.actions;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import app.gui.Settings;
import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.d.view.SplitViewPanel;

public final class PrintAdsAction extends BaseAction {
	
	/**
	 * Boxed so it can be used directly as a key into optionFileNames.
	 */
	private Integer optionType;
	/**
	 * Maps keys 0 and 1 to options file names taken from the settings, with fixed default names
	 * when a setting is null.
	 */
	private Map optionFileNames;
	
	public PrintAdsAction( final MainFrame mainWindow, final int optionType ) {
		super( mainWindow );
		
		this.optionFileNames = new HashMap();
		
		Settings settings = getMainWindow().getSettings();
		String nameOwnFile = settings.getPrintOptionsOwnFileName();
		
		if ( nameOwnFile == null ) {
			nameOwnFile = "printOptionsOwn.xml";
		}
		
		// 0 - своя база, 1 - база КВ
		this.optionFileNames.put( Integer.valueOf( 0 ), nameOwnFile );
		
		String nameKvFile = settings.getPrintOptionsKvFileName();
		
		if ( nameKvFile == null ) {
			nameKvFile = "printOptionsKv.xml";
		}
		
		this.optionFileNames.put( Integer.valueOf( 1 ), nameKvFile );
		
		this.optionType = Integer.valueOf( optionType );

		String name = "объявлений свой базы";

		// Any type other than 1 gets the own-base label.
		if ( optionType == 1 ) {
			name = "объявлений базы КВ";
		}

		putValue( Action.NAME, name );
		putValue( Action.SHORT_DESCRIPTION, "Настройки печати объявлений" );				
	}
	
	@Override
	public final void actionPerformed( final ActionEvent ae ) {
		
		SplitViewPanel panel = loadOptions( this.optionType );
		panel.setDividerPosition( 0.5 );
		
		final StringBuilder title = new StringBuilder( "Настройки печати объявлений " );		
		
		// Here the test is the other way round: any type other than 0 gets the KV title.
		if ( optionType.intValue() == 0 ) {
			title.append( "своей базы" );
		} else {
			title.append( "базы КВ" );
		}
		
		final JOptionPane optionPane = new JOptionPane( panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION );

		JDialog dialog = new JDialog( getMainWindow() );
		dialog.add( optionPane );
		// The listener hides the dialog once the pane's value changes, and that ends the modal
		// setVisible call below.
		optionPane.addPropertyChangeListener( new PrintPropertyChangeListener( this, optionPane, dialog ) );

		dialog.setTitle( title.toString() );
		dialog.pack();
		
		Container parent = dialog.getOwner();
		
		if ( parent != null ) {
			Dimension d = parent.getSize();
			// Replaces the packed size; for example, a 1000 by 800 owner gives a dialog of 750 by
			// 600.
			dialog.setSize( d.width * 3 / 4, d.height * 3 / 4 );		
		}
		
		dialog.setModal( true );
		
		LayoutHelper.centerWindow( dialog );
		dialog.setVisible( true );
		
		Object o = optionPane.getValue();
		
		// The pane's value is an Integer after a button press, so equals against OK_OPTION selects
		// the save path.
		if ( o.equals( JOptionPane.OK_OPTION ) ) {
			Document document = panel.getDocument();
			
			try {
				XMLOutputter outputter = new XMLOutputter();
				
				String nameOptionsFile = (String) optionFileNames.get( optionType );
				// The file name is looked up by the same type key that loadOptions used, so the
				// options are saved to the file they were read from.
				FileOutputStream stream = new FileOutputStream( nameOptionsFile );

				try {
					// The writer is flushed before the finally block closes the underlying stream,
					// so buffered text reaches the file.
					final Writer out = new OutputStreamWriter( stream, "utf-8" );
					outputter.output( document, out );
					out.flush();
				} finally {
					stream.close();
				}

			} catch ( UnsupportedEncodingException uee ) {
				uee.printStackTrace();
				showSaveError( uee );
			} catch ( FileNotFoundException fnfe ) {
				fnfe.printStackTrace();
				showSaveError( fnfe );
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
				showSaveError( ioe );
			}			
		}
	}
	
	
	/**
	 * Reads the options file for the given type. It falls back to an empty options document when
	 * the file is missing or cannot be decoded or parsed. It then builds the panel from that
	 * document with the current issue, issue index and session.
	 */
	private SplitViewPanel loadOptions( final Integer type ) {
		
		Document document = null;
		
		try {
			String nameOptionsFile = (String) optionFileNames.get( type );
			InputStream stream = new FileInputStream( nameOptionsFile );
			SAXBuilder builder = new SAXBuilder();
			// внешние сущности не загружаются
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			
			try {
				document = builder.build( new InputStreamReader( stream, "utf-8" ) );
			} catch ( UnsupportedEncodingException uee ) {
				uee.printStackTrace();
				document = newEmptyDocument();
			} catch ( JDOMException jdome ) {
				jdome.printStackTrace();
				document = newEmptyDocument();
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
				document = newEmptyDocument();
			} finally {
				try {
					stream.close();
				} catch ( IOException ioe ) {
					ioe.printStackTrace();
				}
			}
	
		} catch ( FileNotFoundException fnfe ) {			
			document = newEmptyDocument();
		}
	
		final Catalog catalog = getMainWindow().getCurrentIssue();
		final int issueIndex = getMainWindow().getIssueIndex();	
				
		SplitViewPanel panel = new SplitViewPanel( document, catalog, type, issueIndex, getMainWindow().getSession() );		
		return panel;
	}
	
	private void showSaveError( final IOException e ) {
		JOptionPane.showMessageDialog( getMainWindow(), "Не удалось сохранить настройки печати: " + e.getMessage(),
				"Ошибка", JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * Returns a fresh AdvertisementOptions, which is itself a Document, so the panel starts from
	 * default options.
	 */
	private static Document newEmptyDocument() {
		
		final AdvertisementOptions options = new AdvertisementOptions();

		return options;				
	}	
}
