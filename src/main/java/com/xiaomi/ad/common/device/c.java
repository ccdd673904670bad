/*
 * Reports availability when two lookups through h.a both give non-empty strings, and answers
 * a(Context) by delegating to d's reflective call, which may return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.h;

import app.security.obfuscation.strings.decoder.StringDecoder;
import app.security.obfuscation.strings.decoder.StringDecoder2;

public class c extends a_2 {

    public static boolean a() {
        // TextUtils.isEmpty treats null and "" alike, and && skips the second lookup when the
        // first is empty.
        return !TextUtils.isEmpty(h.a(StringDecoder2.decode(new byte[]{}, 226)))
            && !TextUtils.isEmpty(h.a(StringDecoder.decode(new byte[]{}, 201)));
    }

    @Override
    public String a(Context context) {
        return d.a(context);
    }
}
