// Stand-in for the MiMo ad SDK's "five elements" strip (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView):
// app name, developer and version as text, and privacy and permission links that report their URL when tapped.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        // privacy link tapped
        void a(View view, String url);

        // permission link tapped
        void b(View view, String url);
    }

    private final TextView infoView;
    private final TextView privacyView;
    private final TextView permissionView;
    private g listener;
    private String privacyUrl;
    private String permissionUrl;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    // Shows the app's name, developer and version, and keeps its privacy and permission links.
    public void a(String appName, String developer, String version, String privacy, String permission,
                  boolean showLinks, boolean shadow) {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                if (info.length() > 0) {
                    info.append(' ');
                }
                info.append(part);
            }
        }
        infoView.setText(info);
        privacyUrl = privacy;
        permissionUrl = permission;
        privacyView.setVisibility(showLinks && !TextUtils.isEmpty(privacy) ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks && !TextUtils.isEmpty(permission) ? VISIBLE : GONE);
        if (shadow) {
            infoView.setShadowLayer(1f, 0f, 1f, 0x80000000);
        }
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
