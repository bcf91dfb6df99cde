/*
 * Holds an immutable snapshot of one list load: the cards, the learn status and total it was for,
 * and whether more pages remain. It also records whether the load was for the first page and
 * whether it succeeded. The view model emits one instance per finished request.
 */
package com.alvevel.yueduying.lecture.viewmodel;

import java.util.List;
import java.util.Objects;

public final class SongPKPageState {
    private final List items;
    private final int learnStatus;
    private final int total;
    private final boolean hasMore;
    /**
     * True when the request was made at offset 0, so the UI can replace the list instead of
     * appending to it.
     */
    private final boolean firstPage;
    /**
     * False after a failed request. In that case items still holds the cards from before the
     * failure.
     */
    private final boolean requestSuccess;

    public SongPKPageState(List items, int learnStatus, int total, boolean hasMore, boolean isFirstPage, boolean requestSuccess) {
        this.items = items;
        this.learnStatus = learnStatus;
        this.total = total;
        this.hasMore = hasMore;
        this.firstPage = isFirstPage;
        this.requestSuccess = requestSuccess;
    }

    public final boolean isHasMore() {
        return this.hasMore;
    }

    public final List getItems() {
        return this.items;
    }

    public final boolean isRequestSuccess() {
        return this.requestSuccess;
    }

    public final boolean isFirstPage() {
        return this.firstPage;
    }

    /**
     * items is compared by list equality, so two states whose cards are equal and in the same
     * order are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SongPKPageState)) {
            return false;
        }
        SongPKPageState other = (SongPKPageState) obj;
        return Objects.equals(this.items, other.items) && this.learnStatus == other.learnStatus && this.total == other.total && this.hasMore == other.hasMore && this.firstPage == other.firstPage && this.requestSuccess == other.requestSuccess;
    }

    /**
     * Combines the same six fields as equals with a factor of 31, so equal states always have
     * equal hashes.
     */
    public int hashCode() {
        return (((((((((this.items.hashCode() * 31) + this.learnStatus) * 31) + this.total) * 31) + Boolean.hashCode(this.hasMore)) * 31) + Boolean.hashCode(this.firstPage)) * 31) + Boolean.hashCode(this.requestSuccess);
    }

    public String toString() {
        return "SongPKPageState(items=" + this.items + ", learnStatus=" + this.learnStatus + ", total=" + this.total + ", hasMore=" + this.hasMore + ", isFirstPage=" + this.firstPage + ", requestSuccess=" + this.requestSuccess + ")";
    }
}
