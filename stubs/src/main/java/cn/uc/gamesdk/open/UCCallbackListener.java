/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: how the
 * SDK answers a call, with a result code (0 is success) and a message.
 */
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
    void callback(int code, T msg);
}
