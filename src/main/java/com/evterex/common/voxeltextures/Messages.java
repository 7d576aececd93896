/*
 * Holds four shared string constants in an abstract class that has only static fields.
 */
package com.evterex.common.voxeltextures;

public abstract class Messages {
    public static final String VIEW = "view";
    public static final String SELECT = "select";
    public static final String POINT1 = "p1";
    public static final String POINT2 = "p2";
}
