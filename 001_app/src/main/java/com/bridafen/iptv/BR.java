/*
 * Holds the int ids that data binding uses to name bindable properties and layout variables; the
 * row bindings pass them to say which variable they bind.
 */
package com.bridafen.iptv;

/**
 * Ids of the bindable properties and layout variables.
 */
public class BR {
    /**
     * In data binding's change notifications, id 0 stands for all properties at once.
     */
    public static final int _all = 0;
    public static final int inputNumber = 1;
    public static final int inputVisible = 2;
    public static final int info = 3;
    public static final int item = 4;
    public static final int visible = 5;
    public static final int channelController = 6;
    public static final int playState = 7;
    public static final int focused = 8;
    public static final int selectedIndex = 10;
}
