package ch.veltavan.log.example;

import ch.veltavan.log.DynamicLoggerConfig;
import ch.veltavan.log.Logger;
import ch.veltavan.log.TemporarySetLogLevel;
import ch.veltavan.log.performance.PerformanceLogger;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Shows the jobs of the library on the console, without a configuration file; the README tells how
 * to run it.
 */
public final class LoggingExample
{
  /**
   * Logs a few messages through the library.
   *
   * @param args not used
   * @throws InterruptedException if the pause of the timed step is interrupted
   */
  public static void main(String[] args) throws InterruptedException
  {
    // One console appender serves both configs below.
    ConsoleAppender console = ConsoleAppender.newBuilder().setName("example-console")
        .setLayout(PatternLayout.newBuilder().withPattern("%-5p %c{1} - %m%n%ex{1}").build()).build();
    Logger logger = Logger.getLogger(LoggingExample.class);
    DynamicLoggerConfig exampleConfig = DynamicLoggerConfig.create(logger).appender(console)
        .level(Level.DEBUG).additive(false).toConfig();
    // The performance handle logs into this category, so it needs its own DEBUG config for its
    // lines to show.
    DynamicLoggerConfig performanceConfig = DynamicLoggerConfig.create(Logger.getLogger("ch.veltavan.ivy.performance"))
        .appender(console).level(Level.DEBUG).additive(false).toConfig();
    exampleConfig.start();
    performanceConfig.start();

    logger.info("Hello {0}, you have {1} new messages", "Anna", 3);
    // Under a percent number format 0.93 prints as 93%.
    logger.warn("Disk {0} is {1,number,percent} full", "/data", 0.93);
    // The throwable comes before the arguments.
    logger.error("Could not read {0}", new FileNotFoundException("settings.xml (No such file)"), "settings.xml");
    logger.error(new IllegalStateException("Import failed", new IOException("Connection reset")));
    logger.debug(() -> "Built only because debug is on");
    // A config started with a level keeps it, so the temporary level goes on a child logger.
    Logger details = Logger.getLogger(LoggingExample.class.getName() + ".details");
    try (TemporarySetLogLevel quiet = new TemporarySetLogLevel(details, org.apache.log4j.Level.WARN))
    {
      details.debug(() -> "Not shown: the level is WARN in this block");
      // Inside the block getLevel gives WARN.
      details.warn("Level in the block: {0}", details.getLevel());
    }
    // After the block the level is null again; this debug line shows only through DEBUG inherited
    // from the example logger.
    details.debug("Level after the block: {0} (inherited)", details.getLevel());

    // The handle logs only if debug was on for the performance category when it was started.
    PerformanceLogger.Handle handle = PerformanceLogger.create("example").start();
    handle.start("Loading {0}", "orders");
    Thread.sleep(20);
    handle.finish("Loading {0}", "orders");

    // Stopping detaches the console appender from both loggers.
    exampleConfig.stop();
    performanceConfig.stop();
  }
}
