/*
 * Tests Logger against a LogCapture that writes "LEVEL|message|throwable message" lines. Lookup
 * gives one instance per name and refuses a name already held by a plain log4j logger. Arguments
 * are expanded and a throwable is attached. Disabled levels and debug suppliers are skipped. Made
 * loggers are listed, and the execution stack is logged only at debug. Each test uses its own
 * category, so levels and captures stay apart.
 */
package ch.veltavan.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.apache.log4j.Level;
import org.junit.jupiter.api.Test;

class LoggerTest
{
  @Test
  void gettersGiveOneLoggerOfThisLibraryPerNameAndRefuseAPlainOne()
  {
    Logger logger = Logger.getLogger("test.get");
    assertSame(logger, Logger.getLogger("test.get"));
    // getLogger(Class) and getClassLogger return the same instance, named after the class.
    assertSame(Logger.getLogger(LoggerTest.class), Logger.getClassLogger(LoggerTest.class));
    assertEquals(LoggerTest.class.getName(), Logger.getClassLogger(LoggerTest.class).getName());
    assertEquals("ch.veltavan.log", Logger.getPackageLogger(LoggerTest.class).getName());

    // A plain log4j logger made first under this name makes the lookup of this library's Logger
    // fail.
    org.apache.log4j.Logger.getLogger("test.get.plain");
    RuntimeException refused = assertThrows(RuntimeException.class, () -> Logger.getLogger("test.get.plain"));
    assertEquals("Ivy Logger could not be created for category: test.get.plain", refused.getMessage());
  }

  @Test
  void levelMethodsExpandArgumentsAttachTheThrowableAndSkipDisabledLevels()
  {
    Logger logger = Logger.getLogger("test.levels");
    try (LogCapture capture = new LogCapture(logger, org.apache.logging.log4j.Level.DEBUG))
    {
      Exception boom = new IllegalStateException("boom");
      logger.debug("debug {0}", 1);
      // The throwable comes before the arguments, and only its message shows after the last bar,
      // as %ex{short.message} prints it.
      logger.debug("debug {0}", boom, 2);
      logger.info("info {0}", 3);
      logger.info("info {0}", boom, 4);
      logger.warn("warn {0} {1}", 5, "x");
      logger.warn("warn {0}", boom, 6);
      logger.error("error {0}", 7);
      logger.error("error {0}", boom, 8);
      logger.fatal("fatal {0}", 9);
      logger.fatal("fatal {0}", boom, 10);
      logger.log(Level.INFO, "log {0}", 11);
      logger.log(Level.ERROR, "log {0}", boom, 12);
      // TRACE is below the capture's DEBUG level, so neither TRACE call appears in the expected
      // text.
      logger.log(Level.TRACE, "hidden {0}", 13);
      logger.log(Level.TRACE, "hidden {0}", boom, 14);

      assertEquals("DEBUG|debug 1|\nDEBUG|debug 2|boom\nINFO|info 3|\nINFO|info 4|boom\n"
          + "WARN|warn 5 x|\nWARN|warn 6|boom\nERROR|error 7|\nERROR|error 8|boom\n"
          + "FATAL|fatal 9|\nFATAL|fatal 10|boom\nINFO|log 11|\nERROR|log 12|boom\n", capture.text());
    }
  }

  @Test
  void objectFormsLogTheCauseChainOfAThrowableAndOtherObjectsAsTheyAre()
  {
    Logger logger = Logger.getLogger("test.causes");
    try (LogCapture capture = new LogCapture(logger, org.apache.logging.log4j.Level.INFO))
    {
      // Three-level cause chain whose innermost IOException has no message.
      Exception chain = new RuntimeException("outer", new IllegalStateException("inner", new IOException()));
      logger.error(chain);
      logger.warn(chain);
      logger.info(chain);
      // The cast selects the object form, which logs the string as is without expanding {0}.
      logger.error((Object) "as is {0}");

      // The message lists each cause on its own line, messages ending in a colon and the
      // messageless IOException shown by its class name, while the throwable column still shows
      // "outer".
      String text = "outer:\ninner:\njava.io.IOException|outer\n";
      assertEquals("ERROR|" + text + "WARN|" + text + "INFO|" + text + "ERROR|as is {0}|\n", capture.text());
    }
  }

  @Test
  void debugSupplierIsCalledOnlyWhenDebugIsOn()
  {
    Logger logger = Logger.getLogger("test.supplier");
    try (LogCapture capture = new LogCapture(logger, null))
    {
      // The capture is made without a level, so setLevel on the logger decides what is enabled.
      logger.setLevel(Level.INFO);
      // The supplier throws, so the test fails if it is called while debug is off.
      logger.debug(() ->
      {
        throw new AssertionError("supplier called while debug is off");
      });
      logger.setLevel(Level.DEBUG);
      // Supplied text is logged without pattern expansion.
      logger.debug(() -> "lazy {0} '{x}'");

      assertEquals("DEBUG|lazy {0} '{x}'|\n", capture.text());
    }
  }

  @Test
  void registeredLoggersListTheLoggersMadeSoFar()
  {
    Logger logger = Logger.getLogger("test.registered");
    // Getting the logger is enough to list both it and its category name.
    assertTrue(Logger.getRegisteredLoggers().contains(logger));
    assertTrue(Logger.getRegisteredCategories().contains("test.registered"));
  }

  @Test
  void executionStackIsLoggedIndentedOnlyAtDebug()
  {
    Logger logger = Logger.getLogger("test.stack");
    try (LogCapture capture = new LogCapture(logger, null))
    {
      logger.setLevel(Level.INFO);
      // At INFO nothing is written, whatever the arguments.
      logger.logCurrentExecutionStack(5, 2);
      assertEquals("", capture.text());

      logger.setLevel(Level.DEBUG);
      // With arguments 3 and 2 the output is three lines: a header indented by two spaces and two
      // frames indented by five, the first being this test method.
      logger.logCurrentExecutionStack(3, 2);
      String[] lines = capture.text().split("\n");
      assertEquals(3, lines.length);
      assertEquals("DEBUG|  Current execution stack:|", lines[0]);
      assertTrue(lines[1].startsWith("DEBUG|     " + LoggerTest.class.getName() + ".executionStack"), lines[1]);
      // The second frame is matched only by its five-space indent and a non-blank start.
      assertTrue(lines[2].matches("DEBUG\\|     \\S.*\\|"), lines[2]);
    }
  }
}
