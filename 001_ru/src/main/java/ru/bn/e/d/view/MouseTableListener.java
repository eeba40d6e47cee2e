package ru.bn.e.d.view;

/**
 * Обработчик событий мыши на таблице.
 */
public interface MouseTableListener {
  /**
   * Row and column come from the event's point, in view indices.
   */
  public void onClick(MouseTableEvent event);

  public void onRelease(MouseTableEvent event);

  public void onPress(MouseTableEvent event);
}
