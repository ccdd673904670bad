package com.talmetec;

import com.b.clj.PEEA;

import ad.bridge.host.AdSdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 分析统计助手类
 * 提供统一的事件埋点和数据上报接口
 */
public final class AnalyticsHelper {


    /**
     * 记录事件
     * @param eventName 事件名称
     */
    public static void logEvent(String eventName) {
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), eventName);
    }

    /**
     * 记录带标签的事件
     * @param eventName 事件名称
     * @param label 事件标签
     */
    public static void logEventWithLabel(String eventName, String label) {
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), eventName, label);
    }

    /**
     * 记录带参数的事件
     * @param eventName 事件名称
     * @param extraParams 额外参数
     */
    public static void logEventWithMap(String eventName, HashMap<String, String> extraParams) {
        PEEA.getInstance().event(AdSdkBridge.instance().getContext(), eventName, extraParams);
    }

    /**
     * 记录带参数和值的事件
     * @param eventName 事件名称
     * @param extraParams 额外参数
     * @param value 事件值
     */
    public static void logEventValue(String eventName, HashMap<String, String> extraParams, int value) {
        PEEA.getInstance().eventValue(AdSdkBridge.instance().getContext(), eventName, extraParams, value);
    }

    /**
     * 设置首次启动事件
     * @param eventParams 事件参数
     */
    public static void setFirstLaunchKeys(HashMap<String, String> eventParams) {
        Set<String> keys = eventParams.keySet();
        ArrayList<String> keyList = new ArrayList<>();
        keyList.addAll(keys);
        PEEA.getInstance().setFirstLaunchEvent(AdSdkBridge.instance().getContext(), keyList);
    }

    /**
     * 设置玩家等级
     * @param level 等级
     */
    public static void setPlayerLevel2(int level) {
        PEEA.getInstance().setPlayerLevel(level);
    }

    /**
     * 开始关卡
     * @param levelName 关卡名称
     */
    public static void logLevelStart(String levelName) {
        PEEA.getInstance().startLevel(levelName);
    }

    /**
     * 完成关卡
     * @param levelName 关卡名称
     * @param result 结果
     */
    public static void logLevelFinish(String levelName, String result) {
        PEEA.getInstance().finishLevel(levelName, result);
    }

    /**
     * 关卡失败
     * @param levelName 关卡名称
     * @param reason 失败原因
     */
    public static void logLevelFail(String levelName, String reason) {
        PEEA.getInstance().failLevel(levelName, reason);
    }

    /**
     * 页面开始
     * @param pageName 页面名称
     */
    public static void logPageStart(String pageName) {
        PEEA.getInstance().onPageStart(pageName);
    }

    /**
     * 页面结束
     * @param pageName 页面名称
     */
    public static void logPageEnd(String pageName) {
        PEEA.getInstance().onPageEnd(pageName);
    }

    /**
     * 记录购买
     * @param itemName 物品名称
     * @param amount 数量
     * @param price 价格
     */
    public static void logPurchase(String itemName, int amount, double price) {
        PEEA.getInstance().buy(itemName, amount, price);
    }

    /**
     * 记录使用
     * @param itemName 物品名称
     * @param amount 数量
     * @param price 价格
     */
    public static void logUse(String itemName, int amount, double price) {
        PEEA.getInstance().use(itemName, amount, price);
    }

    /**
     * 记录奖励
     * @param itemName 物品名称
     * @param amount 数量
     * @param price 价格
     * @param bonus 奖励
     */
    public static void logBonus(String itemName, int amount, double price, int bonus) {
        PEEA.getInstance().bonus(itemName, amount, price, bonus);
    }

    /**
     * 记录奖励金额
     * @param amount 金额
     * @param bonus 奖励
     */
    public static void logBonusReward(double amount, int bonus) {
        PEEA.getInstance().bonus(amount, bonus);
    }

    /**
     * 记录支付
     * @param amount 金额
     * @param currency 货币
     * @param paymentType 支付类型
     * @param orderId 订单ID
     * @param status 状态
     */
    public static void logPayment(double amount, String currency, int paymentType, double orderId, int status) {
        PEEA.getInstance().pay(amount, currency, paymentType, orderId, status);
    }

    /**
     * 记录支付详情
     * @param amount 金额
     * @param quantity 数量
     * @param type 类型
     */
    public static void logPaymentDetails(double amount, double quantity, int type) {
        PEEA.getInstance().pay(amount, quantity, type);
    }

    /**
     * 用户登录
     * @param userId 用户ID
     */
    public static void signInProfile(String userId) {
        PEEA.getInstance().profileSignIn(userId);
    }

    /**
     * 使用ID登录用户
     * @param userId 用户ID
     * @param token 令牌
     */
    public static void signInProfileWithId(String userId, String token) {
        PEEA.getInstance().profileSignIn(userId, token);
    }

    /**
     * 用户登出
     */
    public static void signOutProfile() {
        PEEA.getInstance().profileSignOff();
    }

}
