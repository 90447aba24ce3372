/*
 * Declares an activity with no behaviour beyond what QDActivity provides.
 */
package com.lorvelix.ui.activity;

public class BuddyListActivity extends QDActivity
{
}
