// Stand-in for one of the project's hidden strings: it decodes nothing and holds an empty value.
package app.settings.text;

public final class StringConstants {
    public static String decodedValue = "";

    private StringConstants() {
    }
}
