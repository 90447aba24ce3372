package com.lorvelix.utils;

import org.json.JSONObject;

/**
 * A JSON object built key by key (the ACL sent with uploads).
 */
public class JsonMap extends JSONObject {
}
