package events;

/** Asks the player screen to show the page (tab) with the given index. */
public class MrdSwitchPageEvent {

    private final int pageIndex;

    public MrdSwitchPageEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
