/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvelix.components.bbs.model;

public class OpenModel {

}
