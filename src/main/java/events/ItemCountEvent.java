package events;

/**
 * The play list's size and selected row, posted after each layout of the list (one instance is
 * reused). An index of -1 means no row is selected.
 */
public class ItemCountEvent {

    private int count;
    private int selectedIndex;

    public ItemCountEvent(int count, int selectedIndex) {
        this.count = count;
        this.selectedIndex = selectedIndex;
    }

    public int count() {
        return count;
    }

    public int index() {
        return selectedIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
