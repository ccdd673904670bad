// Stand-in for the PvP match service SDK. No match server is here: each call sends nothing and answers nothing.
package com.pvp;

public class PvpApi {
    public static void adReport(int adType) {
    }

    public static void bindWx(String openId, String nickName, String headUrl) {
    }

    public static void gameStart(String param) {
    }

    public static void login(String openId, String nickName, String headUrl) {
    }

    public static void receiveAward(String param) {
    }

    public static void ticketReport(int type, int count) {
    }

    public static void withdraw(String param) {
    }

    public static void withdrawList(int page, int size) {
    }
}
