package com.lorvelix.db.base;

import android.database.DataSetObservable;

/**
 * Observers of a database helper's data, e.g. its creation.
 */
public class DataObservable extends DataSetObservable {
}
