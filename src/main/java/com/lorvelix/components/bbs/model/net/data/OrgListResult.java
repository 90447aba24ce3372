/*
 * Extends BaseResult with a list of organisations, each giving an id, name and alias. Gson fills
 * the list from the "list" array.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgListResult extends BaseResult {

    @SerializedName("list")
    public ArrayList<OrgItem> orgList;

    public class OrgItem implements Serializable{

        private static final long serialVersionUID = -785142828800640296L;

        /**
         * This is a String, while OrgInfo reads the same org_id key as an int.
         */
        @SerializedName("org_id")
        public String id;

        @SerializedName("cname")
        public String cname;
        
        @SerializedName("alias")
        public String alias;
    }
}
