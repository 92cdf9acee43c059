package com.prilevo.seapair;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class SettingsTables {

    public static final String primaryKey = StringDecoder.decode(new byte[]{},"");
    public static final String secondaryKey = StringDecoder.decode(new byte[]{},"");
    public static final String tertiaryKey =  StringDecoder.decode(new byte[]{},"");

    public static int[] rewardedAdSources = {5};
    public static int[] interstitialAdSources = {5};
    public static int[] bannerAdSources = {5};
    public static int[] bannerDupAdSources = {5};

    public static class SettingsMaps {
        public static final Map<String, String> rewardedUnitIds = new HashMap<>();

        public static final Map<String, String> interstitialUnitIds = new HashMap<>();

        public static final Map<String, String> bannerUnitIds = new HashMap<>();

        static {
            rewardedUnitIds.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            interstitialUnitIds.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            bannerUnitIds.put(StringDecoder.decode(new byte[]{},""), "");
        }

    }
}
