/*
 * Logging contract in which each level method takes a MessageFormat-style pattern plus arguments,
 * with an optional Throwable placed before the arguments. The Logger implementation formats the
 * message only when the level is enabled.
 */
package ch.veltavan.log;

import ch.veltavan.api.PublicAPI;

import org.apache.log4j.Priority;

@PublicAPI
public interface ILogger
{
  @PublicAPI
  void debug(String message, Object... arguments);

  @PublicAPI
  void debug(String message, Throwable throwable, Object... arguments);

  /**
   * In Logger, these Object overloads log a Throwable message as its own message and those of all
   * its causes joined together, along with the throwable.
   */
  @PublicAPI
  void info(Object message);

  @PublicAPI
  void info(String message, Object... arguments);

  @PublicAPI
  void info(String message, Throwable throwable, Object... arguments);

  @PublicAPI
  void warn(Object message);

  @PublicAPI
  void warn(String message, Object... arguments);

  @PublicAPI
  void warn(String message, Throwable throwable, Object... arguments);

  @PublicAPI
  void error(Object message);

  @PublicAPI
  void error(String message, Object... arguments);

  @PublicAPI
  void error(String message, Throwable throwable, Object... arguments);

  @PublicAPI
  void fatal(String message, Object... arguments);

  @PublicAPI
  void fatal(String message, Throwable throwable, Object... arguments);

  @PublicAPI
  void log(Priority level, String message, Object... arguments);

  @PublicAPI
  void log(Priority level, String message, Throwable throwable, Object... arguments);
}
