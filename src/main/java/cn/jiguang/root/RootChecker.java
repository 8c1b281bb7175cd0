package cn.jiguang.root;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.device.ByteUtils;
import cn.jiguang.pushcmd.CommandRunner;
import cn.jiguang.report2.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * RootChecker — detects root access on the device via three independent checks:
 * <ol>
 *   <li>{@code Build.TAGS} contains a marker tag</li>
 *   <li>One of the known paths exists on the filesystem</li>
 *   <li>A command started in a subprocess produces output</li>
 * </ol>
 */
public final class RootChecker {

    /** Charset resolved from an encoded name. */
    private static final Charset CHARSET =
            Charset.forName(StringDecoder._se_v1("").intern());

    /** Bytes decoded into the first element of the probe command. */
    private static final byte[] EMPTY_BYTES = new byte[]{};

    private final Context context;
    private final String[] binaryPaths;
    private final String[] extraPaths;
    private final Runtime runtime;

    public RootChecker(Context context) {
        this(context,
                new String[]{
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                },
                new String[]{
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                },
                Runtime.getRuntime()
        );
    }

    RootChecker(Context context, String[] binaryPaths, String[] extraPaths, Runtime runtime) {
        this.context = context;
        this.binaryPaths = binaryPaths;
        this.extraPaths = extraPaths;
        this.runtime = runtime;
    }

    /**
     * Check whether the build tags contain the marker tag.
     *
     * @return true if Build.TAGS contains the marker
     */
    private boolean buildTagsContainMarker() {
        String tags = Build.TAGS;
        return tags != null && tags.contains(StringDecoder._se_v1("").intern());
    }

    /**
     * Check whether any of the known paths exists on the filesystem.
     *
     * @return true if one of the paths was found
     */
    private boolean anyKnownPathExists() {
        for (String path : binaryPaths) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            } catch (RuntimeException e) {
                String msg = String.format(StringDecoder._se_v1("").intern(), path);
                LogHelper.warn(StringDecoder._se_v1("").intern(), msg);
            }
        }
        return false;
    }

    /**
     * Start the probe command in a subprocess and check whether it prints a line.
     *
     * @return true if the process started and its output was non-empty
     */
    @TargetApi(19)
    private boolean commandProducesOutput() {
        String tag = StringDecoder._se_v1("").intern();
        final String sample = ByteUtils.decode(EMPTY_BYTES);
        String script = StringDecoder._se_v1("").intern();
        Process process = null;
        try {
            process = CommandRunner.startProcess(new String[]{sample, script});
            if (process == null) {
                return false;
            }

            InputStreamReader isr = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            try {
                line = reader.readLine();
            } catch (Throwable e) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                    // swallow close exception
                }
                throw e;
            }
            boolean hasOutput = line != null;
            reader.close();
            return hasOutput;
        } catch (IOException e) {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Determine whether the device is rooted using at least one of the
     * three independent detection methods.
     *
     * @return true if root access is detected
     */
    public boolean isRooted() {
        return buildTagsContainMarker() || anyKnownPathExists() || commandProducesOutput();
    }
}
