package com.github.hiteshsondhi88.libffmpeg.exceptions;

/** Part of the FFmpeg stand-in (see FFmpeg): thrown when execute is called while a command runs. */
public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
