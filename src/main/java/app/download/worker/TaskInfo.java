/*
 * Holds one task's id, type, size and an optional name in public fields with plain getters. Each
 * constructor fills only the fields its arguments cover, and the rest keep Java defaults.
 */
package app.download.worker;

public class TaskInfo {
    public long id;
    public String name;
    public int size;
    public int type;

    /**
     * Both numeric constructors set id, type and size only, so name stays null.
     */
    public TaskInfo(long id, int type, int size, int state) {
        this.id = id;
        this.type = type;
        this.size = size;
    }

    public TaskInfo(long id, int type, int size, long state) {
        this.id = id;
        this.type = type;
        this.size = size;
    }

    /**
     * Size stays 0 here.
     */
    public TaskInfo(long id, int type, String pkg) {
        this.id = id;
        this.type = type;
        this.name = pkg;
    }

    public TaskInfo(long id, int type, int size, String name) {
        this.id = id;
        this.type = type;
        this.size = size;
        this.name = name;
    }

    public int getSize() {
        return this.size;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }
}
