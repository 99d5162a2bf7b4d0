package com.github.hiteshsondhi88.libffmpeg;

/** Part of the FFmpeg stand-in (see FFmpeg): the result of loadBinary, on the main looper. */
public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
