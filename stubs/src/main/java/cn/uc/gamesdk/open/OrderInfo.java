/*
 * Stand-in for the UC game SDK (sign-in and billing service), which can't be had here: the
 * SDK's order for a payment, handed to the pay listener.
 */
package cn.uc.gamesdk.open;

public class OrderInfo {
    private final String orderId;
    private final PaymentInfo payment;

    public OrderInfo(String orderId, PaymentInfo payment) {
        this.orderId = orderId;
        this.payment = payment;
    }

    @Override
    public String toString() {
        return "orderId=" + orderId + ", " + payment;
    }
}
