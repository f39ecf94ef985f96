package oracle.oc4j.admin.jmx.client;

/**
 * A pooled thread that runs the Runnables handed to it, one at a time.
 * Instances come from {@link ThreadPool#getThread()}.
 */
public interface ConfigurableThread
{
  /**
   * Runs the runnable on this thread.
   */
  public void start(Runnable runnable);

  /**
   * @return true while a Runnable is being run
   */
  public boolean isExecutingRunnable();

  /**
   * Interrupts the Runnable being run, if any.
   */
  public void interruptCurrentRunnable();

  /**
   * Waits until the current Runnable has completed.
   */
  public void waitForRunnableToComplete() throws InterruptedException;

  /**
   * Waits at most timeout ms (0: no limit) for the current Runnable to complete.
   */
  public void waitForRunnableToComplete(long timeout) throws InterruptedException;
}
