package app.model;

/**
 * A whole-number setting read from the preferences file, such as the launch count.
 */
public final class IntPreference {

    private final int value;

    public IntPreference(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
