package app.task;

import app.strings.StringDecoder;
import app.util.Logger;
import app.util.StringUtils;

/**
 * Runnable base class whose run delegates to execute and logs anything thrown, so a failing task
 * never throws out of run.
 */
public abstract class NamedTask implements Runnable {
    public String tag;
    public String name;
    public boolean flag;

    public NamedTask(String tag, String name) {
        this(tag, name, false);
    }

    public NamedTask(String tag, String name, boolean flag) {
        this.tag = StringUtils.nullToEmpty(tag);
        this.name = StringUtils.nullToEmpty(name);
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            // The decoded text is used as a format string. The task's name fills its placeholder,
            // and the result is logged under the task's tag.
            String base = StringDecoder.decode(new byte[]{}, 19);
            base = String.format(base, new Object[]{name});
            Logger.error(tag, base, e);
        }
    }

    public abstract void execute() throws Exception;
}
