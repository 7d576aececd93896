/*
 * Holds eleven upper-case string constants, each equal to its own field name, so other code can
 * refer to each code through a field rather than a repeated literal.
 */
package com.evterex.common.voxeltextures;

public abstract class ShortCodes {
    public static final String VTPOS = "VTPOS";
    public static final String VTADD = "VTADD";
    public static final String VTSET = "VTSET";
    public static final String VTDEL = "VTDEL";
    public static final String VTREN = "VTREN";
    public static final String VTREFR = "VTREFR";
    public static final String VTREGN = "VTREGN";
    public static final String VTGET = "VTGET";
    public static final String VTHASH = "VTHASH";
    public static final String VTADMI = "VTADMI";
    /**
     * VWNAME is the only code here that does not begin with VT.
     */
    public static final String VWNAME = "VWNAME";
}
