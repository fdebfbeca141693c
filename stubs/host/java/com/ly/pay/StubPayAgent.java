// Stand-in for a pay plug-in agent (a billing SDK shows its pay screen and reports what the player
// did): the player pays only once a caller sets playerPays, otherwise the billing answers unpaid. It
// keeps every order it bills with its status, so a pending-order check reports them and a top-up
// bills a kept order again.
package com.ly.pay;

import android.app.Activity;

import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

public class StubPayAgent extends BasePayAgent {
    private static final int UNPAID = 0;
    private static final int PAID = 1;

    /** Whether the player pays at the pay screen; unpaid unless a caller says so. */
    public static boolean playerPays = false;

    private static StubPayAgent sInstance;

    private final String mPayType;
    private final List<PayOrderStatus> mOrders = new ArrayList<>();

    public static StubPayAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubPayAgent("StubPay");
        }
        return sInstance;
    }

    /** A store brings its own billing under its own pay type. */
    public StubPayAgent(String payType) {
        mPayType = payType;
    }

    @Override
    public String getAgentName() {
        return mPayType;
    }

    @Override
    public String getPayType() {
        return mPayType;
    }

    @Override
    protected void onInit(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void pay(Activity activity, PayRequest payRequest) {
        PayOrderStatus order = new PayOrderStatus();
        order.orderNum = mPayType + "-" + (mOrders.size() + 1);
        order.status = UNPAID;
        mOrders.add(order);
        bill(payRequest, order);
    }

    @Override
    public boolean payOrderNum(Activity activity, PayRequest payRequest) {
        for (PayOrderStatus order : mOrders) {
            if (order.orderNum.equals(payRequest.getOrderNum())) {
                bill(payRequest, order);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkWaitHandleOrder(Activity activity) {
        PayManager.getInstance().onCheckWaitHandleOrderFinish(this, new ArrayList<>(mOrders));
        return true;
    }

    // A paid order answers paid again; an unpaid one is paid now if the player pays.
    private void bill(PayRequest payRequest, PayOrderStatus order) {
        if (playerPays) {
            order.status = PAID;
        }
        PayResponse payResponse = new PayResponse();
        payResponse.setOrderNum(order.orderNum);
        if (order.status == PAID) {
            payResponse.setResultSuccess();
            payResponse.setExtraParam("payType", mPayType);
        } else {
            payResponse.setErrorCode(1);
            payResponse.setErrorMsg("unpaid");
        }
        System.out.println("[pay] " + mPayType + " order " + order.orderNum + (order.status == PAID ? " paid" : " unpaid"));
        PayManager.getInstance().onPayFinish(this, payRequest, payResponse);
    }
}
