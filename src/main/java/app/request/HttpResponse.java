/*
 * Holds the outcome of one request as filled in by HttpClientManager. Its defaults, code 500 and
 * empty strings, are what a request that fails before any response leaves behind.
 */
package app.request;

public class HttpResponse {
    public String message = "";
    public int code = 500;
    public long contentLength = 0;
    public String body = "";
    /**
     * Null unless getSync filled it.
     */
    public byte[] bytes;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        // Renders body, code, contentLength and message with fixed labels between them, with body
        // and message quoted.
        return iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 101) + this.body + '\'' +
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 78) + this.code +
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 140) + this.contentLength +
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 134) + this.message + '\'' +
                '}';
    }
}
