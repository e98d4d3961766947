package com.caldavel.shop.im;

/**
 * Parts of the IM action log lines: action, DIV, identifier, DIV, detail.
 */
public class LogConstants {
    public static final String DIV = " | ";
    public static final String ACTION_HOST_KICK = "host_kick";
}
