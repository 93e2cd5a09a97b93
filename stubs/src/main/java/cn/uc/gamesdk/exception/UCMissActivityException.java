/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: thrown
 * when a call that shows UI is handed no activity.
 */
package cn.uc.gamesdk.exception;

public class UCMissActivityException extends Exception {
}
