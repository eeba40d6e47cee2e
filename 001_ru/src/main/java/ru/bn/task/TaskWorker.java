/*
 * Base background task on SwingWorker that adds a cancellation gate, a blocking result accessor
 * and a mapping from SwingWorker states to TaskStatus. Subclasses supply isCancellable and
 * isReady; cancelIfCancellable either cancels or throws PlainException. toStatus is static, so a
 * listener can classify another task's state event; it reads the outcome through getResult only
 * for DONE, when get no longer waits.
 */
package ru.bn.task;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import ru.bn.g.failure.PlainException;

/**<p>Базовая фоновая задача на основе <i>SwingWorker</i>.</p>
 */
public abstract class TaskWorker extends SwingWorker
{
  /**<p>возвращает результат выполнения задачи, ожидая его при необходимости</p>
   *
   */
  public final synchronized Object getResult() throws InterruptedException, ExecutionException
  {
    // SwingWorker.get blocks until doInBackground ends and rethrows its exception wrapped in
    // ExecutionException; synchronized makes concurrent callers wait on this object in turn.
    return get();
  }
  
  // ----------------------------------------------------
  
  
  
  /**<p>если возвращает true, {@link #cancelIfCancellable()} отменяет задачу</p>
   */
  public abstract boolean isCancellable();

  // ----------------------------------------------------
  
  
  public final void cancelIfCancellable() throws PlainException
  {
    if (isCancellable())
    {
      // false lets a running doInBackground go on without interrupting its thread; the task still
      // counts as cancelled, and a later get throws CancellationException.
      cancel(false);
    }
    else throw new PlainException();
  }

  // ----------------------------------------------------

  /**<p>обходит зарегистрированных получателей промежуточных данных,
   * ничего им не передавая</p>
   *
   * @param _dataChunk
   */
  @Override
  protected final void process(List _dataChunk)
  {
    for (Object listener : pending)
    {
    }
  }

  // ----------------------------------------------------
  
  
  public static TaskStatus toStatus(TaskWorker _task, StateValue _value)
  {
    if (_value.equals(StateValue.DONE))
    {
      // Checked before getResult because get on a cancelled task throws CancellationException,
      // which neither catch below handles.
      if (_task.isCancelled()) return TaskStatus.CANCELED;
      
      try
      {
        _task.getResult();
      }
      catch (InterruptedException ie)
      {
        ie.printStackTrace();
      }
      catch (ExecutionException ee)
      {
        ee.printStackTrace();
        // An exception thrown from doInBackground arrives wrapped here, so a failed task maps to
        // CRASHED, not DONE.
        return TaskStatus.CRASHED;
      }
      
      return TaskStatus.DONE;
    }
    else if (_value.equals(StateValue.PENDING))
    {
      return TaskStatus.NOT_STARTED;
    }
    else if (_value.equals(StateValue.STARTED))
    {
      return TaskStatus.PROCESSING;
    }
    return TaskStatus.DONE;
  }
  
  // ----------------------------------------------------
  
  
  // имена свойств, об изменении которых извещаются слушатели
  public static String stateProperty = "state";
  
  // ----------------------------------------------------
  
  public static String progressProperty = "progress";
  
  // ----------------------------------------------------
  
  public static String messageProperty = "message";
  
  // ----------------------------------------------------
  
  public static String progressProductProperty = "progressProduct";
  
  // ----------------------------------------------------
  
  
  /**<p>признак готовности задачи к выполнению</p>
   */
  public abstract boolean isReady();

  // ---------------------------------------------------------
  
  
  /**<p>перечисление тех объектов, которые хотят получать
   * промежуточные данные фоновой задачи</p>
   */
  private Collection pending = new HashSet();
}
