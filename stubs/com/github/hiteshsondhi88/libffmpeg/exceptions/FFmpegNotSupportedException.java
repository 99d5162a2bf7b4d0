package com.github.hiteshsondhi88.libffmpeg.exceptions;

/** Part of the FFmpeg stand-in (see FFmpeg): declared by loadBinary, as the library's is. */
public class FFmpegNotSupportedException extends Exception {
}
