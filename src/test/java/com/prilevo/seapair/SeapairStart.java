/*
 * Replays calls from a text file against the game activity through reflection. Each line is
 * resolved to a public instance method with a matching name, argument count and convertible
 * parameter types. After the method is invoked, up to 5 seconds of main-looper work are run. The
 * runner then prints only what is new since the previous call: game messages, a changed toast and
 * started activities. The counters messagesSeen and lastToast carry that position from one call to
 * the next.
 */
package com.prilevo.seapair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app under Robolectric and plays the host's and the engine's part:
 * Robolectric creates App from the manifest, this launches AppActivity and then the game
 * activity, calls seapair_hideSplashPage() and then each line "method|arg|arg…" of the file
 * named by -Dseapair.calls, printing what each call returned and what it caused.
 */
@RunWith(RobolectricTestRunner.class)
public class SeapairStart {
    /**
     * Index of the first UnityPlayer message not yet printed; it is never reset, so each call
     * prints only newer messages.
     */
    private int messagesSeen = 0;
    /**
     * The latest toast stays readable after later calls, so its text is compared here to avoid
     * printing it twice; a new toast with the same text is not printed either.
     */
    private String lastToast = null;

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The launcher's next started intent shows where it routed.
        System.out.println("AppActivity started: " + shadowOf(launcher).getNextStartedActivity());
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println("UnityPlayerActivity started");
        call(game, new String[]{"seapair_hideSplashPage"});
        String file = System.getProperty("seapair.calls");
        // Without the property, only startup and seapair_hideSplashPage run.
        if (file == null || file.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            // '#' counts as a comment only as the first character, because the line is not trimmed
            // before the check.
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                // A limit of -1 keeps trailing empty fields, so "m|a|" passes two arguments, the
                // second one "".
                call(game, line.split("\\|", -1));
            }
        }
    }

    private void call(UnityPlayerActivity game, String[] parts) {
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        System.out.println("> " + String.join("|", parts));
        Method method = null;
        Object[] values = null;
        // The first candidate whose types accept the text wins, so overloads with the same
        // argument count are tried in getMethods order, which Java leaves unspecified.
        for (Method candidate : UnityPlayerActivity.class.getMethods()) {
            if (candidate.getName().equals(parts[0]) && candidate.getParameterCount() == args.length
                    && !Modifier.isStatic(candidate.getModifiers())) {
                values = convert(candidate.getParameterTypes(), args);
                if (values != null) {
                    method = candidate;
                    break;
                }
            }
        }
        if (method == null) {
            System.out.println("  no public method " + parts[0] + " taking " + args.length + " such arguments");
            return;
        }
        try {
            Object result = method.invoke(game, values);
            runPostedWork();
            System.out.println("  returned: " + (method.getReturnType() == void.class ? "(void)" : result));
        } catch (InvocationTargetException e) {
            runPostedWork();
            System.out.println("  threw: " + e.getCause());
        } catch (IllegalAccessException e) {
            System.out.println("  threw: " + e);
        }
        while (messagesSeen < UnityPlayer.messages.size()) {
            String[] message = UnityPlayer.messages.get(messagesSeen++);
            // Each message is {object, method, message}.
            System.out.println("  game received: object='" + message[0] + "' method='" + message[1] + "' message='" + message[2] + "'");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.toString().equals(lastToast)) {
            lastToast = toast.toString();
            System.out.println("  toast: '" + lastToast + "'");
        }
        Intent started;
        // Drains the shadow's queue of started activities so each one is printed once.
        while ((started = shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("  activity started: " + started + " data=" + started.getDataString()
                    + (started.getExtras() != null ? " extras " + started.getExtras() : ""));
        }
    }

    private static void runPostedWork() {
        // Runs tasks due within 5 seconds of simulated time; anything scheduled later stays queued
        // for the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Returns null on an unsupported parameter type or an unparseable number, and the caller then
     * tries the next candidate. For example, "abc" for an int fails here. Numbers are trimmed but
     * strings are not, and Boolean.parseBoolean never fails: any text other than "true" in any
     * case gives false.
     */
    private static Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                if (types[i] == String.class) values[i] = args[i];
                else if (types[i] == int.class) values[i] = Integer.parseInt(args[i].trim());
                else if (types[i] == long.class) values[i] = Long.parseLong(args[i].trim());
                else if (types[i] == double.class) values[i] = Double.parseDouble(args[i].trim());
                else if (types[i] == boolean.class) values[i] = Boolean.parseBoolean(args[i].trim());
                else return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }
}
