package com.lorvelix.utils;

/**
 * Declared by the mailbox and seduce-info list queries for app state they cannot find.
 */
public class AppNotFoundException extends RuntimeException {
}
