/*
 * Times operations at DEBUG level on loggers named under the ch.veltavan.ivy.performance. prefix.
 * start() returns a handle whose start and finish log messages, and finish adds the time elapsed
 * since the handle was created. When DEBUG is off, the handle does nothing, so callers need no
 * level check.
 */
package ch.veltavan.log.performance;

import ch.veltavan.log.Logger;

public final class PerformanceLogger
{
  private final Logger logger;

  private PerformanceLogger(Logger logger)
  {
    this.logger = logger;
  }

  public static PerformanceLogger create(String name)
  {
    Logger logger = Logger.getLogger("ch.veltavan.ivy.performance." + name);
    return new PerformanceLogger(logger);
  }

  public Handle start()
  {
    // Decided once per handle: enabling DEBUG afterwards does not make an existing no-op handle
    // log.
    if (this.logger.isDebugEnabled())
    {
      return new DefaultHandle(this.logger);
    }
    return new NoOperationHandle();
  }

  public interface Handle
  {
    void start(String message, Object... arguments);

    void finish(String message, Object... arguments);
  }

  public static final class DefaultHandle implements Handle
  {
    private final Logger logger;
    private final long timeInMillis;

    private DefaultHandle(Logger logger)
    {
      this.logger = logger;
      this.timeInMillis = System.currentTimeMillis();
    }

    @Override
    public void start(String message, Object... arguments)
    {
      this.logger.debug(message, arguments);
    }

    @Override
    public void finish(String message, Object... arguments)
    {
      long durationInMillis = System.currentTimeMillis() - this.timeInMillis;
      // For a handle created at 1000 ms and finished at 1250 ms, "Loading" logs as "Loading took
      // 250ms".
      this.logger.debug(message + " took " + durationInMillis + "ms", arguments);
    }
  }

  public static final class NoOperationHandle implements Handle
  {
    @Override
    public void start(String message, Object... arguments)
    {
      // Logger is not enabled for DEBUG!
    }

    @Override
    public void finish(String message, Object... arguments)
    {
      // Logger is not enabled for DEBUG!
    }
  }

}
