package ch.veltavan.log;

import ch.veltavan.api.PublicAPI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Priority;

@PublicAPI
public class Logger extends org.apache.log4j.Logger implements ILogger
{
  /**
   * A single shared factory makes log4j create instances of this class for new categories.
   */
  private static final LoggerFactory ivyLoggerFactory = new LoggerFactory();

  public Logger(String name)
  {
    super(name);
  }

  /**
   * gets a logger by name
   *
   * @param name
   * @return Logger
   */
  public static Logger getLogger(String name)
  {
    // If a category was already created as a plain log4j logger, it is returned as is, so the cast
    // check can fail.
    org.apache.log4j.Logger rawLogger = org.apache.log4j.Logger.getLogger(name, ivyLoggerFactory);
    if (rawLogger instanceof Logger)
    {
      return (Logger) rawLogger;
    }
    else
    {
      // Throws rather than returning null so callers always receive a usable Logger.
      throw new RuntimeException("Ivy Logger could not be created for category: " + name);
    }
  }

  /**
   * @return all registered loggers
   */
  @SuppressWarnings("unchecked")
  public static List<org.apache.log4j.Logger> getRegisteredLoggers()
  {
    // Lists only the loggers currently in the repository; the root logger is not included.
    Enumeration<org.apache.log4j.Logger> loggersEnum = LogManager.getCurrentLoggers();
    List<org.apache.log4j.Logger> list = new ArrayList<>();
    while (loggersEnum.hasMoreElements())
    {
      list.add(loggersEnum.nextElement());
    }
    return list;
  }

  /**
   * @return all registered loggers categories
   */
  public static List<String> getRegisteredCategories()
  {
    List<String> list = new ArrayList<>();
    for (org.apache.log4j.Logger logger : getRegisteredLoggers())
    {
      list.add(logger.getName());
    }
    return list;
  }

  /**
   * gets a logger by the classes name as category
   *
   * @param clazz
   * @return Logger
   */
  public static Logger getLogger(Class clazz)
  {
    return getLogger(clazz.getName());
  }

  /**
   * gets a logger using the classes name as category, akin
   * {@link Class#getName()}
   *
   * @param clazz
   * @return the logger
   */
  @SuppressWarnings("unchecked")
  public static Logger getClassLogger(Class<?> clazz)
  {
    return getLogger(clazz.getName());
  }

  /**
   * gets a logger using the package name of the class as category, akin
   * {@link Package#getName()} of the given {@link Class}.
   *
   * @param clazz
   * @return the logger
   */
  @SuppressWarnings("unchecked")
  public static Logger getPackageLogger(Class<?> clazz)
  {
    // Throws NullPointerException for a class without a package object.
    return getLogger(clazz.getPackage().getName());
  }

  @Override
  @PublicAPI
  public void log(Priority level, String formatedMessage, Object... args)
  {
    // The level check comes before formatting so disabled levels cost no MessageFormat work.
    if (this.isEnabledFor(level))
    {
      String msg = AdvancedMessage.format(formatedMessage, args);
      super.log(level, msg);
    }
  }

  @Override
  @PublicAPI
  public void log(Priority level, String formatedMessage, Throwable throwable, Object... args)
  {
    if (this.isEnabledFor(level))
    {
      String msg = AdvancedMessage.format(formatedMessage, args);
      super.log(level, msg, throwable);
    }
  }

  @Override
  @PublicAPI
  public void info(String formatedMessage, Object... args)
  {
    log(Level.INFO, formatedMessage, args);
  }

  @Override
  @PublicAPI
  public void info(String formatedMessage, Throwable throwable, Object... args)
  {
    log(Level.INFO, formatedMessage, throwable, args);
  }

  @Override
  @PublicAPI
  public void warn(String formatedMessage, Object... args)
  {
    log(Level.WARN, formatedMessage, args);
  }

  @Override
  @PublicAPI
  public void warn(String formatedMessage, Throwable throwable, Object... args)
  {
    log(Level.WARN, formatedMessage, throwable, args);
  }

