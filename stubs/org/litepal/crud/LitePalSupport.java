// Stand-in for the unserved LitePal library: only the members this app calls.
package org.litepal.crud;

/**
 * Base class of the database models. A model is stored in one table named after its class; each
 * field of a supported type is a column. The row id is kept here once the model has been saved
 * or read (not written to a column of its own).
 */
public class LitePalSupport {

    /** Row id, 0 until saved or loaded. Transient so neither the table mapping nor Gson sees it. */
    transient long baseObjId;

    public LitePalSupport() {
    }
}
