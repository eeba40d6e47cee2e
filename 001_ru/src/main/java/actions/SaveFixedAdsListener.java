package actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import ru.bn.e.d.advertisements.StoreWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.e.d.model.Repository;
import ru.bn.e.b.index.Declaration;
import ru.bn.phone.Pair;

// Сохранение исправленных пользователем объявлений и закрытие диалога

public final class SaveFixedAdsListener implements ActionListener {
    private ImportResultDialog dialog; // Диалог с результатами загрузки
    private Repository context; // Текущая база данных

    // Конструктор
    public SaveFixedAdsListener(ImportResultDialog aDialog, ImportResultDialog owner, Repository repository) {
        // Only the second dialog argument is kept. At the shown call site both arguments are the
        // same dialog.
        this.dialog = owner;
        this.context = repository;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // This is never null. It is empty outside mode 0, and then nothing is stored.
        Collection collection = dialog.getFixedAdvertisements();  // Формирование коллекции из исправленных объявлений

        if (collection.size() > 0) {  // Если есть хотя бы одно исправленное объявление, сохраняем
            Collection events = new LinkedList(); // Создание списка пар для сохранения
            for (Object item : collection) { // Цикл по полученным элементам
                // Every visible item must be a Declaration. Otherwise the cast throws before any
                // worker is created, and the dialog stays open.
                Declaration decl = (Declaration) item; // Получение экземпляра
                // StoreWorker receives each declaration paired with its listeners.
                Pair pair = new Pair(decl, decl.getListeners());
                events.add(pair);
            }

            // Формирование нового процесса
            StoreWorker worker = new StoreWorker(events, context);
            TaskDialog processDialog = new ProcessProgressDialog(worker);

            MainFrame owner = dialog.getMainFrame(); // Получение главного окна

            // Задание параметров окна
            processDialog.enableAutoStart(); // Включение "автостарта"
            // With auto-start enabled, saving begins as soon as the progress dialog is shown.
            processDialog.setPauseVisible(true); // Включение паузы
            processDialog.setTitle("Сохранение исправленных объявлений"); // Задание заголовка
            processDialog.centerOn(owner); // Центрирование окна

            // Установка visible 
            processDialog.setVisible(true);
        }
        // The dialog is disposed whether or not anything was saved.
        dialog.dispose(); // Закрытие диалога

    }

}
