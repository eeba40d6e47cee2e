/*
 * Prints a JEditorPane's document through a PrinterJob, one page per call to print. printPane
 * copies the pane's content type and Document into a private pane, registers this object as the
 * Printable, shows the print dialog and starts the job. For each page index, print lays the
 * private pane out to the page width, scales it down if it cannot fit, clips to the imageable area
 * and shifts the view tree up by the height of the pages already printed. The fields hold that
 * progress between calls, and print resets them once no content remains.
 */
package bn.ra.report;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.text.DateFormatter;
import javax.swing.text.Document;
import javax.swing.text.View;

public final class DocumentPrinter implements Printable {

	/**
	 * -1 means no page has started yet; the printing system may ask for the same index more than
	 * once, and only a higher index advances the page state.
	 */
	private int lastPage = -1;

	private JEditorPane editor;
	private PrinterJob printerJob;
	private PageFormat pageFormat;
	private boolean fitToWidth = true;
	/**
	 * Bottom of a "pagebreak" element found on the current page; views starting at or below it
	 * wait for the next page.
	 */
	private double breakY = 0.0;
	/**
	 * Sum of the heights of earlier pages, in scaled units, used as the negative top of the root
	 * allocation.
	 */
	private double scrollOffset = 0.0;
	/**
	 * Distance the next page moves down: it starts as the clip height and shrinks to the top of a
	 * view cut by the bottom edge, or to just past a page break.
	 */
	private double pageHeight = 0.0;
	private boolean pageBreakSeen = false;

	public DocumentPrinter(final PageFormat pageFormat) {
		this.pageFormat = pageFormat;
		printerJob = PrinterJob.getPrinterJob();
		final String jobName = buildJobName();
		printerJob.setJobName(jobName);
	}

	/**
	 * The job name is a fixed prefix plus the current date and time in brackets, or the prefix
	 * alone if formatting fails.
	 */
	private static String buildJobName() {
		final Date date = new Date();
		final DateFormat dateFormat = DateFormat.getDateTimeInstance();
		final DateFormatter formatter = new DateFormatter(dateFormat);
		String dateFormatted = "";
		try {
			dateFormatted = " [" + formatter.valueToString(date) + "]";
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		final String jobName = "InfoBN" + dateFormatted;
		return jobName;
	}

	@Override
	public final int print(final Graphics g, final PageFormat pageFormat,
			final int pageIndex) {
		double scaleFactor = 1.0;
		final Graphics2D g2 = (Graphics2D) g;

		final double width = pageFormat.getImageableWidth();
		// Fixing the width and leaving the height unbounded makes the layout wrap to the page and
		// take its full natural height.
		editor.setSize((int) width, Integer.MAX_VALUE);
		editor.validate();
		final View rootView = editor.getUI().getRootView(editor);

		// Example: imageable width 468 and minimum width 624 give scale 0.75, and the clip below
		// becomes 624 wide in scaled space, covering the whole page.
		if ((fitToWidth)
				&& (editor.getMinimumSize().getWidth() > pageFormat
						.getImageableWidth())) {
			scaleFactor = width / editor.getMinimumSize().getWidth();
			g2.scale(scaleFactor, scaleFactor);
		}

		g2.setClip((int) pageFormat.getImageableX(),
				(int) pageFormat.getImageableY(),
				(int) (width / scaleFactor),
				(int) (pageFormat.getImageableHeight() / scaleFactor));

		// A new page moves down by the previous page's final pageHeight and clears the page-break
		// state.
		if (pageIndex > lastPage) {
			lastPage = pageIndex;
			scrollOffset += pageHeight;
			pageBreakSeen = false;

			pageHeight = g2.getClipBounds().getHeight();
			breakY = 0;
		}

		// After this translation the clip starts at (0, 0), so the allocation coordinates are
		// relative to the page top.
		g2.translate(g2.getClipBounds().getX(), g2.getClipBounds().getY());

		final Shape allocation = new Rectangle(0, (int) -scrollOffset,
				(int) editor.getSize().getWidth(), (int) editor
						.getPreferredSize().getHeight());

		// Paint all visible views
		if (!paintVisibleViews(g2, allocation, rootView)) {
			// We are finished
			lastPage = -1;
			// The remaining break fields are reset when the next job's first page starts.
			scrollOffset = 0.0;
			pageHeight = 0.0;
			return Printable.NO_SUCH_PAGE;
		} else {
			// We have more pages to print
			return Printable.PAGE_EXISTS;
		}
	}

	/**
	 * The copy shares the given pane's Document, so laying it out for the page size does not
	 * resize the pane on screen.
	 */
	public final void printPane(final JEditorPane editor) {
		this.editor = new JEditorPane();

		final String format = editor.getContentType();

		final Document doc = editor.getDocument();

		this.editor.setContentType(format);
		this.editor.setDocument(doc);

		printerJob.setPrintable(this, pageFormat);

		// A cancelled dialog prints nothing; a printing failure is only written to standard error.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (final PrinterException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Recurses into container views and handles leaves, treating a "td" element as a leaf so a
	 * table cell is painted whole; returns true if any leaf ends at or below the page top, meaning
	 * content remains.
	 */
	private boolean paintVisibleViews(final Graphics2D g2,
			final Shape allocation, final View view) {
		boolean isMorePrintingNecessary = false;
		final Rectangle clipBounds = g2.getClipBounds();

		// Visit all child views of view
		if ((view.getViewCount() > 0)
				&& !view.getElement().getName().equalsIgnoreCase("td")) {
			for (int i = 0; i < view.getViewCount(); i++) {
				final Shape childAllocation = view.getChildAllocation(i,
						allocation);
				if (childAllocation != null) {
					if (paintVisibleViews(g2, childAllocation, view.getView(i))) {
						isMorePrintingNecessary = true;
					}
				}
			}
			return isMorePrintingNecessary;
		}

		// Views ending above the page top were printed on earlier pages.
		if (allocation.getBounds().getMaxY() >= clipBounds.getY()) {
			isMorePrintingNecessary = true;
			if (allocation.intersects(clipBounds)) {
				if (view.getElement().getName().equalsIgnoreCase("pagebreak")) {
					pageHeight = allocation.getBounds().getMaxY() + 1;
					breakY = allocation.getBounds().getMaxY();
					pageBreakSeen = true;
				}
			}

			// A view taller than the page is painted, clipped, on every page it meets, unless it
			// starts below a break.
			if (allocation.getBounds().getHeight() > clipBounds.getHeight()
					&& allocation.intersects(clipBounds)) {
				// The view allocation is larger than the page height
				if ((!pageBreakSeen)
						|| (allocation.getBounds().getY() < breakY)) {
					view.paint(g2, allocation);
				}
			} else {
				// Paint the view only if it lies completely on this page
				if (allocation.getBounds().getY() >= clipBounds.getY()) {
					if ((allocation.getBounds().getMaxY() <= clipBounds
							.getMaxY())) {
						if ((!pageBreakSeen)
								|| (allocation.getBounds().getY() < breakY)) {
							view.paint(g2, allocation);
						}
					} else {
						// A view crossing the bottom edge is not painted; example: clip height 700
						// and a view from 650 to 720 set pageHeight to 650, so the next page
						// starts with that view.
						if (allocation.getBounds().getY() < pageHeight) {
							pageHeight = allocation.getBounds().getY();
						}
					}
				}
			}
		}

		return isMorePrintingNecessary;
	}

}
