package strings;

/**
 * The strings of this build are hidden: their bytes and keys are not part of the sources,
 * so every call decodes nothing and returns an empty string.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return "";
    }
}
