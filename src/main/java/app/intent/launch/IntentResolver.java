/*
 * Chooses which app should handle an intent and pins the intent to it. resolveBest ranks the
 * matching activities in this order: the package StringDecoder2 gives for key 235, then the first
 * activity whose filter lists the intent's data host, then the package given for key 52, then the
 * first by display name. setPackageIfResolvable applies that choice, and limitToPackage pins an
 * intent to a package the caller gives.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.text.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

    public static ResolveInfo resolveBest(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which matchesDataHost reads.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList == null) {
            return null;
        } else if (resolveInfoList.size() == 1) {
            return resolveInfoList.get(0);
        } else if (resolveInfoList.size() > 1) {
            // Sorting by label fixes the final choice as the app whose label comes first, and sets
            // the order of the host-match scan.
            Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(pm));

            // first look for the two specifically known packages
            ResolveInfo fallbackResolveInfo = null;
            ResolveInfo preferredResolveInfo = null;
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // If several entries share a package, the last one in label order is kept.
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 52))) {
                    fallbackResolveInfo = resolveInfo;
                } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 235))) {
                    preferredResolveInfo = resolveInfo;
                }
            }
            // The key-235 package beats a host match, while the key-52 package only beats label
            // order.
            if (preferredResolveInfo != null) {
                return preferredResolveInfo;
            }

            // second choose any resolving items that have the same host
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // Example: for data with host h, this returns the first app, in label order, whose
                // filter has an authority whose host is h.
                if (matchesDataHost(intent, resolveInfo)) {
                    return resolveInfo;
                }
            }

            if (fallbackResolveInfo != null) {
                return fallbackResolveInfo;
            }

            // third choose the first ResolveInfo in the list
            return resolveInfoList.get(0);
        }

        return null;
    }

    // Limits the intent to the package: a component of another package and a selector would pass over that limit
    public static void limitToPackage(Intent intent, String packageName) {
        // A component in the same package is kept, so an explicit target inside that package still
        // works.
        if (intent.getComponent() != null && !packageName.equals(intent.getComponent().getPackageName())) {
            intent.setComponent(null);
        }
        intent.setSelector(null);
        intent.setPackage(packageName);
    }

    public static void setPackageIfResolvable(Intent intent, Context context) {
        // Without a scheme no resolution is tried, and the intent stays unpinned.
        if (intent == null || intent.getScheme() == null) {
            return;
        }

        ResolveInfo resolveInfo = resolveBest(intent, context);
        if (resolveInfo == null) {
            return;
        }
        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    public static boolean matchesDataHost(Intent intent, ResolveInfo resolveInfo) {
        final Uri data = intent.getData();
        if (data == null) {
            return false;
        }

        // The filter must first accept the URI's authority; the loop then looks for an entry with
        // exactly the same host.
        if (resolveInfo.filter.hasDataAuthority(data)) {
            final Iterator<IntentFilter.AuthorityEntry> iterator = resolveInfo.filter.authoritiesIterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    final IntentFilter.AuthorityEntry authorityEntry = iterator.next();
                    // TextUtils.equals compares exactly, including case, and treats two nulls as
                    // equal.
                    if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
