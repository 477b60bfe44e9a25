/*
 * Sets a logger's level on construction and restores the previous level, possibly null, meaning
 * inherited, on close; suited to try-with-resources.
 */
package ch.veltavan.log;

import org.apache.log4j.Level;

public class TemporarySetLogLevel implements AutoCloseable
{
  private final Level originalLevel;
  private final org.apache.log4j.Logger logger;

  public TemporarySetLogLevel(org.apache.log4j.Logger logger, Level level)
  {
    this.logger = logger;
    this.originalLevel = logger.getLevel();
    logger.setLevel(level);
  }

  @Override
  public void close()
  {
    this.logger.setLevel(this.originalLevel);
  }
}
