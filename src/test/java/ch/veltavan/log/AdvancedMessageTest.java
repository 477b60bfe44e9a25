/*
 * Checks AdvancedMessage.format: text without arguments comes back as given, and a pattern that
 * cannot be expanded comes back raw while a warning is captured.
 */
package ch.veltavan.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;

class AdvancedMessageTest
{
  @Test
  void formatKeepsTextWithoutArgumentsAndReturnsAnInvalidPatternRawWithAWarning()
  {
    // With no arguments, the quotes and braces are kept as written rather than read as pattern
    // syntax.
    assertEquals("it's {0} '{x}'", AdvancedMessage.format("it's {0} '{x}'"));
    try (LogCapture capture = new LogCapture(Logger.getLogger(AdvancedMessage.class), Level.WARN))
    {
      assertEquals("open {0", AdvancedMessage.format("open {0", 1));
      assertTrue(capture.text().startsWith("WARN|Could not expand formated log message 'open {0'|"), capture.text());
    }
  }
}
