package actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.conversion.Converter;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;

// Действие для изменения объявлений
public final class EditAdvAction extends AbstractAction {
    private MainFrame frame;  // Объявление переменных - фрейма
    private Declaration advert;  // Объявление переменных - объявлений
    private Integer rowIndex; // Объявление переменных - индекса
    private ActionPanel sourcePanel;  // Объявление переменных - сорс панели
    private ActionPanel targetTable;  // Объявление переменных - целевой таблицы
    private Converter displayer;  // Объявление переменных - конвертера

    // конструктор 
    public EditAdvAction(final MainFrame owner, final Declaration anObject, final ActionPanel sourcePanelk, 
                            final ActionPanel targetTablek, final Integer integer, final Converter converter) {
        super(); // Вызов родительского конструктора
        frame = owner;
        advert = anObject;
        sourcePanel = sourcePanelk;
        targetTable = targetTablek;
        rowIndex = integer;
        displayer = converter;

        // Настройка действия
        putValue(Action.NAME, "Изменить"); 
        putValue(Action.SHORT_DESCRIPTION, 
            "Просмотр объявления с возможностью его редактирования");
        
        // Полчение Large и Small иконок для дейсвтия 
    
        File smallIconFile = new File("data//images//icons//change.png");
        // The relative path resolves against the working directory. A missing file yields an icon
        // with no image rather than an error.
        String smallIconPath = smallIconFile.getAbsolutePath();
        
        putValue(Action.SMALL_ICON, new ImageIcon(smallIconPath));
        
        File largeIconFile = new File("data//images//icons//change_24.png");
        String largeIconPath = largeIconFile.getAbsolutePath();

        // "SwingLargeIconKey" is the string value of Action.LARGE_ICON_KEY, the 24-pixel variant.
        putValue("SwingLargeIconKey", new ImageIcon(largeIconPath));

    }
     // Обработчик событий 
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // With no advertisement the action does nothing. Otherwise sourcePanel and targetTable
        // must be non-null, because both are dereferenced below.
        if (advert != null) {
            // The fourth argument is null. The result's first element is the edited declaration,
            // or null when the dialog produced none.
            Pair pair = AnnouncementDialog.edit(
                frame.getSession(), 
                advert, 
                null, 
                advert.getRepository(), 
                sourcePanel.getKind(), 
                displayer, 
                frame);
                
            Declaration declaration = (Declaration) pair.getFirst();
            // When no declaration comes back, neither panel changes.
            if (declaration != null) {
                // The issues chosen in the editor go with the advert to its save.
                declaration.addListeners((Collection) pair.getSecond());
                // The edited copy is added to the target first, and then the edited row, the
                // source panel's one selected row, is taken out of the source.
                targetTable.addItem(declaration);
                sourcePanel.setSelectedIndex(sourcePanel.itemView.getSelectedRowIndices()[0]);
            }
        }
    }
}
