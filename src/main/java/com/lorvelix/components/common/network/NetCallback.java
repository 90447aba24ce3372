package com.lorvelix.components.common.network;

/**
 * Result of a component request: S is the parsed success body, F the failure payload.
 */
public interface NetCallback<S, F> {

    public void onSuccess(S result);

    public void onFailed(F error);
}
