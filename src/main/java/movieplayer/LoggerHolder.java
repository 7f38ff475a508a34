package movieplayer;

import app.market.Logger;
import app.market.LoggerKt;

/** The movie player's log channel. */
public final class LoggerHolder {
	public static final Logger logger = LoggerKt.loggerFor(l -> kotlin.Unit.INSTANCE);

	private LoggerHolder() {
	}
}
