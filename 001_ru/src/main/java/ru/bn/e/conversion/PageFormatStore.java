/*
 * Saves a java.awt.print.PageFormat to a file as XML properties and rebuilds one from that file.
 * save records the orientation name, the page width and height, and four margins derived from the
 * imageable area in page coordinates. load reads them back, picks the orientation, and builds a
 * Paper for it, swapping width and height and changing which stored margins become the paper's
 * offsets for the two landscape orientations. The file and the character encoding used for writing
 * are fixed by the constructor.
 */
package ru.bn.e.conversion;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PageFormatStore {

	private File file;
	private String encoding;
	
	public void save(PageFormat format) throws IOException {
		FileOutputStream out = new  FileOutputStream(this.file);
		try {
		Properties props = new Properties();
		
		int orientation = format.getOrientation();
		// An orientation outside these three constants writes no orientation property.
		switch(orientation) {
			case PageFormat.LANDSCAPE:
				props.setProperty("orientation", "LANDSCAPE");
				break;
			case PageFormat.PORTRAIT:
				props.setProperty("orientation", "PORTRAIT");
				break;
			case PageFormat.REVERSE_LANDSCAPE:
				props.setProperty("orientation", "REVERSE_LANDSCAPE");
				break;
		}
		props.setProperty("width", ((Double)format.getWidth()).toString());
		props.setProperty("height", ((Double)format.getHeight()).toString());
		
		Double margin = format.getImageableX();
		props.setProperty("leftMargin", margin.toString());
		// The right margin is what remains of the width after the left margin and imageable width:
		// 612 - 72 - 468 = 72.
		margin = format.getWidth() - margin - format.getImageableWidth();
		props.setProperty("rightMargin", margin.toString());
		
		margin = format.getImageableY();
		props.setProperty("topMargin", margin.toString());
		margin = format.getHeight() - margin - format.getImageableHeight();
		props.setProperty("bottomMargin", margin.toString());
		
		// The stream is closed in finally even if writing fails.
		props.storeToXML(out, "Deskline 3.2.5 PageFormat properties", this.encoding);
		} finally {
			out.close();
		}
	}
	
	public PageFormat load() throws IOException {
		FileInputStream in = new  FileInputStream(this.file);
		Properties props = new Properties();
		props.loadFromXML(in);

		PageFormat result = new PageFormat();
		
		String orientation = props.getProperty("orientation");

		// PORTRAIT is the default when the stored name matches none of the three.
		int o = PageFormat.PORTRAIT;
		try {
			if(orientation.equals("PORTRAIT")) {
				o = PageFormat.PORTRAIT;
			} else
			if(orientation.equals("LANDSCAPE")) {
				o = PageFormat.LANDSCAPE;
			} else
			if(orientation.equals("REVERSE_LANDSCAPE")) {
				o = PageFormat.REVERSE_LANDSCAPE;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		
		switch(o) {
			case PageFormat.PORTRAIT: {
				result.setOrientation(PageFormat.PORTRAIT);
				Paper paper = null;
				try {
					paper = new Paper();
					
					String widthString = props.getProperty("width");
					String heightString = props.getProperty("height");

					
					double w = Double.parseDouble(widthString);
					double h = Double.parseDouble(heightString);
					// Example: width 612, height 792 and all margins 72 give an imageable area at
					// (72, 72) of size 468 by 648.
					paper.setSize(w, h);
					
					double leftMargin = PageFormatStore.readMargin("leftMargin", props); 
					double topMargin = PageFormatStore.readMargin("topMargin", props); 
					
					w -= leftMargin;
					w -= PageFormatStore.readMargin("rightMargin", props);
					h -= topMargin;
					h -= PageFormatStore.readMargin("bottomMargin", props);
					paper.setImageableArea(leftMargin, topMargin, w, h);
					
					result.setPaper(paper);
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
				} break;
				
			case PageFormat.LANDSCAPE: {
				result.setOrientation(PageFormat.LANDSCAPE);
				Paper paper = null;
				try {
					paper = new Paper();
					
					String widthString = props.getProperty("width");
					String heightString = props.getProperty("height");
					
					// ширина и высота бумаги меняются местами
					double w = Double.parseDouble(heightString);
					double h = Double.parseDouble(widthString);
					paper.setSize(w, h);
					
					// The stored top and right margins become the paper's x and y offsets, and the
					// paper's width and height shrink by top plus bottom and by right plus left
					// margins.
					double topMargin = PageFormatStore.readMargin("topMargin", props); 
					double rightMargin = PageFormatStore.readMargin("rightMargin", props); 
					
					w -= topMargin;
					w -= PageFormatStore.readMargin("bottomMargin", props);
					h -= rightMargin;
					h -= PageFormatStore.readMargin("leftMargin", props);
					paper.setImageableArea(topMargin, rightMargin, w, h);
					
					result.setPaper(paper);
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
				} break;
				
			case PageFormat.REVERSE_LANDSCAPE:{
				result.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				Paper paper = null;
				try {
					paper = new Paper();
					
					String widthString = props.getProperty("width");
					String heightString = props.getProperty("height");
					
					// ширина и высота бумаги меняются местами
					double w = Double.parseDouble(heightString);
					double h = Double.parseDouble(widthString);
					paper.setSize(w, h);
					
					// For reverse landscape the stored bottom and left margins become the x and y
					// offsets instead.
					double bottomMargin = PageFormatStore.readMargin("bottomMargin", props); 
					double leftMargin = PageFormatStore.readMargin("leftMargin", props); 
					
					w -= bottomMargin;
					w -= PageFormatStore.readMargin("topMargin", props);
					h -= leftMargin;
					h -= PageFormatStore.readMargin("rightMargin", props);
					paper.setImageableArea(bottomMargin, leftMargin, w, h);
					
					result.setPaper(paper);
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
				} break;
		}

		return result;
	}
	
	/**
	 * Nothing is read or written until save or load is called.
	 */
	public PageFormatStore(File file, String encoding) {
		this.file = file;
		this.encoding = encoding;
	}

	private static double readMargin(String type, Properties props) {
		String margin = props.getProperty(type);
		// A missing or unparsable margin yields 0, since parsing null throws and any exception is
		// caught.
		double result = 0;
		try {
			result = Double.parseDouble(margin);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
