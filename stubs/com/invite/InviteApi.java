// Stand-in for the invite service's query API. No invite server is here: the queries send nothing and answer nothing.
package com.invite;

public class InviteApi {
    public static void queryInviteInfo() {
    }

    public static void queryDrawList(int page, int size) {
    }

    public static void queryDevoteList(int page, int size) {
    }
}
