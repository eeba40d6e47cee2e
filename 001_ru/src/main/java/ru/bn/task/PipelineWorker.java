package ru.bn.task;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import ru.bn.g.failure.AppException;
import ru.bn.g.failure.PlainException;

/**
 * Runs the steps one after another on a background thread. A single semaphore permit holds each
 * step until it ends, and the steps' events are forwarded as pipeline progress and messages.
 */
public final class PipelineWorker extends TaskWorker implements PropertyChangeListener
{
  /*
   * ошибка или отмена дочернего шага отмечается флагом failed; doInBackground
   * проверяет его после завершения каждого шага и прерывает конвейер
   */
  
  // list of job in sequential order/ the ordered list
  private List steps;
 
  // ----------------------------------------------------
  
  
  private Map weights;
  
  // ----------------------------------------------------
  
  
  private Integer completedProgress = 0; // running sum
  
  // ----------------------------------------------------
  
  
  private Map carriedValues = new HashMap(); // контекст, передаваемый первому шагу
  
  // ----------------------------------------------------
  
  
  private PipelineStep activeStep;
  
  // ----------------------------------------------------
  
  
  private boolean cancellable;
  
  // ----------------------------------------------------
  
  
  private int lastIndex;
  
  // ----------------------------------------------------
  
  
  private Object result;
  
  // ----------------------------------------------------
  
  
  private Boolean failed = false;
  
  // ----------------------------------------------------
  
  
  private String errorMessage;
  
  // ----------------------------------------------------
  
  
  private Semaphore permit;
  
  // ----------------------------------------------------
  
  
  private PipelineWorker(List _steps, List _stepWeights, boolean _weighted)
  {
    // One permit. doInBackground takes it before starting a step and then blocks on a second
    // acquire until propertyChange releases it.
    permit = new Semaphore(1);
    this.steps = _steps;

    // steps must be assigned first, because the weights are computed from it. The shares are
    // always equal: 3 steps get 33 each, so the total tops out at 99. An empty list throws
    // ArithmeticException here.
    weights = computeWeights(null);
    cancellable = false;

    
    Iterator iSteps = _steps.iterator();
    while (iSteps.hasNext())
    {
      ((PipelineStep)iSteps.next()).addPropertyChangeListener(this);
    }
    // Identifies the last step, whose output becomes the result. An empty list would give -1.
    lastIndex = _steps.size() - 1;
  }
  
  // ----------------------------------------------------

  
  public PipelineWorker(List _steps)
  {
    this(_steps, null, false);
  }

  // ----------------------------------------------------

  
  /**<p>распределяет проценты общего прогресса между шагами конвейера</p>
   */
  private Map computeWeights(List _weightData)
  {
    int scaleWeight = 100;
    Integer allocated = new Integer(0);
    Map givenWeights = new HashMap();
    
    if (_weightData != null)
    {
      Iterator weights = _weightData.iterator();
      while (weights.hasNext())
      {
        Integer current = (Integer)weights.next();
        allocated = allocated + current;
      }
      // Missing or zero weights share the remainder, divided by the number of given weights. For
      // example, [50, 0, 0] leaves 50, and 50/3 gives 50, 16, 16.
      if (allocated < scaleWeight)
      {
        int unassigned = scaleWeight - allocated;
        Integer estimatedWeight = new Integer(unassigned / _weightData.size());
        Iterator iStepWeights = _weightData.iterator();
        
        Iterator iSteps = steps.iterator();
        while (iSteps.hasNext())
        {
          PipelineStep current = (PipelineStep)iSteps.next();
          
          Integer stepWeight;
          if (iStepWeights.hasNext()) stepWeight = (Integer)iStepWeights.next();
          else stepWeight = new Integer(0);
          
          if (stepWeight.equals(new Integer(0)))
          {
            givenWeights.put(current, estimatedWeight);
          }
          else givenWeights.put(current, stepWeight);
        }
      }
      else
      {
        // When the total reaches 100 or more, weights are scaled down and zero stays zero. For
        // example, [60, 60, 0] with a total of 120 gives 50, 50, 0.
        Iterator iStepWeights = _weightData.iterator();
        
        Iterator iSteps = steps.iterator();
        while (iSteps.hasNext())
        {
          PipelineStep current = (PipelineStep)iSteps.next();
          
          Integer stepWeight;
          if (iStepWeights.hasNext()) stepWeight = (Integer)iStepWeights.next();
          else stepWeight = new Integer(0);
          
          if (stepWeight.equals(new Integer(0)))
          {
            givenWeights.put(current, new Integer(0));
          }
          else givenWeights.put(current, new Integer(stepWeight * 100 / allocated));
        }
      }
    }
    else
    {
      // Integer division drops the remainder: 3 steps get 33 each.
      int weight = 100 / steps.size();
      Iterator iSteps = steps.iterator();
      while (iSteps.hasNext())
      {
        PipelineStep current = (PipelineStep)iSteps.next();
        givenWeights.put(current, new Integer(weight));
      }
    }
    return givenWeights;
  }
  
  
  @Override
  public final boolean isReady()
  {
    return true;
  }
  
