package ru.bn.e.d.view;

/**
 * Обработчик событий клавиатуры с таблицы.
 */
public interface KeyHandler {

  /**
   * Обрабатывает событие нажатия клавиши на таблице.
   *
   * @param e событие нажатия клавиши.
   */
  public void handleKey(KeyTableEvent e);

}
