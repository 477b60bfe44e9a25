package ch.veltavan.log;

import java.text.MessageFormat;

public class AdvancedMessage
{
  private static final Logger LOGGER = Logger.getLogger(AdvancedMessage.class);

  /**
   * Format a parameterized log message with {@link MessageFormat}.
   *
   * <p>
   * If no arguments are given, or the message cannot be formatted, the
   * message is returned unchanged.
   * </p>
   *
   * @param formatedMessage message pattern
   * @param args arguments to insert into the pattern
   * @return the formatted message
   */
  public static String format(String formatedMessage, Object... args)
  {
    // An empty args array skips MessageFormat entirely, so a message containing quotes or braces
    // is logged verbatim.
    if (args.length == 0)
    {
      return formatedMessage;
    }
    try
    {
      MessageFormat format = new MessageFormat(formatedMessage);
      return format.format(args);
    }
    catch (Exception ex)
    {
      // An invalid pattern (for example an unbalanced brace) is logged as a warning and the raw
      // pattern is returned instead of being thrown.
      LOGGER.warn("Could not expand formated log message '" + formatedMessage + "'", ex);
      return formatedMessage;
    }
  }
}
