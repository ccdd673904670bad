/*
 * Pairs an integer code with a variable-length array of arguments, exposed both as public fields
 * and through getters.
 */
package app.pay.bridge;

public class ArgHolder {

    public int code;
    public Object[] args;

    public ArgHolder(int code, Object ...args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
