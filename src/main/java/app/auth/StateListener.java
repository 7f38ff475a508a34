package app.auth;

/**
 * Receives the TokenResult each time a state update is delivered.
 */
public interface StateListener {
    void onStateUpdate(TokenResult state);
}
