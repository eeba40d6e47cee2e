/*
 * Base internal frame for the advertisement windows: resizable, closable, maximizable and
 * iconifiable, disposed on close, with an icon read from a path relative to the working directory.
 * It holds the main frame and panel type for subclasses and returns them through getContext and
 * getCategory. Popup requests are served by asking the subclass's itemsAt for the items and the
 * main frame for the menu. Subclasses must supply selection and adverts; printSelected, refresh
 * and save do nothing unless overridden.
 */
package ru.bn.advert.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.d.popup.PopupTarget;

/**
 * Окно работы с объявлениями.
 */
public abstract class BaseAdvertFrame extends JInternalFrame implements PopupTarget, IssueSelection {
	// Главное окно приложения
	private MainFrame context;
	// Тип категории
	private PanelType advertType;
	/**
	 * Both strings start empty; only title has a setter, so subtitle stays empty here.
	 */
	private String title = "";
	private String subtitle = "";

	public BaseAdvertFrame(MainFrame parentFrame, String name, PanelType category) {
		super(name, true, true, true, true);
		// устновить иконку
        File file = new File("data\\icon.png");
        String absolutePath;
        absolutePath = file.getAbsolutePath();
        setFrameIcon(new ImageIcon(this.getToolkit().getImage(absolutePath)));
		this.context = parentFrame;
		// Реагировать на закрытие фрейма
		addInternalFrameListener(new FrameCategoryListener(parentFrame, this));
		advertType = category;
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		pack();
	}

	public abstract RubricCollection selection();

	// Вернуть все объявления в данном фрейме
	public abstract RubricCollection adverts();

	// Создать новое объявление
	public void printSelected() {
	}

	// Удалить выделенные объявления
	public void refresh() {
	}

	// Изменить выделенное объявление
	public void save() {
	}

	@Override
	public final PanelType getCategory() {
		return advertType;
	}

	public final MainFrame getContext() {
		return context;
	}

	public final String getFrameTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setFrameTitle(String value) {
		title = value;
	}

	/**
	 * getNumber and getEdition return null unless a subclass overrides them.
	 */
	@Override
	public String getNumber() {
		return null;
	}

	@Override
	public String getEdition() {
		return null;
	}

	/**
	 * Позиционирует окно в центре своей парент-панели
	 */
	public final void centerOnParent() {
		// Does nothing while the frame has no parent. Example: parent 800x600 and frame 300x200
		// give origin (250, 200); a frame 900 wide gives (800 - 900) / 2 = -50 for x, which is
		// clamped to 0 so the left edge stays visible.
		Container parent = null;
		if ((parent = getParent()) != null) {
			Dimension dimension = parent.getSize();
			// координаты центра
			Integer originX = new Integer((dimension.width - getWidth()) / 2);
			Integer originY = new Integer((dimension.height - getHeight()) / 2);
			Point origin = new Point(originX.intValue(), originY.intValue());
			if (originX.intValue() < 0) {
				origin.x = 0;
			}
			if (originY.intValue() < 0) {
				origin.y = 0;
			}
			setLocation(origin);
		}
	}

	/**
	 * The menu is built from the items itemsAt returns for the click point and shown at the same
	 * coordinates relative to source.
	 */
	@Override
	public final void showPopup(Component source, int x, int y) {
		Collection elements = itemsAt(x, y);
		JPopupMenu menu = context.createPopupMenu(this, elements);
		menu.show(source, x, y);
	}

	@Override
	public Collection getItems() {
		return selection();
	}
}