  @Override
  @PublicAPI
  public void error(String formatedMessage, Object... args)
  {
    log(Level.ERROR, formatedMessage, args);
  }

  @Override
  @PublicAPI
  public void error(String formatedMessage, Throwable throwable, Object... args)
  {
    log(Level.ERROR, formatedMessage, throwable, args);
  }

  @Override
  @PublicAPI
  public void fatal(String formatedMessage, Object... args)
  {
    log(Level.FATAL, formatedMessage, args);
  }

  @Override
  @PublicAPI
  public void fatal(String formatedMessage, Throwable throwable, Object... args)
  {
    log(Level.FATAL, formatedMessage, throwable, args);
  }

  @Override
  @PublicAPI
  public void debug(String formatedMessage, Object... args)
  {
    log(Level.DEBUG, formatedMessage, args);
  }

  @Override
  @PublicAPI
  public void debug(String formatedMessage, Throwable throwable, Object... args)
  {
    log(Level.DEBUG, formatedMessage, throwable, args);
  }

  /**
   * The supplier is only invoked if debug logs are enabled
   *
   * @param messageSupplier
   */
  public void debug(Supplier<String> messageSupplier)
  {
    // The supplier is evaluated only when debug is enabled; the result is then run through format
    // with no arguments, so it is logged unchanged.
    if (this.isDebugEnabled())
    {
      debug(messageSupplier.get());
    }
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /*
   * If a throwable is passed as message, the messages of the throwable and all
   * its causes are logged together with the throwable itself.
   */

  /**
   * {@inheritDoc}
   */
  @Override
  @PublicAPI
  public void error(Object message)
  {
    if (message instanceof Throwable)
    {
      // The joined messages of the whole cause chain become the text, and the throwable is still
      // attached for its stack trace.
      super.error(getAllMessages((Throwable) message), (Throwable) message);
    }
    else
    {
      super.error(message);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @PublicAPI
  public void warn(Object message)
  {
    if (message instanceof Throwable)
    {
      super.warn(getAllMessages((Throwable) message), (Throwable) message);
    }
    else
    {
      super.warn(message);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @PublicAPI
  public void info(Object message)
  {
    if (message instanceof Throwable)
    {
      super.info(getAllMessages((Throwable) message), (Throwable) message);
    }
    else
    {
      super.info(message);
    }
  }

  private String getAllMessages(Throwable th)
  {
    // The cause chain runs outermost to innermost, e.g. "outer:\ninner" for one wrapped cause.
    return ExceptionUtils.getThrowableList(th).stream()
            .map(Logger::toMessage)
            .collect(Collectors.joining(":\n"));
  }

  private static String toMessage(Throwable th)
  {
    String message = th.getMessage();
    // Falls back to toString when the message is null, so no null entry appears in the joined
    // text.
    return message != null ? message : th.toString();
  }

  /**
   * Method for debug reasons to show the current execution stack on a
   * logger
   *
   * @param nofStackFrames how many entries should be written to stack
   * @param tabs how many spaces should be placed before each printed
   * line of the stack
   */
  public void logCurrentExecutionStack(int nofStackFrames, int tabs)
  {
    // The stack is captured only when debug is enabled, since creating an exception is costly.
    if (isDebugEnabled())
    {
      Throwable t = new Exception().fillInStackTrace();
      StackTraceElement[] stackTrace = t.getStackTrace();
      // Starts at 1 to skip this method's own frame; at most nofStackFrames - 1 frames are
      // printed, e.g. 5 gives 4.
      int frameNumber = 1;
      this.debug(StringUtils.leftPad("", tabs) + "Current execution stack:");
      while ((frameNumber < nofStackFrames) && (frameNumber < stackTrace.length))
      {
        this.debug(StringUtils.leftPad("", tabs) + "   " + stackTrace[frameNumber]);
        frameNumber++;
      }
    }
  }
}
