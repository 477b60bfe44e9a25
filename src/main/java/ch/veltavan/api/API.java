package ch.veltavan.api;

/**
 * Checks for the arguments of public API methods.
 */
public final class API
{
  /**
   * Refuses a missing parameter.
   *
   * @param parameter the value given by the caller
   * @param parameterName the name of the parameter, used in the message
   * @throws IllegalArgumentException if the parameter is null
   */
  public static void checkParameterNotNull(Object parameter, String parameterName)
  {
    // The message carries the parameter name; for "logger" it reads "Parameter 'logger' must not
    // be null", and tests compare that text.
    if (parameter == null)
    {
      throw new IllegalArgumentException("Parameter '" + parameterName + "' must not be null");
    }
  }
}
