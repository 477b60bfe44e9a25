/*
 * Tests that a PerformanceLogger handle writes a start line and a "took Nms" line at DEBUG to the
 * ch.veltavan.ivy.performance category. A handle started while that category was at INFO stays
 * silent.
 */
package ch.veltavan.log.performance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.veltavan.log.LogCapture;
import ch.veltavan.log.Logger;

import org.apache.log4j.Level;
import org.junit.jupiter.api.Test;

class PerformanceLoggerTest
{
  @Test
  void handleLogsStartAndDurationOnlyWhenDebugWasOnAtItsStart()
  {
    Logger category = Logger.getLogger("ch.veltavan.ivy.performance");
    try (LogCapture capture = new LogCapture(category, null))
    {
      category.setLevel(Level.DEBUG);
      PerformanceLogger.Handle handle = PerformanceLogger.create("test").start();
      handle.start("load {0}", "orders");
      handle.finish("load {0}", "orders");

      category.setLevel(Level.INFO);
      PerformanceLogger.Handle off = PerformanceLogger.create("test").start();
      // Turning debug back on after start() does not revive this handle, because its logging was
      // decided when it started.
      category.setLevel(Level.DEBUG);
      off.start("hidden {0}", 1);
      off.finish("hidden {0}", 1);

      assertTrue(capture.text().matches("DEBUG\\|load orders\\|\nDEBUG\\|load orders took \\d+ms\\|\n"), capture.text());
    }
  }
}
