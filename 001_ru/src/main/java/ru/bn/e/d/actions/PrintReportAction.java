/*
 * Prints the advertisements of the selected internal frame. Title and header come from the frame
 * and the page format from the settings. The options file is picked by the id of the collection
 * being printed. The panel types in which the action is enabled are published through a States
 * property.
 */
package ru.bn.e.d.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import app.gui.Settings;
import actions.MainFrame;
import actions.PanelType;
import ru.bn.access.RubricPrinter;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.advert.ui.BaseAdvertFrame;

/**
 *
 * Действие "Печать" для таблицы.
 * Печатает выделенные объявления (или все, если ничего не выделено)
 * с опциями печати из файла настроек.
 *
 */
public final class PrintReportAction extends BaseAction {
	
	/**
	 * Keys 0 and 1 map to the own-base and KV-base options files, with default names when a
	 * setting is null.
	 */
	private Map optionsFileNames;
	
	public PrintReportAction( final MainFrame mainWindow ) {
		super( mainWindow );
		
		optionsFileNames = new HashMap();
		
		final Settings settings = getMainWindow().getSettings();
		String nameOwnFile = settings.getPrintOptionsOwnFileName();
		
		if ( nameOwnFile == null ) {
			nameOwnFile = "printOptionsOwn.xml";
		}
		
		// 0 - своя база, 1 - база КВ
		optionsFileNames.put( Integer.valueOf( 0 ), nameOwnFile );
		
		String nameKvFile = settings.getPrintOptionsKvFileName();
		
		if ( nameKvFile == null ) {
			nameKvFile = "printOptionsKv.xml";
		}
		
		optionsFileNames.put( Integer.valueOf( 1 ), nameKvFile );
		
		putValue( Action.NAME, "Печать..." );
		
		final File file = new File( "data//images//icons//print.png" );
		final String absolutePath = file.getAbsolutePath();
		final Icon icon = new ImageIcon( absolutePath );
		putValue( Action.SMALL_ICON, icon );
		
		// Stored under the States key; it holds the report, advertisements and KV search result
		// panel types.
		final Set enabledStates = new HashSet();
		
		enabledStates.add( PanelType.REPORT );
		enabledStates.add( PanelType.ADVERTISEMENTS );
		
		enabledStates.add( PanelType.KV_SEARCH_RESULT );
		
		putValue( "States", enabledStates );
	}
	
	@Override
	public final void actionPerformed( final ActionEvent ae ) {		
		
		// Assumes the selected internal frame is a BaseAdvertFrame; any other frame type makes the
		// cast throw.
		final BaseAdvertFrame frame = (BaseAdvertFrame) getMainWindow().getDesktopPane().getSelectedFrame();
		
		RubricCollection selection = frame.selection();

		if ( selection.size() == 0 ) {
			selection = frame.adverts();
		}
		
		final RubricPrinter printer = new RubricPrinter();
		printer.setTitle( frame.getFrameTitle() );
		printer.setHeader( frame.getSubtitle() );
		printer.setPageFormat( getMainWindow().getSettings().getPageFormat() );
		
		// Stays null when the file is missing or cannot be decoded or parsed, and that null is
		// passed on to the printer.
		Document doc = null;
		
		
		try {
			// The id of the printed collection picks the file; for example, id 1 reads the KV
			// options file.
			final Integer id = selection.getId();						
			
			final String nameOptionsFile = (String) optionsFileNames.get( id );
			final InputStream stream = new FileInputStream( nameOptionsFile );
			final SAXBuilder builder = new SAXBuilder();
			// внешние сущности не загружаются
			builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

			try {
				doc = builder.build( new InputStreamReader( stream, "utf-8" ) );
			} catch ( UnsupportedEncodingException uee ) {
				uee.printStackTrace();
			} catch ( JDOMException jdome ) {
				jdome.printStackTrace();
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch ( IOException ioe ) {
					ioe.printStackTrace();
				}
			}
			
		} catch ( FileNotFoundException fnfe ) {
			
		}		
		
		// The issue index goes in the second argument of setDocument, the slot where PrintAction
		// passes its copy count.
		printer.setDocument( doc, getMainWindow().getIssueIndex() );		
		printer.print( selection.iterator() );
	}
}
