/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: the SDK's
 * log levels.
 */
package cn.uc.gamesdk.open;

public enum UCLogLevel {
    ERROR, DEBUG
}
