/*
 * Creates, edits, views and checks an announcement in a single dialog, built only through the
 * static methods createNew, edit, view and verify. Each of them calls the private constructor with
 * its own flags, may preload a declaration through fillFrom, shows the dialog and then hands it to
 * finish. finish disposes of the dialog and returns a Pair of the resulting declaration and the
 * selected issue numbers. The result field is set by fillFrom, replaced by isInputValid after a
 * conversion when autoSave is on, and cleared by onCancel. The issue panel exists only in mode 0,
 * so every step that touches it checks the mode first.
 */
package ru.bn.e.d.g.announcements;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import actions.LayoutHelper;
import ru.bn.access.AccessDatabase;
import ru.bn.access.Database;
import ru.bn.e.conversion.ConversionResult;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.exceptions.FormatException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.actions.ButtonClickAction;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.AdvEditableView;
import ru.bn.e.d.view.ApplicationNumberPanel;
import ru.bn.e.d.view.ResultsPanel;
import ru.bn.phone.Pair;

/**
 * Диалоговое окно для работы с объявлением.
 */
public final class AnnouncementDialog extends OkCancelDialog
	{
	/**
	 * Form with the announcement fields; isInputValid reads its values and, when autoSave is on,
	 * writes the converted values back into it.
	 */
	private AdvEditableView editor;
	/**
	 * Holds the application number; it is stored as the parent id of the result.
	 */
	private ApplicationNumberPanel buttons;
	/**
	 * Declaration handed back by finish; it is null after a cancel.
	 */
	private Declaration result;
	private Rubric folder;
	/**
	 * Result of the last conversion, kept so that onRejected can show it.
	 */
	private ConversionResult service;
	private JPanel contentPanel;
	private ResultsPanel issuePanel;
	private boolean autoSave;
	private int mode;
	/**
	 * When true, refreshIssues adds extraItems (the declaration's listeners) to the issue
	 * selection.
	 */
	private boolean includeExtra;
	/**
	 * When false, isInputValid skips the conversion and always accepts the input; only view passes
	 * false.
	 */
	private boolean runLoad;
	private Converter factory;
	/**
	 * Selections given to the constructor; finish returns this set when there is no issue panel.
	 */
	private Set initialItems = new HashSet();
	private Collection extraItems = new HashSet();
	private Database database;

	private AnnouncementDialog(
		Database database, Window owner, Rubric folder, int mode,
		Collection selections, boolean setExtra,
		boolean load, Converter factory,
		boolean autoSave,
		String title, String ok, String cancel)
		{
		super(owner);
		this.database = database;
		this.mode = mode;
		this.autoSave = autoSave;
		this.folder = folder;
		includeExtra = setExtra;
		runLoad = load;
		this.factory = factory;

		// заносим элементы главной страницы в панель ...
		final JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());

		editor = new AdvEditableView(this.database, this.folder, this.mode, this.autoSave);
		topPanel.add(editor, BorderLayout.CENTER);

		buttons = new ApplicationNumberPanel(this.autoSave);
		topPanel.add(buttons, BorderLayout.SOUTH);

		topPanel.setPreferredSize(new Dimension(700, 500));

		if(this.mode == 0)
			{
			final JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			p.setBorder(new TitledBorder("Номера изданий"));

			// Mode 0 needs the database to be an AccessDatabase, because this cast fails for any
			// other Database.
			final Repository repository = Repository.getInstance((AccessDatabase) this.database);
			issuePanel = new ResultsPanel(repository, this.folder, this.autoSave);

			p.add(issuePanel);
			topPanel.add(p, BorderLayout.EAST);
			}

		// помещаем панель в диалог
		contentPanel = topPanel;
		add(contentPanel, BorderLayout.CENTER);
		if(title != null)
			setTitle(title);
		if(ok != null)
			setOkText(ok);
		if(cancel != null)
			setCancelText(cancel);
		// refreshIssues runs only after issuePanel has been created above, because in mode 0 it
		// writes into that panel.
		if(selections != null)
			{
			initialItems.addAll(selections);
			refreshIssues();
			}

		// переопределяем нажатие на кнопку ENTER ...
		final ButtonClickAction action = new ButtonClickAction(getOkButton());
		contentPanel.getActionMap().put("confirm", action);

		final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enterKey, "confirm");

		pack();
		setLocationRelativeTo(owner);
		}

	/**
	 * Gives the issue panel the union of the items to select; for example, with initialItems {A},
	 * extraItems {B} and includeExtra true the panel gets {A, B}, and with includeExtra false it
	 * gets {A}. In any mode other than 0 there is no panel, so nothing happens.
	 */
	private void refreshIssues()
		{
		if(mode == 0)
			{
			final Collection selection = new HashSet();
			selection.addAll(initialItems);
			if(includeExtra && extraItems != null)
				selection.addAll(extraItems);
			issuePanel.setResults(selection, folder);
			}
		}

	@Override
	protected final void onCancel()
		{
		result = null;
		extraItems.clear();
		}

	@Override
	protected final boolean isInputValid()
		{
		boolean valid;
		// если надо загрузить информацию об объявлении -- делаем это ...
		if(runLoad)
			try
				{
				// Builds a declaration from the current field values and converts it; the input is
				// valid when the conversion result reports that it is valid.
				Integer mode = this.mode;
				final Map values = editor.getValues();
				Declaration doc = new Declaration(values, folder, mode, null, null);
				service = factory.convertFirst(doc);
				// With autoSave, the converted values replace both the form contents and the
				// result; without it the result keeps what fillFrom set.
				if(autoSave)
					{
					// собираем значения полей по результату преобразования ...
					doc = ConversionResult.collectFieldValues(service, doc);

					// записываем результаты работы во вью ...
					editor.setValues(doc);

					// запоминаем результат вместе с номером заявки ...
					result = doc;
					result.setParentId(buttons.getApplicationNumber());
					}
				valid = service.isValid();
				}
			catch(FormatException e1)
				{
				e1.printStackTrace();
				valid = false;
				}
			catch(NoSuchMethodException e1)
				{
				e1.printStackTrace();
				valid = false;
				}
			catch(InstantiationException e1)
				{
				e1.printStackTrace();
				valid = false;
				}
			catch(IllegalAccessException e1)
				{
				e1.printStackTrace();
				valid = false;
				}
			catch(InvocationTargetException e1)
				{
				e1.printStackTrace();
				valid = false;
				}
		else
			valid = true;

		return valid;
		}

	@Override
	protected final Boolean confirm()
		{
		return true;
		}

	@Override
	protected final void onRejected()
		{
		// информируем пользователя о состоянии дел ...
		final MessageDialog messageDialog = new MessageDialog(service);
		LayoutHelper.centerWindow(messageDialog);
		messageDialog.setVisible(true);
		}

	/**
	 * Must run before setVisible so that the form, the application number and the issue selection
	 * already show the declaration when the dialog opens. The result starts as a copy made with
	 * this dialog's folder and mode.
	 */
	private void fillFrom(Object selected)
		{
		// заполняем форму результатом операции ...
		final Declaration doc = (Declaration) selected;
		editor.setValues(doc);

		buttons.setApplicationNumber(doc.getParentId());
		result = new Declaration(doc, folder, mode);

		// заполняем список редакций ...
		Collection listeners = doc.getListeners();
		extraItems.clear();
		extraItems.addAll(listeners);
		refreshIssues();

		// раздвигаем экран как положено -- с оглядкой на число редакций ...
		pack();
		}

	// статические функции, занимающиеся вызовом диалога ...

	public static Pair createNew(
		Database database, Rubric folder, int mode, Collection selected,
		Converter factory, Window owner)
		{
		Pair result;
		if(folder != null)
			{
			final AnnouncementDialog dialog = new AnnouncementDialog(
				database,
				owner, folder, 0, selected,
				false, true, factory, true, "Создание объявления",
				null, null);
			dialog.setVisible(true);
			// обрабатываем результаты работы ...
			result = finish(dialog);
			}
		else
			result = null;

		return result;
		}

	public static Pair edit(
		Database database,
		Declaration description, Collection selected,
		Rubric folder, int mode, Converter factory,
		Window owner)
		{
		final Rubric actual;
		// When no folder is given, the declaration's own repository is used instead.
		actual = folder != null ? folder : description.getRepository();
		final AnnouncementDialog dialog = new AnnouncementDialog(database,
			owner, actual, mode, null, true,
			true, factory, true, "Редактирование объявления",
			null, null);
		dialog.fillFrom(description);
		dialog.setVisible(true);

		// обрабатываем результаты работы ...
		final Pair result;
		result = finish(dialog);

		return result;
		}

	public static Pair view(
		Database database,
		Declaration description,
		Rubric folder, int mode, Window owner)
		{
		// создаём диалог ...
		final AnnouncementDialog dialog = new AnnouncementDialog(database, owner, folder, mode, null, true,
			false, null, false, "Просмотр объявления", null, "Закрыть");
		dialog.setAskOnClose(false);
		dialog.fillFrom(description);

		// получаем информацию ...
		dialog.setVisible(true);

		// обрабатываем результат -- пары неудалённая запись/выбор редакций
		Pair result;
		result = finish(dialog);

		return result;
		}

	private static Pair finish(final AnnouncementDialog dialog)
		{
		final Declaration result = dialog.result;
		// уничтожаем форму, освобождая экран ...
		dialog.dispose();
		// The issue panel's current selection is returned when the panel exists; otherwise the
		// selections given to the constructor are returned.
		return new Pair(result, dialog.issuePanel != null ? dialog.issuePanel.getSelections() : dialog.initialItems);
		}

	public static Pair verify(
		final Database database,
		final Declaration description, final Rubric folder,
		int mode, final Converter factory, final Window owner)
		{
		// Runs the conversion but without autoSave, so the form is not overwritten and the result
		// stays the copy made by fillFrom.
		final AnnouncementDialog dialog = new AnnouncementDialog(database, owner, folder, mode, null, true,
			true, factory, false, "Проверка объявления", "Проверить", "Закрыть");
		dialog.setAskOnClose(false);
		dialog.fillFrom(description);
		dialog.setVisible(true);

		Pair result = finish(dialog);
		return result;
		}
	}
