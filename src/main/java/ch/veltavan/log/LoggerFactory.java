package ch.veltavan.log;

public class LoggerFactory implements org.apache.log4j.spi.LoggerFactory
{

  /**
   * creates an ivy logger instance
   *
   * @see org.apache.log4j.spi.LoggerFactory#makeNewLoggerInstance(java.lang.String)
   */
  @Override
  public org.apache.log4j.Logger makeNewLoggerInstance(String name)
  {
    // Makes log4j build this class, which Logger.getLogger relies on for its cast.
    return new Logger(name);
  }
}
