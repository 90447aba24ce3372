// Stand-in for the QQ Connect open SDK (com.tencent.tauth), which no registry serves. It answers as
// a phone without QQ: every share is cancelled.
package com.tencent.tauth;

/**
 * The outcome of a share, under the SDK's obfuscated names: a(Object) complete, a(d) error,
 * a() cancel.
 */
public interface b {

    void a(Object response);

    void a(d error);

    void a();
}
