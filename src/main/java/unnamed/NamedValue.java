package unnamed;

public final class NamedValue {
    public String text;
    public long timestamp;

    /**
     * Starts empty rather than null, with a zero timestamp.
     */
    public NamedValue() {
        this.text = "";
        this.timestamp = 0L;
    }
}
