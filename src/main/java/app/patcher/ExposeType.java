package app.patcher;

/**
 * How PatcherEvent.exposeValue limits a popup: at most that many showings, at least that many
 * hours between showings, or only until its action was used once.
 */
public enum ExposeType {
    Count,
    Hours,
    UntilAction;

    /** The type named by its ordinal, Count when out of range. */
    public static ExposeType of(int ordinal) {
        ExposeType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : Count;
    }
}
