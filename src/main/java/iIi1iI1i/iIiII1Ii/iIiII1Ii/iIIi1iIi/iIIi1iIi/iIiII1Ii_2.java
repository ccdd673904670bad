// Stand-in for one of the project's hidden-string decoders: it decodes nothing and returns an empty value.
package iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi;

public final class iIiII1Ii_2 {
    private iIiII1Ii_2() {
    }

    public static String iIIi1iIi(byte[] bytes, int key) {
        return "";
    }
}
