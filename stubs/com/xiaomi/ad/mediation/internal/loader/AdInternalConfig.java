// Stand-in for the mediation SDK's per-request config handed to a network adapter
// (com.xiaomi.ad.mediation.internal.loader.AdInternalConfig).
package com.xiaomi.ad.mediation.internal.loader;

public class AdInternalConfig {
    public String tagId;

    public AdInternalConfig(String tagId) {
        this.tagId = tagId;
    }
}
