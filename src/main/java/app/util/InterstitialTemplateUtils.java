/*
 * Checks an ad's interstitial template in two ways. isKnownTemplate compares the raw template
 * string against eight fixed values, and isCdTemplate maps the ad to an InterstitialTemplateType
 * and accepts four CD variants. Both return false for a null ad or a missing type.
 */
package app.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import strings.StringDecoder2;
import strings.StringTable;

public class InterstitialTemplateUtils {

    public static boolean isKnownTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }

        String templateType = adInfo.getTemplateType();
        // A null or empty template type counts as unknown rather than throwing on equals.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // 与已知模板类型逐一比对
        return templateType.equals(StringTable.decode(new byte[]{}, 19))
                || templateType.equals(StringDecoder2.decode(new byte[]{}, 7))
                || templateType.equals(StringTable.decode(new byte[]{}, 148))
                || templateType.equals(StringTable.decode(new byte[]{}, 240))
                || templateType.equals(StringTable.decode(new byte[]{}, 38))
                || templateType.equals(StringTable.decode(new byte[]{}, 60))
                || templateType.equals(StringTable.decode(new byte[]{}, 181))
                || templateType.equals(StringTable.decode(new byte[]{}, 90));
    }

    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }

        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(adInfo);
        // A null from typeOf is treated as not CD instead of reaching the switch, where a null
        // enum would throw NullPointerException.
        if (templateType == null) {
            return false;
        }

        // The four CD cases are the default and plain CD templates, each in normal and horizontal
        // form; any other enum value falls through to false.
        switch (templateType) {
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

}
