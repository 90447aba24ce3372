package com.lorvelix.entity;

/**
 * A row of the country-code list: English and Chinese names, dialling code and, when known, the
 * length of a mobile number there.
 */
public class Country {
    public String ename;
    public String cname;
    public String phoneCode;
    public int numberLen;
}
