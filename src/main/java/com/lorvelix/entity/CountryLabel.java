package com.lorvelix.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries under one index character of the country list; callers keep count in step.
 */
public class CountryLabel {
    public List<Country> persons = new ArrayList<>();
    public char index;
    public int count;
}
