/*
 * Wraps an outcome as either Success, carrying data and an optional State, or Error, carrying a
 * State and an optional exception. The static factories on Result and on Companion build these
 * objects. All of them leave the second field null except createSuccess(data, state) and the
 * two-argument constructors. fromException maps a thrown network or HTTP exception to an Error
 * with a matching State, so callers can branch on State instead of on exception types.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class Result<T> {

    /**
     * Shared instance through which Result.fromException delegates its mapping.
     */
    public static final Companion Companion = new Companion();

    public static <T> Result<T> createSuccess(T data) { return new Success<>(data, null); }

    public static <T> Result<T> createSuccess(T data, State state) { return new Success<>(data, state); }

    /**
     * Same result as createSuccess(data): the state stays null.
     */
    public static <T> Result<T> success(T data) { return new Success<>(data, null); }

    public static <T> Result<T> createError(State state) { return new Error<>(state, null); }

    /**
     * Same result as createError: the exception field stays null.
     */
    public static <T> Result<T> error(State state) { return new Error<>(state, null); }

    public static <T> Result<T> fromException(Exception e) { return Companion.fromException(e); }

    public static final class Success<T> extends Result<T> {

        private final T data;

        private final State state;

        public Success(T data, State state) {
            this.data = data;
            this.state = state;
        }

        public final T getData() {
            return data;
        }

        public final State getState() {
            return state;
        }

        @Override
        public int hashCode() {
            int result = data == null ? 0 : data.hashCode();
            result = result * 31 + (state == null ? 0 : state.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Success(" +
                    "data=" + data + ", " +
                    "state=" + state +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Success)) return false;

            Success<?> success = (Success<?>) other;

            if (!Intrinsics.areEqual(data, success.data)) return false;
            // State is compared by reference with !=, not with equals.
            if (state != success.state) return false;

            return true;
        }
    }

    public static final class Error<T> extends Result<T> {

        private final State error;

        private final Exception e;

        public Error(State error, Exception e) {
            super();
            this.error = error;
            this.e = e;
        }

        public final State getError() {
            return error;
        }

        @Override
        public int hashCode() {
            // Dereferences error, so an Error built with a null State throws NullPointerException
            // when hashed.
            int result = error.hashCode();
            result = result * 31 + (e == null ? 0 : e.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Error(" +
                    "error=" + error + ", " +
                    "e=" + e +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Error)) return false;

            Error error = (Error) other;

            // As in Success, the State is compared by reference.
            if (this.error != error.error) return false;
            if (!Intrinsics.areEqual(e, error.e)) return false;

            return true;
        }
    }

    public static final class Companion {

        /**
         * Builds an Error whose exception field is null, like Result.createError.
         */
        public static Error createError(Companion companion, State state) {
            return new Error(state, null);
        }

        public static Success createSuccess(Companion companion, Object data) {
            return new Success<>(data, null);
        }

        public static Success success(Companion companion, Object data) {
            return new Success<>(data, null);
        }

        /**
         * Examples: UnknownHostException gives NotConnectedToInternet and keeps e. HttpException
         * code 401 gives HttpRequestUnauthorized and 503 gives ServerError, both without e. Code
         * 302 fails the range check, so the catch returns UnknownError holding that
         * IllegalArgumentException. SocketTimeoutException gives HttpRequestTimeout without e, and
         * anything else, including null, gives UnknownError with e.
         */
        public final Result.Error fromException(Exception e) {
            if (e instanceof UnknownHostException) {
                return new Error(State.NotConnectedToInternet, e);
            } else if (e instanceof HttpException) {
                try {
                    int code = ((HttpException) e).code();
                    State state;
                    if (code == 400) {
                        state = State.HttpBadRequest;
                    } else if (code == 401) {
                        state = State.HttpRequestUnauthorized;
                    } else if (code == 408) {
                        state = State.HttpRequestTimeout;
                    } else {
                        // 400..599 밖의 코드는 처리하지 않는다
                        if (400 > code || code >= 600) {
                            throw new IllegalArgumentException();
                        }
                        state = State.ServerError;
                    }
                    // createError stores a null exception, so the HttpException is not kept in the
                    // returned Error.
                    return createError(this, state);
                } catch (Exception e2) {
                    // Also catches anything thrown by code(), not only the range check, and keeps
                    // the caught exception instead of the HttpException.
                    return new Error(State.UnknownError, e2);
                }
            } else if (e instanceof SocketTimeoutException) {
                return createError(this, State.HttpRequestTimeout);
            } else {
                return new Error(State.UnknownError, e);
            }
        }
    }
}
