/*
 * Immutable result that view models post. It is built only through success(), which leaves every
 * other field null, or through failure(), which carries the type, the message and optional
 * response data.
 */
package com.teldatia.clinician.viewmodel;

import com.teldatia.clinician.sahttp.SAHTTPDelegate;

import java.util.HashMap;

/**
 * Outcome of a view model's request, posted through LiveData: success, or the failure as the
 * request reported it.
 */
public class RequestState {
    /**
     * Check this first; failureType and errorMessage only mean something when it is false.
     */
    public final boolean isSuccess;
    public final SAHTTPDelegate.FailureType failureType;
    public final String errorMessage;
    /**
     * Null for a success and for failures built without data.
     */
    public final HashMap<String, Object> responseData;

    private RequestState(boolean isSuccess, SAHTTPDelegate.FailureType failureType, String errorMessage,
                         HashMap<String, Object> responseData) {
        this.isSuccess = isSuccess;
        this.failureType = failureType;
        this.errorMessage = errorMessage;
        this.responseData = responseData;
    }

    public static RequestState success() {
        return new RequestState(true, null, null, null);
    }

    public static RequestState failure(SAHTTPDelegate.FailureType failureType, String errorMessage) {
        return failure(failureType, errorMessage, null);
    }

    /**
     * responseData is the failure body as the request handed it over.
     */
    public static RequestState failure(SAHTTPDelegate.FailureType failureType, String errorMessage,
                                       HashMap<String, Object> responseData) {
        return new RequestState(false, failureType, errorMessage, responseData);
    }
}
