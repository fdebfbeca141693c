/*
 * Keeps a single instance that picks a pay agent for each request, checks for orders still
 * awaiting handling, and reports results to native code through JniPayManager. pay and payOrderNum
 * run on the UI thread: pay chooses an agent by pay type or falls back to the market agent, and
 * payOrderNum looks the order number up in the results of the last check pass.
 * checkWaitHandleOrder starts a pass and records each agent that accepted the check in
 * mCheckAgentsList. onCheckWaitHandleOrderFinish collects each agent's order list until none are
 * pending, then sends all orders to native as one JSON array.
 */
package com.ly.core.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.child.BaseAgent;
import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.base.BaseManager;
import com.ly.core.market.MarketManager;
import com.ly.core.nativ.JniPayManager;
import com.ly.core.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 支付代理的包裹类，管理所有的支付插件代理 */
public class PayManager extends BaseManager {
    private String PAY_DEFAULT_OPERATOR_CMCC = "";
    private String PAY_DEFAULT_OPERATOR_UNICOM = "";
    private String PAY_DEFAULT_OPERATOR_TELECOM = "";
    private String PAY_DEFAULT_OPERATOR_OTHER = "";
    private String mPayTypes = "";

    /**
     * Created and initialized once by the first getInstance call; building one through the public
     * constructor does not run init.
     */
    private static PayManager mInstance = null;
    /**
     * True from the start of a check pass until the last pending agent reports in; while it is
     * true, new checkWaitHandleOrder calls are ignored.
     */
    private boolean mIsChecking = false;
    /**
     * Agents that accepted the current check and have not yet called onCheckWaitHandleOrderFinish;
     * the pass ends when this becomes empty.
     */
    private List<BasePayAgent> mCheckAgentsList = new ArrayList<>();
    /**
     * Order lists per agent from the last check pass, kept in insertion order so the JSON output
     * and payOrderNum's search follow the order in which agents first reported.
     */
    private Map<BasePayAgent, List<PayOrderStatus>> mCheckOrderList = new LinkedHashMap<>();
    /** 当前支付方式 */
    private String mCurrentPayType;

