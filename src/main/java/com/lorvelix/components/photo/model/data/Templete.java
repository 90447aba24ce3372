/*
 * One collage layout: its index, its "n-k" label and its rectangles as x, y, width and height.
 */
package com.lorvelix.components.photo.model.data;

import java.util.ArrayList;

public class Templete {
    public int type;
    public String typeStr;
    public ArrayList<Param> params;

    public class Param{
        public float x;
        public float y;
        public float w;
        public float h;
    }

    /**
     * Param is an inner class, so it needs an enclosing Templete; this creates one bound to this
     * layout.
     */
    public Param createParam(){
        return new Param();
    }
}
