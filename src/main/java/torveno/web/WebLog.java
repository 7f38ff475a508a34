package torveno.web;

import app.market.Logger;
import app.market.LoggerKt;

import text.HexFormatter;

/**
 * Shared logger for every class in this package.
 */
public abstract class WebLog {
    public static final Logger log = LoggerKt.loggerFor(new HexFormatter(22));
}
