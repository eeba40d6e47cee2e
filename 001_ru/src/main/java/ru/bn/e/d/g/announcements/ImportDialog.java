package ru.bn.e.d.g.announcements;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import actions.LayoutHelper;
import actions.MainFrame;
import ru.bn.access.DocumentFactory;
import ru.bn.e.d.view.ResultsPanel;

/**
 * Диалог для загрузки объявлений
 */
public final class ImportDialog extends JDialog
	{
	/**
	 * Package-private so the browse and load listeners read mode, the path field, table and owner
	 * directly.
	 */
	int mode;
	ResultsPanel table;
	JTextField pathField;
	MainFrame owner;
	private JButton loadButton;
	private DocumentFactory settings;

	/**
	 * Конструктор диалога
	 * @param owner окно владельца
	 * @param mode режим создания окна: 0 -- загрузка объявлений, 1 -- загрузка объявлений КВ
	 * @param settings фабрика для чтения файлов с объявлениями
	 */
	public ImportDialog(MainFrame owner, int mode,
		DocumentFactory settings)
		{
		super(owner);
		this.owner = owner;
		this.mode = mode;
		this.settings = settings;
		setTitle("Загрузка объявлений" + (this.mode == 1 ? " КВ" : ""));
		// иконка ...
		final File iconFile = new File("data\\images\\icons\\" + "import.png");
		final String path = iconFile.getAbsolutePath();

		final Toolkit kit = Toolkit.getDefaultToolkit();
		setIconImage(kit.getImage(path));

		final JPanel panel = LayoutHelper.createHorizontalPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		// лев часть -- собственно диалог, -- где можно выбрать файл ...
		final JPanel leftSide = LayoutHelper.createVerticalPanel();

		// блок с выбором файла ...
		final JPanel panel1;
		panel1 = LayoutHelper.createHorizontalPanel();
		panel1.setBorder(new TitledBorder("Выберите файл или папку для закачки"));
		{
		panel1.add(Box.createHorizontalStrut(7));
		panel1.add(new JLabel("Файл:"));
		panel1.add(Box.createHorizontalStrut(7));

		pathField = new JTextField(20);
		// Starts empty. The load button refuses any path that does not exist.
		setPath("");
		LayoutHelper.limitFieldWidth(pathField);
		panel1.add(pathField);

		panel1.add(Box.createHorizontalStrut(7));

		final JButton selectButton;
		selectButton = new JButton("...");
		selectButton.addActionListener(new BrowseButtonListener(this));
		panel1.add(selectButton);
		panel1.add(Box.createHorizontalStrut(7));
		}

		leftSide.add(panel1);
		leftSide.add(Box.createVerticalStrut(12));
		leftSide.add(Box.createVerticalGlue());

		// добавляем также и управляющие кнопки ...
		final JPanel buttonPanel = new JPanel();

		loadButton = new JButton("Закачать");
		loadButton.addActionListener(new LoadButtonListener(this));
		buttonPanel.add(loadButton, BorderLayout.CENTER);
		leftSide.add(buttonPanel);
		leftSide.add(Box.createVerticalGlue());

		// заносим левую часть ...
		panel.add(leftSide);

		// правая часть -- панель выбора номеров изданий ...
		if(this.mode == 0)
			{
			// Issue selection exists only in mode 0. The load listener passes an empty set when
			// table is null.
			table = new ResultsPanel(this.owner.getController());
			panel.add(Box.createHorizontalStrut(12));
			panel.add(table);
			panel.add(Box.createGlue());
			}

		add(panel);

		// ENTER anywhere in the dialog starts loading.
		getRootPane().setDefaultButton(loadButton);

		pack();
		setLocationRelativeTo(owner);
		}

	public final DocumentFactory getSettings()
		{
		return settings;
		}

	/**
	 * получить основное окно приложения
	 * @return основное окно приложения
	 */
	public final MainFrame getMainFrame()
		{
		return owner;
		}

	/**
	 * Установить путь к файлу загрузки
	 * @param path путь к файлу загрузки
	 */
	final void setPath(String path)
		{
		pathField.setText(path);
		}
	}
