// Stand-in for the host platform's logger: writes to standard error; debug only with -Dlogger.debug=true.
package com.cyrinor.beehive.core.capi.log;

import java.util.Arrays;

import org.slf4j.Marker;

public final class Logger
{
    private Logger()
    {
    }

    public static boolean isDebugEnabled()
    {
        return Boolean.getBoolean("logger.debug");
    }

    public static boolean isDebugEnabled(Object source)
    {
        return isDebugEnabled();
    }

    public static void debug(Object source, String message, Object... args)
    {
        if (isDebugEnabled(source))
        {
            log("DEBUG", source, message, args);
        }
    }

    /**
     * Writes a debug message tagged with the marker's name.
     */
    public static void debug(Object source, Marker marker, String message, Object... args)
    {
        if (isDebugEnabled(source))
        {
            log("DEBUG", source, "[" + marker.getName() + "] " + message, args);
        }
    }

    public static void info(Object source, String message, Object... args)
    {
        log("INFO", source, message, args);
    }

    public static void warn(Object source, String message, Object... args)
    {
        log("WARN", source, message, args);
    }

    public static void error(Object source, String message, Object... args)
    {
        log("ERROR", source, message, args);
    }

    /**
     * Writes the message with each "{}" replaced by the next argument; a throwable left over is printed
     * with its stack trace.
     */
    private static void log(String level, Object source, String message, Object... args)
    {
        StringBuilder text = new StringBuilder();
        int argIndex = 0;
        int from = 0;
        for (int at = message.indexOf("{}"); at >= 0 && argIndex < args.length; at = message.indexOf("{}", from))
        {
            Object arg = args[argIndex++];
            text.append(message, from, at).append(arg instanceof Object[] ? Arrays.deepToString((Object[])arg) : arg);
            from = at + 2;
        }
        text.append(message.substring(from));
        String name = source == null ? "" : (source instanceof Class ? (Class<?>)source : source.getClass()).getName();
        System.err.println(level + " [" + name + "] " + text);
        if (argIndex < args.length && args[args.length - 1] instanceof Throwable)
        {
            ((Throwable)args[args.length - 1]).printStackTrace();
        }
    }
}
