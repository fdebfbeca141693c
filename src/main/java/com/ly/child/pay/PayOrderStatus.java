package com.ly.child.pay;

/**
 * One order found by a pending-order check, with the status the pay agent gives it.
 */
public class PayOrderStatus {
    public String orderNum;
    /**
     * The pay agent that fills this in decides what each status value means.
     */
    public int status;
}