  // ----------------------------------------------------
  
  
  /**<p>Runs the pipeline steps in order. After a step is run waits for it to complete
   * and fires a property change event for progress</p>
   *
   * @throws AppException - in the case if a problemm has occured during the
   * 	pipeline worker process
   */
  @Override
  protected final Object doInBackground() throws AppException
  {
    // The first step receives carriedValues; every later step receives the previous step's output.
    Map values = carriedValues;
    Iterator iSteps = steps.iterator();

    // выполняем итерацию по объектам задач (шагов)
    while (iSteps.hasNext())
    {
      // This local hides the field. The field activeStep is set only in propertyChange.
      PipelineStep activeStep = (PipelineStep)iSteps.next();
      
      // The context is applied before the check, so a step can become initialized from it.
      activeStep.applyContext(values); // place state of the application in the task object
      if (!activeStep.isInitialized()) throw new AppException("Не инициализирован объект класса PipeWorker: " + activeStep.getStepName());

      try
      {
        // Takes the free permit. execute() returns immediately, and the second acquire below waits
        // until propertyChange releases the permit on DONE, CANCELED or CRASHED.
        permit.acquire();
        activeStep.execute();
        
        firePropertyChange(TaskWorker.messageProperty, null, activeStep.getStepName());
        // ожидание завершения шага: разрешение возвращается в propertyChange
        permit.acquire();
      }
      catch (InterruptedException ie)
      {
        throw new AppException("Произошла ошибка. Процесс прерван");
      }
      
      // do we have to terminate
      if (isFailed())
      {
        // failed is set by propertyChange on CRASHED, or on CANCELED when cancelIfCancellable
        // throws.
        throw new AppException(errorMessage);
      }
      else if (isCancelled())
      {
        firePropertyChange(TaskWorker.messageProperty, null, "процесс прерван");
        // result is still null unless the last step has already completed.
        return result;
      }
      
      // выход текущего шага становится контекстом следующего
      values = activeStep.getOutput();

      // fire a property change to update the overall completed %
      firePropertyChange(TaskWorker.progressProperty, null, completedProgress);
      // Gives back the permit taken by the second acquire, so the next step's first acquire does
      // not wait.
      permit.release();
    }
    return result;
  }
  
  // ------------------------------------------------------
  
  
  public final boolean isActiveReady()
  {
    // Reflects the step last reported as PROCESSING or NOT_STARTED. Before any report, the answer
    // is true.
    if (activeStep != null)
    {
    	return activeStep.isReady();
    }  
      else return true;
  }
  
  // ------------------------------------------------------
  
  
  /**<p>пересчитывает прогресс шага в общий прогресс конвейера</p>
   */
  private int computeProgress(PipelineStep _task, int _propValue)
  {
    // For example, with 33 already completed, a step weight of 33 and step progress 50, the result
    // is 33 + 50*33/100 = 49.
    int result = completedProgress.intValue();
    result += _propValue * ((Integer)weights.get(_task)).intValue() / 100;
    return result;
  }
  
