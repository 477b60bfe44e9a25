/*
 * Tests that TemporarySetLogLevel sets a logger's level for a try-with-resources block and
 * restores the previous level on close. This holds for an explicit WARN and for an unset,
 * inherited level, and also when the block throws.
 */
package ch.veltavan.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.log4j.Level;
import org.junit.jupiter.api.Test;

class TemporarySetLogLevelTest
{
  @Test
  void levelHoldsInTheBlockAndIsRestoredAfterItAlsoWhenInheritedOrWhenTheBlockThrows()
  {
    Logger logger = Logger.getLogger("test.temporary");
    logger.setLevel(Level.WARN);
    try (TemporarySetLogLevel temporary = new TemporarySetLogLevel(logger, Level.DEBUG))
    {
      assertEquals(Level.DEBUG, logger.getLevel());
    }
    assertEquals(Level.WARN, logger.getLevel());

    Logger child = Logger.getLogger("test.temporary.child");
    assertThrows(IllegalStateException.class, () ->
    {
      try (TemporarySetLogLevel temporary = new TemporarySetLogLevel(child, Level.DEBUG))
      {
        assertTrue(child.isDebugEnabled());
        throw new IllegalStateException("block failed");
      }
    });
    // The child had no level of its own, so it is null again and debug follows the parent's WARN.
    assertNull(child.getLevel());
    assertFalse(child.isDebugEnabled());
  }
}
