/*
 * Button action that prints the incorrect advertisements collected in one list of a PrintDialog.
 * The mode chosen at construction selects both the list and the XML print-options file.
 * actionPerformed groups the list's items into a RubricCollection and loads the options document.
 * It then passes both, with the main frame's issue index and page format, to an HtmlPrintPanel
 * that prints. The action reads the dialog's package-private panels, option-file map and context,
 * so these must be set before the button is pressed.
 */
package ru.bn.e.d.g.a.progress;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.d.view.AnnouncementPanel;
import ru.bn.e.d.view.HtmlPrintPanel;

public final class PrintAction extends AbstractAction {
    // 0 - own database, 1 - KV database
    private int mode;
    private PrintDialog dialog;

    public PrintAction(PrintDialog dialog, int adsType) {
        super();
        
        this.dialog = dialog;
        // A mode other than 0 or 1 leaves the action without a name and makes actionPerformed do
        // nothing.
        this.mode = adsType;

        if ( adsType == 0 ) {
            putValue( Action.NAME, "Распечатать отсеянные объявления своей базы...");
        } else if ( adsType == 1 ) {
            putValue( Action.NAME, "Распечатать отсеянные объявления базы КВ...");
        }
        // The relative path is resolved against the working directory.
        ImageIcon icon = new ImageIcon( new File( "data//images//icons//print.png" ).getAbsolutePath() );
        putValue( Action.SMALL_ICON, icon );
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {

        AnnouncementPanel listPanel=null;
        if ( mode == 0 ) {
            listPanel=dialog.ownAdsPanel;
        } else if ( mode == 1 ) {
            listPanel=dialog.kvAdsPanel;
        }

        // listPanel stays null only for an unknown mode.
        if ( listPanel != null ) {
            Collection declarations = listPanel.getItems();
            RubricCollection rc = new RubricCollection( mode, declarations);
            // This can be null when the options file is missing or cannot be parsed, and that null
            // is passed on to HtmlPrintPanel as is.
            Document optionsDocument = loadDocument( mode );
            int issueNumber = dialog.context.getIssueIndex();
            HtmlPrintPanel htmlPrintPanel = new HtmlPrintPanel( rc, optionsDocument, issueNumber );
            htmlPrintPanel.setPageFormat( dialog.context.getSettings().getPageFormat() );
            htmlPrintPanel.printDocument();
        }
    }
    
    private Document loadDocument(int adsType) {
        Document result = null;
        try {
            // The file name is looked up by mode. PrintDialog fills keys 0 and 1 in its
            // constructor.
            InputStream in = new FileInputStream(dialog.optionFiles.get( adsType ));
            SAXBuilder builder = new SAXBuilder();
            // external entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Parse and read errors are printed and swallowed, leaving result null. The finally
            // block closes the stream on every path once it has been opened.
            try {
                result = builder.build(new InputStreamReader(in, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JDOMException jde) {
                jde.printStackTrace();
            } catch (IOException iOEx) {
                iOEx.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        } catch (FileNotFoundException fnfEx) {
        }
        // A missing file is ignored without any output, so the caller also gets null in that case.
        return result;
    }
}
