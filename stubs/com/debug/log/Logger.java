// Stand-in for the debug logger com.debug.log.Logger, which no registry serves. The app only clears
// its shared instance.
package com.debug.log;

/**
 * A debug logger with one shared instance.
 */
public class Logger {
    public static Logger instance;
}
