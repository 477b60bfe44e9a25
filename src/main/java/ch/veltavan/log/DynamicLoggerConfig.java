/*
 * Keeps a log4j2 logger, looked up by the name of a given log4j 1.x logger, at a chosen additivity
 * and optionally a chosen level and extra appender, and re-applies these each time the logger
 * context's configuration is replaced. The Builder gathers the settings and toConfig fixes them.
 * start() applies them once and then listens for the context's "config" property changes. stop()
 * stops listening and detaches the appender.
 */
package ch.veltavan.log;

import ch.veltavan.api.API;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * DynamicLoggerConfig is able to change log4j2 Logger level, appender and
 * additivity again whenever the logger configuration is changed.
 *
 */
public final class DynamicLoggerConfig implements PropertyChangeListener
{
  /**
   * Null means the level is left to the configuration.
   */
  private final Level level;
  private final boolean additive;
  private final Appender appender;
  private final org.apache.logging.log4j.core.Logger logger;

  private DynamicLoggerConfig(org.apache.log4j.Logger logger, Appender appender, Level level, boolean additive)
  {
    // Cast to the log4j2 core Logger, because appenders and the LoggerContext are only reachable
    // there; any other Logger implementation fails here with a ClassCastException.
    this.logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(logger.getName());
    this.appender = appender;
    this.level = level;
    this.additive = additive;
  }

  public static final Builder create(org.apache.log4j.Logger logger)
  {
    return new Builder(logger);
  }

  public void start()
  {
    apply();
    // Applied before registering so the settings take effect at once rather than only after the
    // next reconfiguration.
    this.logger.getContext().addPropertyChangeListener(this);
  }

  public void stop()
  {
    LoggerContext context = this.logger.getContext();
    // Unregistered first so that a reconfiguration arriving now cannot re-attach the appender
    // after it has been removed.
    context.removePropertyChangeListener(this);

    if (this.appender == null)
    {
      return;
    }

    if (this.logger.getAppenders().containsKey(this.appender.getName()))
    {
      this.logger.removeAppender(this.appender);
    }
    context.updateLoggers();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if ("config".equals(evt.getPropertyName()))
    {
      apply();
    }
  }

  private void apply()
  {
    applyOwnConfigAndAdditive();
    applyLevel();
    applyAppender();
  }

  private void applyOwnConfigAndAdditive()
  {
    final LoggerContext context = this.logger.getContext();
    final Configuration config = context.getConfiguration();
    final LoggerConfig loggerConfig = config.getLoggerConfig(this.logger.getName());
    // getLoggerConfig falls back to the nearest ancestor's config. For logger a.b.c with only a.b
    // configured, the names differ, so additivity is set even when the values match, which gives
    // the logger its own entry.
    if (hasNotOwnConfig(loggerConfig) || (loggerConfig.isAdditive() != this.additive))
    {
      config.setLoggerAdditive(this.logger, this.additive);
      context.updateLoggers();
    }
  }

  private boolean hasNotOwnConfig(LoggerConfig loggerConfig)
  {
    return !this.logger.getName().equals(loggerConfig.getName());
  }

  private void applyLevel()
  {
    // Compared with the logger's current level so an unchanged level does not trigger a
    // reconfiguration.
    if ((this.level != null) && !this.level.equals(this.logger.getLevel()))
    {
      Configurator.setLevel(this.logger.getName(), this.level);
    }
  }

  private void applyAppender()
  {
    if (this.appender == null)
    {
      return;
    }
    if (!this.appender.isStarted())
    {
      this.appender.start();
    }

    // Checked by name so that repeated applies after each reconfiguration do not attach the same
    // appender twice.
    if (!this.logger.getAppenders().containsKey(this.appender.getName()))
    {
      this.logger.addAppender(this.appender);
    }
  }

  public static final class Builder
  {
    private final org.apache.log4j.Logger logger;
    private Level level;
    /**
     * Additivity defaults to true, while level and appender stay null, meaning untouched, unless
     * they are set.
     */
    private boolean additive = true;
    private Appender appender;

    public Builder(org.apache.log4j.Logger logger)
    {
      API.checkParameterNotNull(logger, "logger");
      this.logger = logger;
    }

    public Builder appender(Appender appender)
    {
      API.checkParameterNotNull(appender, "appender");
      this.appender = appender;
      return this;
    }

    public Builder level(Level level)
    {
      API.checkParameterNotNull(level, "level");
      this.level = level;
      return this;
    }

    public Builder additive(boolean additive)
    {
      this.additive = additive;
      return this;
    }

    public DynamicLoggerConfig toConfig()
    {
      return new DynamicLoggerConfig(this.logger, this.appender, this.level, this.additive);
    }
  }

}
