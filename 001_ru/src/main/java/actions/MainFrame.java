/*
 * Builds the application's main window: a desktop pane that holds internal frames, a menu bar and
 * a toolbar whose items are actions looked up by name in an ActionRegistry, and popup menus and
 * action maps picked by the type of the panel that asks for them. The constructor stores the
 * database, issue repository, directories, key and settings before building menus, because the
 * rubric menu and every getAction call read those fields. updateActionStates switches all
 * registered actions on or off for a panel type. getContentPanel builds the issue panel once on a
 * worker behind a modal progress dialog. saveDocument writes an encrypted XML descriptor bound to
 * the user id and the disk id.
 */
package actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

import lombok.SneakyThrows;

import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

import app.gui.Settings;
import ru.bn.access.AccessDatabase;
import ru.bn.access.Database;
import ru.bn.access.FormatRegistry;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.actions.AddIssueAction;
import ru.bn.e.d.actions.DeleteIssueAction;
import ru.bn.e.d.actions.ExitAction;
import ru.bn.e.d.actions.PrintAction;
import ru.bn.e.d.actions.RenameIssueAction;
import ru.bn.e.d.actions.ReportFormatAction;
import ru.bn.e.d.advertisements.AdvertisementCollections;
import ru.bn.e.d.advertisements.IssueListWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.advert.ui.AdvertSearchFrame;
import ru.bn.advert.ui.BaseAdvertFrame;
import ru.bn.advert.ui.DatabaseSearchDialog;
import ru.bn.advert.ui.IssueAdsDialog;
import ru.bn.advert.ui.IssueInfoFrame;
import ru.bn.advert.ui.IssueListDialog;
import ru.bn.app.desktop.ui.advert.AdvertisementFrame;
import ru.bn.advert.ui.ReportPanel;
import ru.bn.advert.ui.RubricAdvertFrame;
import ru.bn.advert.ui.SearchResultDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.view.CatalogTree;
import ru.bn.crypto.CryptoDescr;
import ru.bn.crypto.stream.CipherKey;
import ru.bn.crypto.stream.EncryptOutputStream;
import ru.bn.dllWrap.hddUid.HDDUid;
import ru.bn.task.TaskWorker;
import ru.bn.d.popup.PopupTarget;
import ru.bn.d.query.Query;
import ru.bn.d.query.Resolver;
import ru.bn.phone.Pair;

public final class MainFrame extends JFrame implements WindowListener, Resolver {

