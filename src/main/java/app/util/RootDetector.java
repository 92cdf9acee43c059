/*
 * Decides whether the device looks rooted by running three checks in order and stopping at the
 * first hit. It tests whether Build.TAGS contains a decoded marker, then whether any of ten
 * decoded file paths exists. Last, it checks whether running a two-part decoded command prints at
 * least one line. readProcessOutput runs that command and collects its standard output line by
 * line.
 */
package app.util;

import android.os.Build;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {

    public static boolean isDeviceRooted() {
        String tag = Build.TAGS;
        if (tag != null && tag.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};

        try {
            // An exception while testing paths, such as a SecurityException, is printed, and the
            // command check still runs.
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] cmd = new String[2];
        cmd[0] = StringDecoder.decode(new byte[]{}, "");
        cmd[1] = StringDecoder.decode(new byte[]{}, "");

        // Any output line counts as rooted; a null result, meaning the command could not start,
        // counts as not rooted.
        ArrayList<String> execResult = readProcessOutput(cmd);
        if (execResult != null && execResult.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    private static ArrayList<String> readProcessOutput(String[] command) {
        ArrayList<String> output = new ArrayList<String>();
        Process process = null;
        try {
            // If exec fails to start the process, the method returns null instead of an empty
            // list.
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        BufferedReader osRes = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String outputline;
            // Reading blocks until the process closes its output; a read error keeps the lines
            // gathered so far.
            while ((outputline = osRes.readLine()) != null) {
                output.add(outputline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // destroy ends the process whether or not it has already exited.
        process.destroy();

        return output;
    }

}
