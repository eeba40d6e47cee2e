/*
 * Coarse task states that TaskWorker.toStatus derives from a SwingWorker state plus its
 * cancellation and failure outcome.
 */
package ru.bn.task;

public enum TaskStatus
{
  PROCESSING,
 
  // ----------------------------------------------------
  
  
  DONE,
  
  // ----------------------------------------------------
  
  
  CANCELED,
  
  // ----------------------------------------------------
  
  
  CRASHED,
  
  // ----------------------------------------------------
  
  
  NOT_STARTED;
}
