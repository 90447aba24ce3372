/*
 * Serializable holder for one private int field, op, with no accessors.
 */
package com.lorvelix.model.gif;

import java.io.Serializable;

public class Cryp implements Serializable {
    private static final long serialVersionUID = -5753613805124654865L;

    private int op;
}
