/*
 * JPanel base class offering ready-made border styles built from BorderFactory borders and a title
 * drawn as a titled border. setTitle both stores the title and draws it, while borderTiteled alone
 * only draws it, so getTitle then returns null. calcSize derives limits from the current preferred
 * and minimum sizes.
 */
package ru.dorrevel.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Панель с примкнутыми предопределенными рамочками и отступами
 */
public class MyJPanel extends JPanel{
	private static final long serialVersionUID = 1543721292824284630L;
	private String title;

	public void insetsWide(){
	}

	public MyJPanel() {
		super();

		this.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent arg0) {
			}

		});
	}
	
	public MyJPanel(BorderLayout borderLayout) {
		this.setLayout(borderLayout);
	}

	/**
	 * Shows the title as a border from construction on, keeping the default layout.
	 */
	public MyJPanel(String title) {
		setTitle(title);
	}

	/**
	 * Теоретически не пропихаться за границы контейнера
	 * (вроде бы работает для всех кроме tabbedPane)
	 */
	public void borderDockOuter() {
		Border thinline = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		Border wightline = BorderFactory.createLineBorder(Color.white, 4);
		Border compound = BorderFactory.createCompoundBorder(wightline, thinline);
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	public void borderDebug() {
		Border thinline = BorderFactory.createLineBorder(Color.black);
		Border wightline = BorderFactory.createLineBorder(new Color(190, 211, 231), 4);
		Border compound = BorderFactory.createCompoundBorder(thinline, wightline);
		// Wrapping again gives, from outside in, a 4-pixel blue line, a 1-pixel black line and
		// another 4-pixel blue line, 9 pixels per side.
		compound = BorderFactory.createCompoundBorder(wightline, compound);
		this.setBorder(compound);
	}

	public void borderThin() {
		Border black = BorderFactory.createLineBorder(Color.black, 1);
		Border white = BorderFactory.createLineBorder(new Color(122, 138, 153), 1);
		Border compound = BorderFactory.createCompoundBorder(white, black);
	}

	/**
	 * Рамка с названием
	 */
	public void borderTiteled(String title) {
		Border etched = BorderFactory.createEtchedBorder();
		Border titeled = BorderFactory.createTitledBorder(etched, title);
		Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		// The empty border is outermost, so the 5-pixel gap surrounds the etched titled frame
		// rather than padding inside it.
		Border compound = BorderFactory.createCompoundBorder(empty, titeled);
		this.setBorder(compound);
	}

	/**
	 * Если панель находится в docking window
	 */
	public void borderDockInner() {
		Border borderEmpty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border borderInner = BorderFactory.createBevelBorder(0);
		// Bevel type 0 is BevelBorder.RAISED, drawn outside the 5-pixel padding; the zero-width
		// outer border adds no space.
		borderInner = BorderFactory.createCompoundBorder(borderInner, borderEmpty);
		Border borderOuter = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		Border compound = BorderFactory.createCompoundBorder(borderOuter, borderInner);
		this.setBorder(compound);
	}

	protected void calcSize() {
		// Maximum becomes 20 times the preferred width at the preferred height, e.g. 50x30
		// preferred gives 1000x30; the minimum is set back unchanged.
		Dimension max = getPreferredSize();
		max.width = max.width * 20;
		max.height = max.height * 1;

		Dimension min = getMinimumSize();
		min.height = min.height * 1;
		setMinimumSize(min);

		setMaximumSize(max);
	}
	
	public void setTitle(String title) {
		this.title = title;
		borderTiteled(title);
	}
	
	public String getTitle() {
		return title;
	}

}
