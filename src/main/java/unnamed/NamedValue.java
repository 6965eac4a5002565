package unnamed;

public final class NamedValue {
    public String text;
    public long score;

    /**
     * Starts empty rather than null, with a zero score.
     */
    public NamedValue() {
        this.text = "";
        this.score = 0L;
    }
}
