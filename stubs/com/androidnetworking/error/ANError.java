/*
 * Stand-in for the Fast Android Networking library (not served here): the error handed to
 * StringRequestListener.onError.
 * errorCode is the HTTP status of a non-2xx reply (its body is errorBody), or 0 when no reply
 * arrived; errorDetail is "responseFromServerError" or "connectionError".
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
