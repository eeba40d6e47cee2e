/*
 * Prints a report rendered as HTML. print has ReportBuilder turn the stored JDOM document and the
 * given iterator into HTML, loads it into a read-only JEditorPane, and hands the pane to
 * DocumentPrinter with the current page format. The setters fill that state and must be called
 * before print.
 */
package ru.bn.access;

import bn.ra.report.DocumentPrinter;
import bn.ra.report.ReportBuilder;

import java.awt.print.PageFormat;
import java.util.Iterator;

import javax.swing.JEditorPane;

import org.jdom.Document;

public final class RubricPrinter{
	private PageFormat pageFormat;
	private String title;
	private String header;
	private Document document;    
	private int rowsPerPage = -1;
	
	public RubricPrinter(){
		super();
		pageFormat = new PageFormat();
	}
	public final void print(Iterator iterator_ss) {
		DocumentPrinter printer = new DocumentPrinter(pageFormat);
		JEditorPane editor = new JEditorPane();
		editor.setContentType("text/html");
		editor.setEditable(false);
		bn.ra.report.ReportBuilder reportBuilder = new ReportBuilder();
		reportBuilder.setSource(document, rowsPerPage);
		// The title field becomes the report header and the header field the footer.
		reportBuilder.setHeader(title);
		reportBuilder.setFooter(header);
		editor.setText(reportBuilder.buildHtml(iterator_ss));
		printer.printPane(editor);
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final void setHeader(String header) {
		this.header = header;
	}
	public final void setDocument(Document document, int rowsPerPage) {
		this.document = document;
		this.rowsPerPage = rowsPerPage;
	}
	public final void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}
}
