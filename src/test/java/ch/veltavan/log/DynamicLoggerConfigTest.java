/*
 * Tests DynamicLoggerConfig through LogCapture and its builder. A started config with
 * additive(false) keeps its level and appender when the log4j context is reconfigured, and it
 * stops writing once stopped. The builder refuses a null logger, appender or level with a message
 * that names the parameter.
 */
package ch.veltavan.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

class DynamicLoggerConfigTest
{
  @Test
  void additivityLevelAndAppenderHoldAcrossAReloadUntilStop()
  {
    Logger parent = Logger.getLogger("test.dynamic");
    Logger child = Logger.getLogger("test.dynamic.child");
    try (LogCapture parentCapture = new LogCapture(parent, null))
    {
      // This capture sits outside try-with-resources so that it can be closed midway, before the
      // error call.
      LogCapture childCapture = new LogCapture(child, Level.DEBUG);
      child.debug("before reload {0}", 1);
      // additive(false) keeps the child's events out of the parent's appender.
      assertEquals("", parentCapture.text());

      ((org.apache.logging.log4j.core.Logger) LogManager.getLogger(child.getName())).getContext().reconfigure();
      child.debug("after reload {0}", 2);
      childCapture.close();
      child.error("after stop");

      // The error logged after stop does not reach the child capture.
      assertEquals("DEBUG|before reload 1|\nDEBUG|after reload 2|\n", childCapture.text());
    }
  }

  @Test
  void builderRefusesNullParameters()
  {
    DynamicLoggerConfig.Builder builder = DynamicLoggerConfig.create(Logger.getLogger("test.dynamic.nulls"));
    assertEquals("Parameter 'logger' must not be null",
        assertThrows(IllegalArgumentException.class, () -> DynamicLoggerConfig.create(null)).getMessage());
    assertEquals("Parameter 'appender' must not be null",
        assertThrows(IllegalArgumentException.class, () -> builder.appender(null)).getMessage());
    assertEquals("Parameter 'level' must not be null",
        assertThrows(IllegalArgumentException.class, () -> builder.level(null)).getMessage());
  }
}
