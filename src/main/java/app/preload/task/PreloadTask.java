/*
 * Defines one preload step that runs with the given JsonParams.
 */
package app.preload.task;

import app.net.model.JsonParams;

/**
 * 预加载任务
 */
public interface PreloadTask {
    void execute(JsonParams params);
}