	public MainFrame(Database database, String path, String login, String catalog,
					 String remoteCatalog, FormatRegistry repository, int startIndex,
					 String key, String userId, String owner, String enc, Settings settings) {
		session = database;
		this.issueRepository = repository;
		this.issueIndex = startIndex;
		rootElement=path;
		ownerName=login;
		this.ownDirectory=catalog;
		this.kvDirectory=remoteCatalog;
		cipherKey=key;
		this.userId=userId;
		company = owner;
		encoding = enc;
		this.settings = settings;
		// Repository.getInstance takes an AccessDatabase, so the constructor throws
		// ClassCastException for any other Database implementation.
		controller = Repository.getInstance((AccessDatabase) database);

		// The check writes and deletes a scratch file in the working directory. When cp866 is
		// missing, the user only gets a warning and construction goes on.
		if (!checkCp866Support()) {
			JOptionPane.showMessageDialog(new JFrame(), "Ваша JRE не поддерживает кодировку cp866, необходимую для работы программы.\n" +
					" Вы можете\n" +
					" - Изменить настройки вашей текущей JRE установив поддержку данной кодировки\n" +
					" - Удалить вашу текущую JRE и инсталлировать свежую с http://java.com/en/download/windows_xpi.jsp", "Системная ошибка", 0);
		}

		desktopPane = new JDesktopPane();

		getDesktopPane().setBackground(Color.GRAY);
		getDesktopPane().setBorder(new LineBorder(Color.BLACK, 1));

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(getDesktopPane(), BorderLayout.CENTER);

		// The icon is resolved against the process working directory, so starting from another
		// folder leaves the frame without its icon.
		final String iconPath = new File("data\\icon.png").getAbsolutePath();
		setIconImage(getToolkit().getImage(iconPath));

		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


		Toolkit toolkit = this.getToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Each side is divided by 10 before multiplying, so 1366x768 gives 136*9=1224 by 76*9=684,
		// a little under nine tenths.
		setSize((int) screenSize.getWidth() / 10 * 9, (int) screenSize.getHeight() / 10 * 9);


		LayoutHelper.centerWindow(this);
		// actionManager must be set before the lists and menus below, because getAction delegates
		// to it and would fail on a null registry.
		actionManager = ActionRegistry.getInstance(this);

		// LinkedList keeps this order for every popup built from it. The same Action objects also
		// sit in the menu bar, so enabling or disabling one changes both places.
		popupActions.add(actionManager.getAction("editAdvertisement"));
		popupActions.add(actionManager.getAction("public"));
		popupActions.add(actionManager.getAction("unbindAdvertisements"));
		popupActions.add(actionManager.getAction("deleteAdvertisement"));
		popupActions.add(actionManager.getAction("print"));
		popupActions.add(actionManager.getAction("createFile"));
		popupActions.add(actionManager.getAction("rubricChange"));

		issueActions.add(actionManager.getAction("removeIssue"));
		issueActions.add(actionManager.getAction("renameIssue"));

		// toolbarActions is a HashSet, so the toolbar buttons follow hash order, not the order of
		// these calls.
		toolbarActions.add(actionManager.getAction("addAdvertisement"));
		toolbarActions.add(actionManager.getAction("editAdvertisement"));
		toolbarActions.add(actionManager.getAction("deleteAdvertisement"));

		setJMenuBar(new JMenuBar());


		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("Файл"));

			{
				JMenu menu2;
				menu.add(menu2 = new JMenu("Закачать"));
				menu2.add(new JMenuItem(getAction("ownUpload")));
				menu2.add(new JMenuItem(getAction("kvUpload")));
			}

			menu.addSeparator();
			menu.add(getAction("createFile"));


			menu.addSeparator();
			menu.add(getAction("oldInfoBNBaseUpload"));

			menu.addSeparator();
			menu.add(getAction("print"));

