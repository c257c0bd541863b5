package com.ixlaria.workflow.utilities;

import com.css.workflow.api.RootException;

import org.apache.log4j.Logger;

/**
 * Encapsulates the log4j logger which is used to log data to a channel directed to a file or the console.
 *
 */
public class WEBLogger
{
    /**
     * Overloads without a channel log under this name, so the log4j level and appenders configured
     * for it apply.
     */
    private static final String defaultLogChannel = "com.ixlaria.workflow.utilities.WEBLogger";
    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void error(String msg)
    {
        error(defaultLogChannel,msg);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void error(String msg, RootException ex)
    {
        error(defaultLogChannel,msg,ex);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void error(String channel, String msg)
    {
        // The channel is a log4j logger name. The same name always yields the same logger, and
        // settings are inherited from dotted parent names, so channel "a.b" follows the
        // configuration for "a" unless "a.b" is set itself.
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.error(msg);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void error(String channel, String msg, RootException ex)
    {
        // The exception's stack trace is handed to log4j along with the message. Only
        // RootException is accepted here, not any Throwable.
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.error(msg, ex);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void warn(String msg)
    {
        warn(defaultLogChannel,msg);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void warn(String msg, RootException ex)
    {
        warn(defaultLogChannel,msg,ex);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void warn(String channel, String msg)
    {
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.warn(msg);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void warn(String channel, String msg, RootException ex)
    {
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.warn(msg,ex);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void info(String msg)
    {
        info(defaultLogChannel,msg);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void info(String msg, RootException ex)
    {
        info(defaultLogChannel,msg,ex);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void info(String channel, String msg)
    {
        Logger logger = Logger.getLogger(channel);
        // Level filtering is done by log4j: an info call is dropped when the channel's effective
        // level is WARN or higher.
        if (logger != null)
            logger.info(msg);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void info(String channel, String msg, RootException ex)
    {
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.info(msg, ex);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void debug(String msg)
    {
        debug(defaultLogChannel,msg);
    }

    /**
     * Write the message to the log.
     *
     * @param msg the message to log.
     */
    public void debug(String msg, RootException ex)
    {
        debug(defaultLogChannel,msg,ex);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void debug(String channel, String msg)
    {
        // Debug output appears only when the channel's effective level is DEBUG or lower.
        // Otherwise the message is dropped before it reaches any appender.
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.debug(msg);
    }

    /**
     * Write the message to the log.
     *
     * @param channel the channel (type) indicator
     * @param msg the message to log.
     */
    public void debug(String channel, String msg, RootException ex)
    {
        Logger logger = Logger.getLogger(channel);
        if (logger != null)
            logger.debug(msg, ex);
    }
}