  // ------------------------------------------------------
  
  
  /**<p>returns whether the background task can be cancelled</p>
   */
  @Override
  public final boolean isCancellable()
  {
    // cancellable is set only in the constructor, so this returns false. cancelIfCancellable therefore
    // throws, and a cancelled step is recorded as a failure.
    return cancellable;
  }
  
  // ------------------------------------------------------


  /**<p>отслеживает изменения состояния, прогресса и сообщений шагов конвейера</p>
   */
  @Override
  public final void propertyChange(PropertyChangeEvent _event)
  {
    Object source = _event.getSource();
    // Only events from steps are handled. SwingWorker delivers them on the event thread, while
    // doInBackground waits on its own thread.
    if (source instanceof PipelineStep)
    {
      PipelineStep task = (PipelineStep)source;
      String propName = _event.getPropertyName();
      
      if (propName.equals(TaskWorker.stateProperty))
      {
        StateValue newState = (StateValue)_event.getNewValue();
 
        PipelineStep activeStep = task;
        // The step has already finished here, so the getResult() inside toStatus does not block.
        TaskStatus mytstat = TaskWorker.toStatus((TaskWorker)task, newState);
        
        if (TaskStatus.PROCESSING.equals(mytstat))
        {
          this.activeStep = activeStep;

          // fire a property change to update the overall completed % 
          firePropertyChange(TaskWorker.progressProperty, null, computeProgress(activeStep, 0));
          firePropertyChange(TaskWorker.messageProperty, null, this.activeStep.getStepName());
        }
        else if (TaskStatus.NOT_STARTED.equals(mytstat))
        {
          this.activeStep = activeStep;
        }
        else if (TaskStatus.DONE.equals(mytstat))
        {
          // Only the last step's output is kept as the pipeline result.
          if (activeStep.equals(steps.get(lastIndex)))
          {
            result = activeStep.getOutput();
          }
          // update the overall % complete
          completedProgress = completedProgress + (Integer)weights.get(activeStep);
          // fire a property change to update the overall completed %
          firePropertyChange(TaskWorker.progressProperty, null, completedProgress);
          // Reports the finished step at full progress to listeners of currentProgress.
          firePropertyChange("currentProgress", null, 100);
          
          // let the next task have the gate
          permit.release();
        }
        else if (TaskStatus.CANCELED.equals(mytstat))
        {
          try
          {
            // Checks the pipeline itself, not the step. The resulting PlainException marks the
            // whole pipeline as failed.
            cancelIfCancellable();
          }
          catch (PlainException pe)
          {
            setError("произошла ошибка. Прерван дочерний процесс");
            markFailed(true);
          }
          // let the next task have the gate
          permit.release();
        }
        else if (TaskStatus.CRASHED.equals(mytstat))
        {
          // A crashed step stops the pipeline. doInBackground sees failed once it regains the
          // permit.
          setError("произошла ошибка");
          markFailed(true);
          // let the next task have the gate
          permit.release();
        }
      }
      else if (propName.equals(TaskWorker.progressProperty))
      {
        // forward
        firePropertyChange("currentProgress", _event.getOldValue(), _event.getNewValue());
      }
      else if (propName.equals(TaskWorker.messageProperty))
      {
        // forward
        firePropertyChange("currentMessage", _event.getOldValue(), _event.getNewValue());
      }
    }
  }
  
  // ------------------------------------------------------

  
  private void setError(String _errorMessage)
  {
    // The message is written before markFailed, so doInBackground finds it when it throws.
    synchronized (this)
    {
      errorMessage = _errorMessage;
    }
  }
  
  // ------------------------------------------------------
  
  
  private void markFailed(boolean _d)
  {
    synchronized (failed)
    {
      failed = true;
    }
  }
  
  // ------------------------------------------------------
  
  
  private boolean isFailed()
  {
    synchronized (failed)
    {
      return failed.booleanValue();
    }
  }
}
