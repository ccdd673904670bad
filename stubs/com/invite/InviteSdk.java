// Stand-in for the invite SDK (login, share, visits, rank, withdraw, reports). No invite server is here: each call
// sends nothing and answers nothing.
package com.invite;

public class InviteSdk {
    public static void login() {
    }

    public static void share() {
    }

    public static void visit() {
    }

    public static void getRankInfo() {
    }

    public static void withdraw(int type, float amount) {
    }

    public static void bindWx(String openId, String mobile, String verify, String nickName) {
    }

    public static void reportAd(int adType) {
    }

    public static void reportPass(int pass) {
    }
}
