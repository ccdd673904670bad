/*
 * Pairs optional data with an optional Error, so a failure can still carry the parsed body, as
 * ApiRequest does for SERVER and NO_CONTENT.
 */
package ad.http.request;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {
    public final T data;
    public final Error error;

    public Result(Error error) {
        this.data = null;
        this.error = error;
    }

    public Result(T data) {
        this.data = data;
        this.error = null;
    }

    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> ofDataAndError(T data, Error error) {
        return new Result<>(data, error);
    }

    public static <T> Result<T> ofError(Error error) {
        return new Result<>(error);
    }

    public static <T> Result<T> ofData(T data) {
        return new Result<>(data);
    }

    public T getData() {
        return this.data;
    }

    /**
     * True only when data is present and no error is set. A Result from ofDataAndError with a
     * non-null error returns false even though getData is non-null.
     */
    public boolean hasData() {
        return this.data != null && this.error == null;
    }

    public Error getError() {
        return this.error;
    }
}