    /** 获取支付代理的包裹管理类实例 */
    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
            mInstance.init();
        }
        return mInstance;
    }

    /** 构造函数 */
    public PayManager() {
        super();
    }

    /** 初始化函数 */
    @Override
    public void init() {
        super.init();
    }

    /** 获取插件包路径 */
    @Override
    protected String getPluginsPackagePath() {
        return "pay";
    }

    /** 获取插件基类 */
    @Override
    protected Class getPluginBaseClass() {
        return BasePayAgent.class;
    }

    public boolean isSupportPay()
    {
        // A market pay agent alone is enough; otherwise any loaded plugin agent counts, whatever
        // its init status.
        BasePayAgent payAgent = MarketManager.getInstance().getMarketPayAgent();
        if (payAgent != null) {
            return true;
        }
        if (mAgentList.size() <= 0) {
            return false;
        }
        return true;
    }

    public BasePayAgent getPayAgent(String payType) {
        // A null or empty pay type matches nothing; otherwise the first agent whose pay type
        // equals it ignoring case wins, so "Card" and "CARD" pick the same agent.
        if (!TextUtils.isEmpty(payType)) {
            for (BaseAgent agent : mAgentList) {
                BasePayAgent payAgent = (BasePayAgent) agent;
                if (payType.equalsIgnoreCase(payAgent.getPayType())) {
                    return payAgent;
                }
            }
        }
        return null;
    }

    /** 支付 */
    public void pay(Activity activity, PayRequest payRequest) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String payType = payRequest.getValue("payType");
                final BasePayAgent payAgent;
                // Without a pay type the market agent is used, so a request with no payType can
                // still pay when MarketManager supplies an agent.
                if (!TextUtils.isEmpty(payType)) {
                    payAgent = getPayAgent(payType);
                }
                else {
                    payAgent = MarketManager.getInstance().getMarketPayAgent();
                }

                // With no agent the request fails at once, and onPayFinish is called with a null
                // agent.
                if (payAgent == null) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setError_NoPay();
                    onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }

                // 2 表示初始化完成
                if (payAgent.getInitStatus() != 2) {
                    // Init is started but the pay is not retried: the caller gets an initializing
                    // error and must call pay again after init completes.
                    payAgent.init(activity);
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setError_Initing();
                    onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }

                // No response is built on this path; any report has to come from the agent.
                payAgent.pay(activity, payRequest);
            }
        });
    }

    public void payOrderNum(Activity activity, PayRequest payRequest) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasePayAgent payAgent = null;
                // Only orders collected by the last check pass can be found, so before any pass,
                // or after checkWaitHandleOrder clears the map, every call fails with code 108.
                // The first agent in map order that holds the order number wins.
                for (Map.Entry<BasePayAgent, List<PayOrderStatus>> entry : mCheckOrderList.entrySet()) {
                    BasePayAgent tempPayAgent = entry.getKey();
                    List<PayOrderStatus> payOrderStatusList = entry.getValue();
                    for (PayOrderStatus payOrderStatus : payOrderStatusList) {
                        if (TextUtils.equals(payOrderStatus.orderNum, payRequest.getOrderNum())) {
                            payAgent = tempPayAgent;
                            break;
                        }
                    }
                    if (payAgent != null) {
                        break;
                    }
                }
                if (payAgent == null) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setErrorCode(108);
                    payResponse.setErrorMsg("补单失败，订单号有误，请稍后再试！");
                    onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }
                // A false return from the agent also ends in error 108, with a different message;
                // on true nothing is reported here.
                if (!payAgent.payOrderNum(activity, payRequest)) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setErrorCode(108);
                    payResponse.setErrorMsg("补单失败，订单号不存在，请稍后再试！");
                    onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }
            }
        });
    }

    public void checkWaitHandleOrder(final Activity activity) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A call during a running pass is dropped, not queued.
                if (mIsChecking) {
                    return;
                }
                mIsChecking = true;
                // Results of the previous pass are discarded, which also empties what payOrderNum
                // can look up until agents report again.
                mCheckAgentsList.clear();
                mCheckOrderList.clear();
                BasePayAgent payAgent = MarketManager.getInstance().getMarketPayAgent();
                if (payAgent != null) {
                    // Only agents returning true are awaited, and each must later call
                    // onCheckWaitHandleOrderFinish for the pass to end. The market agent is asked
                    // before the plugin agents.
                    if (payAgent.checkWaitHandleOrder(activity)) {
                        mCheckAgentsList.add(payAgent);
                    }
                }
                for (BaseAgent agent : mAgentList) {
                    BasePayAgent tmpAgent = (BasePayAgent) agent;
                    if (tmpAgent == null) {
                        continue;
                    }
                    if (tmpAgent.checkWaitHandleOrder(activity)) {
                        mCheckAgentsList.add(tmpAgent);
                    }
                }
            }
        });
    }

    public void onPayFinish(BasePayAgent agent, final PayRequest payRequest, final PayResponse payResponse) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request's id and the order number travel in payParams with the agent's extras;
                // ended is 1 because the pay flow is over when this is called.
                Map<String, String> payParams = new HashMap<>(payResponse.getExtraParams());
                // The extras were copied into a new HashMap, so adding id and orderNum leaves the
                // response's own map unchanged; these two keys overwrite any extras with the same
                // names.
                payParams.put("id", payRequest.getId());
                payParams.put("orderNum", payResponse.getOrderNum());
                JniPayManager.nativeOnPayFinish(payResponse.getResult(), 1, payResponse.getErrorCode(), payResponse.getErrorMsg(), payParams);
            }
        }, 100);
    }

    public void onCheckWaitHandleOrderFinish(final BasePayAgent payAgent, final List<PayOrderStatus> payOrderList) {
        // Reports that arrive when no pass is running are dropped before anything is posted.
        if (!mIsChecking) {
            return;
        }
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing an agent that is not pending does nothing, but its list is still
                // stored; a null list stores nothing for that agent.
                mCheckAgentsList.remove(payAgent);
                if (payOrderList != null) {
                    mCheckOrderList.put(payAgent, payOrderList);
                }
                // Example: agents A and B are pending; A reports two orders, then B reports one.
                // After B the pending list is empty, so native gets one array of three objects
                // with A's orders first.
                if (mCheckAgentsList.isEmpty()) {
                    List<PayOrderStatus> allOrderList = new ArrayList<>();
                    for (Map.Entry<BasePayAgent, List<PayOrderStatus>> entry : mCheckOrderList.entrySet()) {
                        allOrderList.addAll(entry.getValue());
                    }
                    JSONArray jsonArray = new JSONArray();
                    for (PayOrderStatus payOrderStatus : allOrderList) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderNum", payOrderStatus.orderNum);
                            jsonObject.put("status", payOrderStatus.status);
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String orderListJson = jsonArray.toString();
                    JniPayManager.nativeOnCheckWaitHandleOrderFinish(orderListJson);
                    // Cleared only after the native call, so the next checkWaitHandleOrder can
                    // start a new pass.
                    mIsChecking = false;
                }
            }
        }, 100);
    }
}
