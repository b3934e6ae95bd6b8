package com.hi.screenlock.util;

/** One font of the font list; getValue() is the form stored under pref_theme_select_font. */
public final class FontInfo {
    public String fontName;
    public String fontStyle;
    public String source;
    public String packageName;
    public String path;
    public String title;

    public FontInfo(String fontName, String fontStyle, String source, String packageName, String path) {
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        this.source = source;
        this.packageName = packageName;
        this.path = path;
        // The same text FontListPreference makes from a stored value: name[style][source].
        this.title = fontName + "[" + fontStyle + "][" + source + "]";
    }

    /** e.g. "DEFAULT;NORMAL;system;null;null;" */
    public String getValue() {
        return fontName + ";" + fontStyle + ";" + source + ";" + packageName + ";" + path + ";";
    }
}
