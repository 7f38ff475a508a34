/*
 * Holds a single logger, named WebLog, used for the browser view's debug output.
 */
package torveno.web;

import app.market.Logger;
import app.market.LoggerKt;

public abstract class WebLog {
    public static final Logger log = LoggerKt.getLoggerByName("WebLog");
}
