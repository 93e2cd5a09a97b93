/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: the
 * orientation of the SDK's screens.
 */
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE
}
