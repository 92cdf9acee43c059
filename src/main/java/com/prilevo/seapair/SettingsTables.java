package com.prilevo.seapair;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class SettingsTables {

    public static final String primaryKey = StringDecoder.decode(new byte[]{},"");
    public static final String secondaryKey = StringDecoder.decode(new byte[]{},"");
    public static final String tertiaryKey =  StringDecoder.decode(new byte[]{},"");

    public static int[] limitsOne = {5};
    public static int[] limitsTwo = {5};
    public static int[] limitsThree = {5};
    public static int[] limitsFour = {5};

    public static class SettingsMaps {
        public static final Map<String, String> primaryValues = new HashMap<>();

        public static final Map<String, String> secondaryValues = new HashMap<>();

        public static final Map<String, String> tertiaryValues = new HashMap<>();

        static {
            primaryValues.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            secondaryValues.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            tertiaryValues.put(StringDecoder.decode(new byte[]{},""), "");
        }

    }
}
