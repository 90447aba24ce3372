/*
 * Holds one public, possibly unset, hash set of strings and no behavior.
 */
package com.lorvelix.components.story.model.data;

import java.util.HashSet;

public class StoryGreyList {
    public HashSet<String> greylist;
}
