// Stand-in for Media3's SubtitleParser: parses subtitles; its Factory makes parsers.
// The project names it and its Factory as types only (the Media3 extractor factories).
package androidx.media3.extractor.text;

public interface SubtitleParser {

    interface Factory {
    }
}
