/*
 * Holds a list of schools, each with a numeric id, a Chinese name and an alias.
 */
package com.lorvelix.network.http.data.result;

import java.util.List;

public class SchoolResult {
    public List<School> list;

    public static class School {
        public int school_id;	//id
        public String cname;	//中文名字
        public String alias;   //别名
    }
}
