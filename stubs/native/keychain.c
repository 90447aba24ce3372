/*
 * Stand-in for the app's native library "keychain" (libkeychain.so), which
 * com.lorvelix.auth.KeyChain loads with System.loadLibrary("keychain").
 *
 * The real library hides the app's signing secret behind KeyChain.func_crypt.
 * This stand-in recovers nothing: it exports no func_crypt, so the native call
 * throws UnsatisfiedLinkError and the app's own fallbacks run (DesCipher keeps
 * its fallback password, the decrypt fails, and KeyChain.extractKey gives an
 * empty key).
 *
 * Build: gcc -shared -fPIC -o target/native/libkeychain.so stubs/native/keychain.c
 */
