package com.teldatia.clinician.jsonmapped;

/**
 * The reply of calls that only report success; the body is {}.
 */
public class EmptyResponse {
}
