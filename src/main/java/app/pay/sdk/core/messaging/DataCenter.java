/*
 * Holds the app's optional modules and shared services in public static slots, typed with small
 * interfaces of its own. Nothing here creates or registers them: whoever provides a module assigns
 * its slot, and every reader must treat a null slot as an absent module. The fields are neither
 * volatile nor locked, so a value assigned on one thread is not guaranteed to be seen on another
 * without some outside ordering.
 */
package app.pay.sdk.core.messaging;

import android.content.Context;

import app.assets.link.callback.LinkFetchCallback;
import app.assets.ui.dialog.CommonDialog;
import app.messaging.client.callback.OrderStateListener;
import app.pay.core.module.data.handler.AdEvent;
import app.pay.sdk.core.data.model.ResumableAdEvent;
import app.pay.sdk.core.data.model.CancelableTask;
import app.pay.sdk.core.data.model.OrderData;
import app.pay.sdk.core.data.model.QuestionData;
import app.pay.sdk.core.data.model.SurveyData;
import app.pay.sdk.core.messaging.listener.LaunchAppListener;
import app.pay.sdk.core.messaging.listener.NotificationListener;
import app.sdk.base.common.data.service.AuthHandler;

/**
 * The registry of the optional modules (red packet, integral wall, orders, survey, push, mini-game links...).
 * A module that is present sets its slot; an empty slot means the module is not in this build.
 * It also holds the services that parts of the app reach without knowing who provides them.
 */
public class DataCenter {

    /**
     * The common base of the module slots below; init is the one step every module declares.
     */
    public interface Module {
        void init();
    }

    /**
     * Module plus the red-packet calls; the three RedPacket slots below are separate fields, so
     * filling one leaves the others null.
     */
    public interface RedPacket extends Module {
        void getChatList();

        void sendGroupMsg(int type, String msg);

        void sendUserSysInfo(String info);

        void getWeChatInfo(int type);
    }

    /**
     * Opener takes no argument and returns a boolean, PageOpener takes one string; these are the
     * two shapes of the opener slots at the end.
     */
    public interface Opener {
        boolean open();
    }

    public interface PageOpener {
        void open(String param);
    }

    public interface ListPuller {
        void pull(String param);
    }

    public interface QbSdk {
        void initSdk(Context context);
    }

    /**
     * start takes a retry limit and a LinkFetchCallback; open takes a Context and a deeplink
     * string.
     */
    public interface Fetcher {
        void dispatchEvent(boolean flag, String event);

        void open(Context context, String deeplink);

        void start(int maxRetries, LinkFetchCallback callback);
    }

    public static AuthHandler authHandler;
    public static CommonDialog commonDialog;

    public static Fetcher fetcher;
    public static LaunchAppListener launchAppListener;
    public static NotificationListener notificationListener;
    public static QbSdk qbSdk;

    /**
     * Three independent slots of the same type; a reader must check the one its provider fills.
     */
    public static RedPacket instance;
    public static RedPacket redPacket;
    public static RedPacket redPacketModule;
    public static Module adModule;
    public static Module reportModule;
    public static Module walletModule;
    public static Module surveyModule;
    public static CancelableTask cancelableTask;

    /**
     * integralEvent is typed as plain AdEvent, while adEvent and pendingEvent need the
     * ResumableAdEvent form with listener, resume and cancel; a ResumableAdEvent fits all three.
     */
    public static AdEvent integralEvent;
    public static ResumableAdEvent adEvent;
    public static ResumableAdEvent pendingEvent;

    /**
     * Order slots come in two shapes, OrderData and the CancelableTask form, which adds init,
     * update and a CancelableListener; each field is set on its own.
     */
    public static OrderData orderData;
    public static OrderData pendingOrder;
    public static CancelableTask orderDataV3;
    public static CancelableTask pendingTask;
    public static CancelableTask cancelable;
    public static CancelableTask orderStateCallbackV3;
    public static OrderStateListener orderStateListener;

    public static QuestionData questionData;
    public static SurveyData surveyData;

    public static Opener integralActivityOpener;
    public static Opener notificationSettingsOpener;
    public static PageOpener newIntegralActivityOpener;
    public static PageOpener newIntegralActivityV3Opener;
    public static PageOpener questionH5Opener;
    public static PageOpener surveyH5Opener;
    public static ListPuller launchAppListPuller;
}
