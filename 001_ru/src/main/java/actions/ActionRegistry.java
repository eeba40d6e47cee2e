/*
 * Holds one map from string keys to Swing Action objects, each built once around the MainFrame
 * given to the first getInstance call. The instance is created lazily. Later calls return it and
 * ignore their argument, so a key yields the same Action object for the life of the program.
 */
package actions;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

final class ActionRegistry {
  /**
   * This is a HashMap, so getAllActions returns the actions in hash order, not in insertion order.
   */
  private Map actions = new HashMap();

  private ActionRegistry(MainFrame mainFrame) {
    actions.put("exit", new ru.bn.e.d.actions.ExitAction(mainFrame));
    actions.put("print", new ru.bn.e.d.actions.PrintReportAction(mainFrame));
    actions.put("createFile", new ru.bn.e.d.actions.ExportToFileAction(mainFrame));
    actions.put("ownUpload", new ru.bn.e.d.actions.OwnAdsAction(mainFrame));
    actions.put("kvUpload", new ru.bn.e.d.actions.ImportAdsAction(mainFrame));
    actions.put("add", new ru.bn.e.d.actions.AddAdvertisementAction(mainFrame));
    actions.put("edit", new ru.bn.e.d.actions.FindAndChangeAction(mainFrame));
    actions.put("report", new ru.bn.e.d.actions.ReportByNumberAction(mainFrame));
    actions.put("issuesContent", new ru.bn.e.d.actions.ShowIssueNumbersAction(mainFrame));
    actions.put("addAdvertisement", new ru.bn.e.d.actions.EditSelectedAdvertisementAction(mainFrame));
    actions.put("editAdvertisement", new ru.bn.e.d.actions.ChangeAction(mainFrame));
    actions.put("deleteAdvertisement", new ru.bn.e.d.actions.DeleteAdvertisementAction(mainFrame));
    actions.put("rubricChange", new ru.bn.e.d.actions.CopyToRubricAction(mainFrame));
    actions.put("public", new ru.bn.e.d.actions.PublishAdvertisementsAction(mainFrame));
    actions.put("kvSearch", new ru.bn.e.d.actions.SearchAdsAction(mainFrame));
    actions.put("kvDeleteOld", new ru.bn.e.d.actions.DeleteOldRequestsAction(mainFrame));
    actions.put("createArchive", new ru.bn.e.d.actions.CreateArchiveAction(mainFrame));
    actions.put("fonts", new ru.bn.e.d.actions.FontsAction(mainFrame));
    actions.put("issues", new ru.bn.e.d.actions.NewIssueAction(mainFrame));
    actions.put("bn.ra.phones", new ru.bn.e.d.actions.PhoneListAction(mainFrame));
    actions.put("update", new ru.bn.e.d.actions.InstallUpdateAction(mainFrame));
    actions.put("bn.ra.firmes", new ru.bn.e.d.actions.ObjectListAction(mainFrame));
    // A relative path, which java.io.File resolves against the process's working directory.
    File file = new File("Help/InfoBN.hs");
    actions.put("help", new ru.bn.e.d.actions.HelpAction("Справка по программе", file, mainFrame));
    actions.put("baseOptions", new ru.bn.e.d.actions.DatabaseSettingsAction(mainFrame));
    actions.put("exportPath", new ru.bn.e.d.actions.ExportPathAction(mainFrame));
    actions.put("removeIssue", new ru.bn.e.d.actions.DeleteIssueAction(mainFrame));
    actions.put("oldInfoBNBaseUpload", new ru.bn.e.d.actions.LoadOldBaseAction(mainFrame));
    actions.put("about", new ru.bn.e.d.actions.AboutAction(mainFrame));
    actions.put("unbindAdvertisements", new ru.bn.e.d.actions.TakeAdsFromNumbersAction(mainFrame));
    actions.put("addIssue", new ru.bn.e.d.actions.AddIssueAction(mainFrame));
    actions.put("removeIssue", new ru.bn.e.d.actions.DeleteIssueAction(mainFrame));
    actions.put("renameIssue", new ru.bn.e.d.actions.RenameIssueAction(mainFrame));
    actions.put("regCode", new ru.bn.e.d.actions.RegistrationFileAction(mainFrame));

    // Both print-options entries use one action class and differ only in the integer passed to it.
    actions.put("printOptionsOwn", new ru.bn.e.d.actions.PrintAdsAction(mainFrame, 0));
    actions.put("printOptionsKv", new ru.bn.e.d.actions.PrintAdsAction(mainFrame, 1));

    actions.put("printOptionsPageFormat", new ru.bn.e.d.actions.PageSetupAction(mainFrame));
  }

  private static ActionRegistry instance;

  /**
   * Returns null for a key that was never put.
   */
  public final Action getAction(String name) {
    return (Action) actions.get(name);
  }

  public static ActionRegistry getInstance(MainFrame root) {
    // Only the root of the call that creates the instance is used. If that root is null, every
    // action receives null.
    if (instance == null) instance = new ActionRegistry(root);
    return instance;
  }

  /**
   * Returns the map's values view, which reflects the registry's current contents.
   */
  public final Collection getAllActions() {
    return this.actions.values();
  }
}
