package com.lorvelix.entity;

import java.io.Serializable;

/**
 * One news item of a friend's state: the service it came from and its JSON resource.
 */
public class New implements Serializable {
    private String service_id;
    private String resource;

    public String getService_id() {
        return service_id;
    }

    public String getResource() {
        return resource;
    }
}
