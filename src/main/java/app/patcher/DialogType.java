package app.patcher;

/** An event popup drawn from a downloaded image with OK/close areas, or plain text with buttons. */
public enum DialogType {
    Image,
    Text;

    /** The type named by its ordinal, Text when out of range. */
    public static DialogType of(int ordinal) {
        DialogType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : Text;
    }
}
