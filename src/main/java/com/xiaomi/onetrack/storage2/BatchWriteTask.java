/*
 * Runnable that passes the list it was built with to the owning ConfigManager for saving, and logs
 * that list first when debug logging is on.
 */
package com.xiaomi.onetrack.storage2;

import com.xiaomi.onetrack.util.Logger;

import stringprotect.runtime.core.decode.impl.StringTable;
import stringprotect.runtime.core.decode.impl.StringDecoder2;

import java.util.ArrayList;

/**
 * 将待处理的列表交给 ConfigManager 保存
 */
public class BatchWriteTask implements Runnable {
    /**
     * Held by reference, so whatever the list holds when run executes is what gets saved.
     */
    public final ArrayList pendingItems;
    public final com.xiaomi.onetrack.storage2.ConfigManager owner;

    public BatchWriteTask(com.xiaomi.onetrack.storage2.ConfigManager configManager, ArrayList arrayList) {
        this.owner = configManager;
        this.pendingItems = arrayList;
    }

    @Override
    public void run() {
        if (Logger.isDebug) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 45), StringTable.decode(new byte[]{}, 122) + this.pendingItems);
        }
        com.xiaomi.onetrack.storage2.ConfigManager.accessSaveToDatabase(this.owner, this.pendingItems);
    }
}
