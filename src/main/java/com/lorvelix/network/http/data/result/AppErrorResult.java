package com.lorvelix.network.http.data.result;

/**
 * Error payload of a UserRequester call.
 */
public class AppErrorResult {
}
