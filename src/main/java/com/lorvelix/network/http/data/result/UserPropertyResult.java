package com.lorvelix.network.http.data.result;

public class UserPropertyResult {
    public String ret;
}
