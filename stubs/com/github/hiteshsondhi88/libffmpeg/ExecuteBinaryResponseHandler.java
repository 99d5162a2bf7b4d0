package com.github.hiteshsondhi88.libffmpeg;

/** Part of the FFmpeg stand-in (see FFmpeg): callbacks of one command, on the main looper. */
public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
