package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for FFmpegAndroid's FFmpeg (com.writingminds:FFmpegAndroid): that library runs an ffmpeg
 * binary built for Android devices, which cannot run on this host. This one hands each command to
 * the machine's own ffmpeg (Debian's package ffmpeg; the system property "ffmpeg.path" names
 * another), on a thread of its own, with the callbacks posted to the main looper.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Reports onSuccess when ffmpeg can be run here, onFailure when it cannot. */
    public void loadBinary(final LoadBinaryResponseHandler handler)
            throws FFmpegNotSupportedException {
        boolean runs;
        try {
            runs = start("-version").waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        final boolean loaded = runs;
        mainHandler.post(() -> {
            if (loaded) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
        });
    }

    /** Runs ffmpeg with cmd; onProgress gets each line it prints, the exit status decides the rest. */
    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = start(cmd);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
                success = false;
            }
            final boolean succeeded = success;
            synchronized (FFmpeg.this) {
                running = false;
            }
            mainHandler.post(() -> {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }).start();
    }

    private static Process start(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectInput(new File("/dev/null")).start();
    }
}
