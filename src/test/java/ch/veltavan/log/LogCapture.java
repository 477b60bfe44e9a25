package ch.veltavan.log;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Test helper: a started {@link DynamicLoggerConfig} with additive(false) that writes a logger's
 * events as "LEVEL|message|throwable message" lines into a string.
 */
public final class LogCapture implements AutoCloseable
{
  private final StringWriter writer = new StringWriter();
  private final DynamicLoggerConfig config;

  /**
   * @param logger the logger to capture
   * @param level the level the config keeps, or null to leave the level to the test
   */
  public LogCapture(org.apache.log4j.Logger logger, Level level)
  {
    // The name holds the logger name, so captures of different loggers get different appender
    // names.
    WriterAppender appender = WriterAppender.newBuilder().setName("capture-" + logger.getName())
        .setTarget(this.writer)
        .setLayout(PatternLayout.newBuilder().withPattern("%p|%m|%ex{short.message}\n").build()).build();
    // Not additive, so events stay out of ancestor appenders. A throwable adds only its message
    // after the second bar, e.g. "ERROR|error 8|boom".
    DynamicLoggerConfig.Builder builder = DynamicLoggerConfig.create(logger).appender(appender).additive(false);
    // With a null level the test sets the level itself through setLevel.
    this.config = (level == null ? builder : builder.level(level)).toConfig();
    this.config.start();
  }

  /**
   * @return what was written so far
   */
  public String text()
  {
    return this.writer.toString();
  }

  @Override
  public void close()
  {
    // Stopping detaches the appender; later events no longer reach the writer.
    this.config.stop();
  }
}
