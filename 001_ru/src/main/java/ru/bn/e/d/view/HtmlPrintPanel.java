package ru.bn.e.d.view;

import java.awt.print.PageFormat;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdom.Document;

import bn.ra.report.DocumentPrinter;
import bn.ra.report.ReportBuilder;
import ru.bn.e.conversion.RubricCollection;

/**
 * Предварительный просмотр документа в html с возможностью печати.
 */
public final class HtmlPrintPanel extends JPanel {

    /**
     * Панель отображения html.
     */
    private JEditorPane editorPane;

    /**
     * Формат страницы для печати.
     */
    private PageFormat pageFormat = new PageFormat();

    /**
     * Конструирует экземпляр просмотрщика в html.
     *
     * @param objects данные для отображения.
     */
    public HtmlPrintPanel(RubricCollection objects, Document formatSource, int csvRows) {
        // The HTML is built once here, so later changes to the collection are not shown.
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        ReportBuilder builder = new ReportBuilder();
        // Without a format document the builder runs with its own defaults, and csvRows is not
        // used.
        if (formatSource != null) {
            builder.setSource(formatSource, csvRows);
        }
        editorPane.setText(builder.buildHtml(objects.iterator()));
        JScrollPane scrollPane = new JScrollPane(editorPane);
        add(scrollPane);
    }

    /**
     * Печатает документ на принтере.
     */
    public final void printDocument() {
        DocumentPrinter printer = new DocumentPrinter(pageFormat);
        printer.printPane(editorPane);
    }

    /**
     * Устанавливает значение формата страницы.
     *
     * @param pageFormat формат страницы.
     */
    public final void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

}
