package app.pay.bridge;

import androidx.lifecycle.LifecycleObserver;
import app.common.text.codec.stringtable.StringDecoder;
import app.common.text.codec.stringtable.StringDecoder2;
import app.pay.sdk.core.data.DataCenter;
import app.pay.sdk.core.data.listener.AdEventListener;
import app.pay.sdk.core.data.listener.CancelableListener;
import app.pay.sdk.core.data.listener.OrderListener;
import app.pay.sdk.core.data.listener.SurveyListener;
import app.pay.sdk.core.data.model.AdEvent2;
import app.pay.sdk.core.data.model.CancelableTask;
import app.pay.sdk.core.data.model.OrderData;
import app.pay.sdk.core.data.model.QuestionData;
import app.pay.sdk.core.data.model.SurveyData;
import app.assets.zip.Log2;
import app.assets.zip.SpUtils;
import app.assets.zip.ThreadUtils;
import app.api.signed.ApiClient;
import ad.bridge.host.AdSdkBridge;
import app.stats.upload.NoticeDialogManager;
import com.b.clj.PEEA;
import com.exposure.ExposureReporter;
import com.interceptor.LogInterceptor;
import com.lifecycle.LifecycleHost;
import com.owhozk.logging.NativeLogger;
import com.dorronex.NativeLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AdBannerManager implements LifecycleObserver, Marker {

    public boolean keyEnabled = false;

    private ExitCallback exitCallBack = null;

    public interface ExitCallback {
        void onExit();
    }

    public void setAuthForceClose(boolean b) {
        try {
            NoticeDialogManager noticeDialogManager = NoticeDialogManager.getInstance();
            if (noticeDialogManager != null) {
                noticeDialogManager.setForced(b);
            } else {
                Log2.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 83));
            }
        } catch (Throwable throwable) {
            Log2.debug(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 7));
        }
    }

    public void setCommonParameter(String s) {
        Log2.debug(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 254) + s);
        if (s == null || s.isEmpty()) {
            return;
        }
        HashMap hashMap = SpUtils.parseStringMap(s);
        PEEA.getInstance().trackCommonParameter(hashMap);
    }

    public void setConsumeOrderSwitch(boolean product) {
        Log2.debug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 206));
    }

    private HashMap<String, String> mDeeplinkParams;

    public void setDeeplinkParams(HashMap<String, String> params) {
        mDeeplinkParams = params;
    }

    public void setDomainType(int i) {
        NativeLogger.setDomainType(i);
    }

    public void setExitCallBack(ExitCallback callback) {
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 171),
                StringDecoder.decode(new byte[]{}, 209));
        this.exitCallBack = callback;
    }

    public void setForceUpdate(boolean isForce) {
        ExposureReporter.setForceUpdate(isForce);
    }

    public void setGameName(String name) {
        ExposureReporter.setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        AdSdkBridge.instance().setChannel(url);
    }

    public void setHideAdFlag(int enable) {
        SpUtils.putInt2(StringDecoder2.decode(new byte[]{}, 94),
                StringDecoder2.decode(new byte[]{}, 183), enable);
    }


    public void setIntegralCallBack() {
        AdEvent2 adEvent = DataCenter.adEvent;
        if (adEvent != null) {

            adEvent.setListener(new AdEventListener() {

            });
        }
    }

    // Forwards the native and SDK callbacks to the event bus as ArgHolder events.
    public void setJniCallBack() {
        DeeplinkManager.getInstance().setCallback(new DeeplinkManager.Callback() {

        });
        FlagNotifier.getInstance().setListener(new FlagNotifier.FlagListener() {
            @Override
            public void onFlag(boolean flag) {
                ArgHolder arg13 = new ArgHolder(27, flag);
                EventBus.getDefault().post(arg13);
            }
        });
        AdSdkBridge.instance().registerBannerCallback(new ExposureReporter.StateListener() {
            @Override
            public void onState(String s, int i) {
                ArgHolder arg3 = new ArgHolder(4, s, i);
                EventBus.getDefault().post(arg3);
            }
        });
        AdSdkBridge.instance().registerHandler(new NativeLogger.Listener() {
            @Override
            public void onLog(String s, int i, int i1) {
                ArgHolder arg6 = new ArgHolder(5, i1, i, s);
                EventBus.getDefault().post(arg6);
            }
        });
        AdSdkBridge.instance().registerDelegate(new NativeLog.LogListener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg10 = new ArgHolder(7, i, s2, s3);
                EventBus.getDefault().post(arg10);
            }
        });
        AdSdkBridge.instance().registerInterceptor(new LogInterceptor.Listener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg10 = new ArgHolder(8, i, s2, s3);
                EventBus.getDefault().post(arg10);
            }
        });
        AdSdkBridge.instance().registerCallback(new ExposureReporter.EventListener() {
            @Override
            public void onEvent(int i, String s2, String s3) {
                ArgHolder arg9 = new ArgHolder(12, i, s2, s3);
                EventBus.getDefault().post(arg9);
            }
        });
        AdSdkBridge.instance().registerLifecycle(new LifecycleHost.Listener() {
            @Override
            public void onLog(int i, String s2, String s3) {
                ArgHolder arg8 = new ArgHolder(15, i, s2, s3);
                EventBus.getDefault().post(arg8);
            }
        });
        AdSdkBridge.instance().registerObserver(new ExposureReporter.ResponseListener() {
            @Override
            public void onResponse(String s) {
                ArgHolder arg4 = new ArgHolder(17, s);
                EventBus.getDefault().post(arg4);
            }
        });
        AdSdkBridge.instance().registerPlugin(new ExposureReporter.DataListener() {
            @Override
            public void onData(String s, int i, String s2) {
                ArgHolder arg9 = new ArgHolder(23, s, i, s2);
                EventBus.getDefault().post(arg9);
            }
        });
        ApiClient.setListener(new ApiClient.TokenListener() {
            @Override
            public void onTokens(String none, String encrypted, String plain) {
                ArgHolder arg9 = new ArgHolder(14, encrypted, none, plain);
                EventBus.getDefault().post(arg9);
            }
        });
        OrderData orderData = DataCenter.orderData;
        if (orderData != null) {
            orderData.setListener(new OrderListener() {

            });
        }
        CancelableTask cancelableTask = DataCenter.cancelable;
        if (cancelableTask != null) {
            cancelableTask.setListener(new CancelableListener() {

            });
        }
    }

    // Applies the new key state after the given delay.
    public void setKeyEnable(boolean b,long l) {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 227) + b + StringDecoder2.decode(new byte[]{}, 179) + keyEnabled);
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                keyEnabled = b;
                Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 65) + keyEnabled);
            }
        },l);
    }

    public void setLogFlag(boolean enable) {
        ExposureReporter.setLogEnabled(enable ? 1 : 0);
    }

    public String nodeInfo;

    public void setNodeInfo(String s) {
        ArgHolder arg3 = new ArgHolder(19, s);
        EventBus.getDefault().post(arg3);
        nodeInfo = s;
    }

    public void setPayWxFirst() {
        SpUtils.putInt2(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 167), 0);
    }

    public void setPayZfbFirst() {
        SpUtils.putInt2(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 188), 1);
    }

    public void setQuestionnaire_survey(String s, String s1) {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.setListener(new SurveyListener() {

            });
        }
    }

    public String sceneName;

    public void setSceneName(String s) {
        ArgHolder arg3 = new ArgHolder(10, s);
        EventBus.getDefault().post(arg3);
        sceneName = s;
    }

    public void setSurveyCallBack() {
        QuestionData questionData = DataCenter.questionData;
        if (questionData != null) {
            questionData.setListener(new SurveyListener() {

            });
        }
    }

    public void setSurveyProductCallBack() {
        SurveyData surveyData = DataCenter.surveyData;
        if (surveyData != null) {
            surveyData.setListener(new SurveyListener() {

            });
        }
    }

    public void setTjParameter(String s) {
        Log2.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 49) + s);
        PEEA.getInstance().trackCustomParameter(s);
    }

}
