package abm;

/**
 * Callback from a component to its owner: cmd names the event, the two arguments carry its data.
 */
public interface Act {

    /**
     * Tests see "tab closed" with the index in arg2, and "submit" with its fields in arg1.
     */
    void act(String cmd, String arg1, String arg2);
}
