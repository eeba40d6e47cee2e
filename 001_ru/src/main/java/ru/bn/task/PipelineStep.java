package ru.bn.task;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**<p>Шаг конвейера задач: получает контекст от предыдущего шага
 * и отдает свой результат следующему.</p>
 */
public abstract class PipelineStep extends TaskWorker
{
  /**<p>передает шагу все значения из контекста</p>
   *
   * @param _context
   */
  public final void applyContext(Map _context)
  {
    // _context must not be null, and every key must be a String or the cast below fails.
    Set keys = _context.keySet();
    Iterator names = keys.iterator();
    while (names.hasNext())
    {
      String name = (String)names.next();
      Object value = _context.get(name);
      // Values arrive in the map's iteration order, which a HashMap does not fix, so applyValue
      // must not rely on any order.
      applyValue(name, value);
    }
  }

  // ------------------------------------------------------------------
  
  
  /**<p>возвращает выходную информацию, полученную при выполнении данного
   * шага</p>
   */
  public abstract Map getOutput();

  // ---------------------------------------------------------------------------

  
  /**<p>устанавливает указанное свойство шага</p>
   *
   * @param _name - имя свойства, которое меняется
   *
   * @param _value - новое значение свойства
   */
  public abstract void applyValue(String _name, Object _value);
  
  
  /**<p>признак того, что шаг инициализирован и может быть запущен</p>
   */
  public abstract boolean isInitialized();
  
  // ------------------------------------------------------------------------------
  
  
  /**<p>возвращает имя шага</p>
   */
  public abstract String getStepName();
}