			menu.addSeparator();
			menu.add(getAction("exit"));

		}
		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("Объявления"));

			menu.add(getAction("add"));
			menu.add(getAction("edit"));
			menu.add(getAction("issuesContent"));
			
			menu.add(getAction("report"));

			menu.addSeparator();
			menu.add(getAction("addAdvertisement"));
			menu.add(getAction("editAdvertisement"));

			menu.add(getAction("deleteAdvertisement"));
			menu.add(getAction("rubricChange"));

			menu.addSeparator();
			menu.add(getAction("public"));
			menu.add(getAction("unbindAdvertisements"));

			menu.addSeparator();
			{
				JMenu menu2;
				menu.add(menu2 = new JMenu("Номера..."));
				menu2.add(getAction("addIssue"));
				menu2.add(getAction("renameIssue"));
				menu2.add(getAction("removeIssue"));
			}

			// buildRubricMenu reads getCurrentIssue, which needs issueRepository and issueIndex
			// assigned at the top of the constructor.
			menu.add( buildRubricMenu());
		}


		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("База КВ"));
			menu.add(getAction("kvSearch"));
			menu.add(getAction("kvDeleteOld"));
		}
		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("Сервис"));
			menu.add(getAction("createArchive"));
		}
		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("Настройки"));
			menu.add(getAction("baseOptions"));
			menu.add(getAction("exportPath"));

			JMenu menu1;
			menu.add(menu1 = new JMenu("Настройка печати..."));
			menu1.add(getAction("printOptionsOwn"));
			menu1.add(getAction("printOptionsKv"));
			menu1.add(getAction("printOptionsPageFormat"));

			menu.add(getAction("issues"));
			menu.add(getAction("bn.ra.firmes"));
			menu.add(getAction("bn.ra.phones"));

		}

		{
			JMenu menu;
			getJMenuBar().add(menu = new JMenu("Помощь"));
			menu.add(getAction("help"));
			menu.add(getAction("regCode"));
			menu.add(getAction("update"));
			menu.add(getAction("about"));
		}

		// With DEFAULT as the argument, only actions whose States collection exists and lacks
		// DEFAULT start out disabled.
		updateActionStates(PanelType.DEFAULT);

		createToolBar();

		// Registers this frame globally in Settings before any window events can arrive, so other
		// code can reach it from there.
		Settings.setMainFrame(this);
		addWindowListener(this);

		try {
			// Help opens only on a first launch. The flag is cleared only after help returns
			// normally; if it throws, the flag stays set and help is tried again on the next
			// start.
			if (!settings.isFirstLaunch()) return;
			getAction("help").actionPerformed(new ActionEvent(this, 7, "Show Help Contents"));
			settings.setFirstLaunch(false);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public final Settings getSettings() {
		return settings;
	}

	private Set toolbarActions = new HashSet();

	private void createToolBar() {
		JToolBar toolbar = new JToolBar();
		for (Iterator iterator = toolbarActions.iterator(); iterator.hasNext();) {
			Action a = (Action) iterator.next();
			toolbar.add(new JButton(a));
		}
		getContentPane().add(toolbar, BorderLayout.NORTH);
	}


	/**
	 * Probes for cp866 by opening a writer with that encoding on a scratch file. Only a missing
	 * file or an unsupported encoding counts as failure.
	 */
	private static boolean checkCp866Support() {
		try {
			FileOutputStream fs = new FileOutputStream("check866.dat");
			try {
				Writer writer = new OutputStreamWriter(fs, "cp866");
				writer.close();
			} finally {
				fs.close();

				File file = new File("check866.dat");
				// Deletion sits in finally, so the scratch file is removed even when creating the
				// writer throws.
				file.delete();
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (UnsupportedEncodingException e) {
			return false;
		} catch (IOException e) {
			// Any other I/O error, for example on close, still counts as support.
			return true;
		}

		return true;
	}

	/**
	 * Groups the current issue's rubrics into one submenu per rubric type, created when a type is
	 * first seen. If two rubrics share type T, the result is one submenu titled with T's value
	 * holding two ReportFormatAction items.
	 */
	private JMenu buildRubricMenu() {
		Map menus = new HashMap();

		final JMenu menu = new JMenu("Рубрики");
		for (Iterator iterator = getCurrentIssue().listItems().iterator(); iterator.hasNext();) {
			final Rubric rubric = (Rubric) iterator.next();
			// Rubrics whose getItemsFor(0) returns null get no entry, and a type made only of such
			// rubrics gets no submenu.
			if (rubric.getItemsFor(0) == null) continue;

			JMenu sub = (JMenu) menus.get(rubric.getType());
			if (sub == null) {
				sub = new JMenu(rubric.getType().getValue());
				menu.add(sub);
				menus.put(rubric.getType(), sub);
			}

			sub.add(new ReportFormatAction(this, rubric));
		}
		return menu;
	}


	/**
	 * An action with no States value is always enabled. Otherwise it is enabled only if its States
	 * holds the given type or DEFAULT. For example, States {X} is disabled for type Y but enabled
	 * for type X.
	 */
	public final void updateActionStates(PanelType type) {
		PanelType uploadDetails = type;

		for (Iterator iterator = actionManager.getAllActions().iterator(); iterator.hasNext();) {
			Action action = (Action) iterator.next();

			Collection states = (Collection) action.getValue("States");
			if (states != null
					&& !states.contains(uploadDetails)
					&& !states.contains(PanelType.DEFAULT)) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
		}
	}

	public final JDesktopPane getDesktopPane() {
		return desktopPane;
	}


	private JDesktopPane desktopPane;


	@Override
	public final void windowActivated(WindowEvent e) {
	}

	@Override
	public final void windowClosed(WindowEvent e) {
	}

	/**
	 * Swing calls listeners before applying EXIT_ON_CLOSE, so ExitAction runs first and the
	 * process then exits when it returns.
	 */
	@Override
	public final void windowClosing(WindowEvent e) {
		new ExitAction(this).actionPerformed(null);
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
	}

	@Override
	public final void windowIconified(WindowEvent e) {
	}

	@Override
	public final void windowOpened(WindowEvent e) {
	}

	private IssueInfoFrame contentPanel;


	/**
	 * Created lazily on first call. Later calls return the same frame without running the worker
	 * again.
	 */
	public final IssueInfoFrame getContentPanel() {
		if (contentPanel == null) {
			final TaskWorker worker = new IssueListWorker(this);
			final TaskDialog td = new ProcessProgressDialog(worker);
			// The dialog closes itself when the worker finishes. Because it is modal, setVisible
			// blocks until then, so getResult below reads a finished result.
			td.markCloseOnDone();

			td.setTitle("Подождите пожалуйста");
			td.enableAutoStart();
			td.setLocationRelativeTo(this);
			td.setModal(true);
			td.setVisible(true);

			// On interruption or failure contentPanel stays null: this call returns null and the
			// next call starts the worker again.
			try {
				contentPanel = (IssueInfoFrame) worker.getResult();
				getDesktopPane().add(contentPanel);
				contentPanel.layoutContent();
				contentPanel.showFrame();
			} catch (InterruptedException e) {
			} catch (ExecutionException e) {
			}
		}
		return contentPanel;
	}

	private Action getAction(String s) {
		return actionManager.getAction(s);
	}


	/**
	 * Builds new issue actions on each call instead of taking them from the registry. The buttons
	 * are not focusable, so clicking them leaves keyboard focus where it was.
	 */
	public final JToolBar createIssueToolBar() {
		JToolBar toolBar = new JToolBar("Номера изданий");

		JButton a;

		a = new JButton(new AddIssueAction(this));
		a.setFocusable(false);
		toolBar.add(a);

		a = new JButton(new RenameIssueAction(this));
		a.setFocusable(false);
		toolBar.add(a);

		a = new JButton(new DeleteIssueAction(this));
		a.setFocusable(false);
		toolBar.add(a);

		toolBar.setFocusable(false);
		return toolBar;
	}

	/**
	 * issueIndex is assigned only in the constructor in this class, so the same format is returned
	 * on every call.
	 */
	public final Catalog getCurrentIssue() {
		return issueRepository.getFormat(issueIndex);
	}


	private Repository controller;

	public final Repository getController() {
		return controller;
	}

	public final Database getSession() {
		return session;
	}


	/**
	 * Returns null when no internal frame is selected, and throws ClassCastException when the
	 * selected frame is not a BaseAdvertFrame.
	 */
	public final BaseAdvertFrame getSelectedFrame() {
		return (BaseAdvertFrame) desktopPane.getSelectedFrame();
	}


	/**
	 * Chooses menu contents by the runtime type of panel: the shared popup actions, the issue
	 * actions, just createFile and print, or an empty menu. Types not listed also get an empty
	 * menu.
	 */
	public final JPopupMenu createPopupMenu(PopupTarget panel, Collection declarations) {

		if (panel instanceof AdvertisementFrame) {
			JPopupMenu menu = new JPopupMenu();
			for (Iterator iterator = popupActions.iterator(); iterator.hasNext();) {
				Action a = (Action) iterator.next();
				menu.add(a);
			}
			return menu;
		}
		if (panel instanceof AdvertSearchFrame) {
			JPopupMenu menu = new JPopupMenu();
			for (Iterator iterator = popupActions.iterator(); iterator.hasNext();) {
				Action a = (Action) iterator.next();
				menu.add(a);
			}
			return menu;
		}

		if (panel instanceof SearchResultDialog) {
			JPopupMenu menu = new JPopupMenu();
			menu.add(actionManager.getAction("createFile"));
			menu.add(actionManager.getAction("print"));

			return menu;
		}

		if (panel instanceof DatabaseSearchDialog) {
			return new JPopupMenu();
		}

		if (panel instanceof IssueAdsDialog) {
			JPopupMenu menu = new JPopupMenu();
			for (Iterator iterator = popupActions.iterator(); iterator.hasNext();) {
				Action a = (Action) iterator.next();
				menu.add(a);
			}
			return menu;
		}

		if (panel instanceof IssueListDialog) {
			JPopupMenu menu = new JPopupMenu();
			for (Iterator iterator = issueActions.iterator(); iterator.hasNext();) {
				Action a = (Action) iterator.next();
				menu.add(a);
			}
			return menu;
		}

		if (panel instanceof IssueInfoFrame) {
			JPopupMenu menu = new JPopupMenu();
			// Only IssueInfoFrame reads declarations, and it shows issue actions only when at
			// least one is selected, so callers must pass a non-null collection for it.
			if (declarations.size() > 0)
				for (Iterator iterator = issueActions.iterator(); iterator.hasNext();) {
					Action a = (Action) iterator.next();
					menu.add(a);
				}
			return menu;
		}

		if (panel instanceof ReportPanel) {
			return new JPopupMenu();
		}

		if (panel instanceof RubricAdvertFrame) {
			JPopupMenu menu = new JPopupMenu();
			for (Iterator iterator = popupActions.iterator(); iterator.hasNext();) {
				Action a = (Action) iterator.next();
				menu.add(a);
			}
			return menu;
		}

		return new JPopupMenu();
	}

	private List popupActions = new LinkedList();
	private List issueActions = new LinkedList();


	/**
	 * Only the "uploadDetails" name reads a file. Any other name, or any failure to open or parse
	 * the file, returns default AdvertisementOptions after printing the stack trace.
	 */
	private AdvertisementOptions loadPrintOptions(String paramName, final Integer kind) {
		final Settings settings = getSettings();
		String upd = paramName;
		if (upd.equals("uploadDetails")) {
			String fn;
			// Kind 0 uses the own-base file. Every other kind uses the KV file, and each falls
			// back to a fixed file name when the setting is null.
			if (kind.equals(0)) {
				fn = settings.getPrintOptionsUploadDetailsOwnBase();
				if (fn == null) fn = "printOptionsOwn.xml";
			} else {
				if ((fn = settings.getPrintOptionsUploadDetailsKvBase()) == null) {
					fn = "printOptionsKv.xml";
				}
			}

			try {
				FileInputStream fis = new FileInputStream(fn);

				try {
					org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
					String paramName1 = "encodingPrintOptionsUploadDetails";
					paramName1.equals("encodingPrintOptionsUploadDetails");
					// The file is decoded as UTF-8 whatever the encoding field holds.
					final org.jdom.Document doc = builder.build(new InputStreamReader(fis, "utf-8"));
					return new AdvertisementOptions(doc);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JDOMException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return new AdvertisementOptions();

	}


	private String rootElement;
	private String ownerName;
	private String ownDirectory;
	private String kvDirectory;

	public final String getOwnerName() {
		return ownerName;
	}

	public final String getRootElement() {
		return rootElement;
	}

	public final String getOwnDirectory() {
		return ownDirectory;
	}

	public final String getKvDirectory() {
		return kvDirectory;
	}

	// The folder an update unpacks into and where the next start reads the dumps: the parent of
	// the working folder.
	public final String getOwnerWorkingDirectory() throws IOException {
		return new File("..").getCanonicalPath();
	}

	/**
	 * Prefixes both directories with the given parent, for example parent "work" and "own" become
	 * "work/own" using the platform separator. Each call prefixes again, so a second call nests
	 * the path another level.
	 */
	public final void applyWorkingDirectory(String directory) {
		ownDirectory = new File(directory, ownDirectory).getPath();
		kvDirectory = new File(directory, kvDirectory).getPath();
	}

	public final int getIssueIndex() {
		return issueIndex;
	}

	private int issueIndex;
	private FormatRegistry issueRepository;

	@SneakyThrows
	public final void saveDocument(String name) {
		CryptoDescr descr = new CryptoDescr();
		descr.setVersion(rootElement);

		String hddId = HDDUid.getUid();

		// Ties the descriptor to this user and this disk's id, so the written file carries the
		// machine it was made on.
		descr.setAlgorithm(userId, hddId);
		descr.setCreationDate(Calendar.getInstance());

		final CipherKey key = new CipherKey(cipherKey.toCharArray());
		final EncryptOutputStream os;
		os = new EncryptOutputStream(name, key);
		try {


		XMLOutputter xo = new XMLOutputter();
		Writer writer = new OutputStreamWriter(os, encoding);


		xo.output(descr, writer);
			// The writer is closed inside try so its buffered characters are flushed into the
			// encrypting stream before finally closes that stream.
			writer.close();
		} finally {
			os.close();
		}
	}

	private String cipherKey;
	private String userId;
	private String company;
	public final String getCompany() {
		return company;
	}


	private Database session;
	private String encoding;

	private ActionRegistry actionManager;
	private Settings settings;

	@Override
	public final Map resolve(Query query, Collection selectedContent, Object cookie) {
		Map map = new HashMap();
		// ================================================ Панель Объявления (ActionPanel)
		if (query instanceof ActionPanel) {
			ActionPanel ad = (ActionPanel) query;
			Integer kind = ad.getKind();

			// Print options are loaded from disk on each resolve call, so edits to the file take
			// effect without a restart.
			AdvertisementOptions options = loadPrintOptions("uploadDetails", kind);

			final Collection declarations = new LinkedList();
			// Copies the selection so the actions keep their own list. Every selected item must be
			// a Declaration or the cast throws.
			for (Iterator iterator = selectedContent.iterator(); iterator.hasNext();) {
				Declaration declaration = (Declaration) iterator.next();
				declarations.add(declaration);
			}

			Declaration dec = null;
			// dec is the first selected declaration, or null when nothing is selected; the edit,
			// check and view actions receive it as is.
			if (declarations.size() > 0) {
				dec = (Declaration) declarations.iterator().next();
			}

			if (cookie != null) {
				// The cookie must be a Pair of an Integer model and an ActionPanel. Without a
				// cookie, no edit action is added.
				Pair descr = (Pair) cookie;
				Integer model = (Integer) descr.getFirst();
				final ActionPanel panel = (ActionPanel) descr.getSecond();

				// The edit action is offered only for panels of kind 0.
				if (ad.getKind() == 0) {
					map.put("editAdvInAdvTablePanel", new EditAdvAction(this, dec, ad, panel, model, controller));
				}
			}

            map.put("checkAdv", new CheckAdvAction(this, dec, kind, controller));
			map.put("viewAdv", new ViewAdvAction(this, dec, kind));

			// One PageFormat from settings is shared by both print actions built below.
			final PageFormat pageFormat = settings.getPageFormat();
            {
				final String caption = ((ActionPanel) query).getCaption();
				final String footer = ((ActionPanel) query).getFooter();
                    PrintAction a = new PrintAction(declarations, options, caption, footer, issueIndex, pageFormat);
                    a.putValue(Action.NAME, "Печать выделенных");
                    a.putValue(Action.SHORT_DESCRIPTION, "Распечатка выделенных в твблице объявлений");

                    map.put("printSelectedAdvertisements", a);
            }
            {

                final String caption = ((ActionPanel) query).getCaption();
                final String footer = ((ActionPanel) query).getFooter();
                PrintAction a = new PrintAction(declarations, options, caption, footer, issueIndex, pageFormat);
                a.putValue(Action.NAME, "Печать всех");
                a.putValue(Action.SHORT_DESCRIPTION, "Распечатка всех объявлений в таблице");
                map.put("printAllAdvertisements", a);
            }
		} else if (query instanceof ReportPanel) {
			map.put("print", getAction("print"));
		} else if (query instanceof SearchResultDialog) {
			map.put("print", getAction("print"));
		} else if (query instanceof CatalogTree) {
			map.put("removeIssue", getAction("removeIssue"));
		}
		return map;
	}

	/**
	 * Uses the arguments, not this frame's own fields. The dialog is returned modal but not shown,
	 * so the caller's setVisible call blocks until it is closed.
	 */
	public final JDialog createDialog(MainFrame mainFrame, AdvertisementCollections cols, Repository controller, int issueIndex) {
		ImportResultDialog dialog = new ImportResultDialog(mainFrame, cols, controller, issueIndex);
		dialog.setModal(true);
		return dialog;
	}


}
