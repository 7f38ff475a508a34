package timing;

/**
 * A restartable stopwatch in wall-clock time. One not started on construction counts from the
 * epoch, so it reads as expired at once.
 */
public final class SessionInfo {
    public volatile long startTime;

    public SessionInfo(boolean start) {
        this.startTime = start ? System.currentTimeMillis() : 0L;
    }

    /** Whole seconds since the last (re)start, fractions truncated. */
    public long elapsedSeconds() {
        return (System.currentTimeMillis() - startTime) / 1000L;
    }

    /** True once at least the given number of seconds have passed since the last (re)start. */
    public boolean isExpired(float seconds) {
        return System.currentTimeMillis() - startTime >= (long) (seconds * 1000.0f);
    }

    public boolean isElapsed(float seconds) {
        return isExpired(seconds);
    }

    public void restart() {
        startTime = System.currentTimeMillis();
    }

    public void reset() {
        restart();
    }
}
