package callback;

/**
 * A click that hands on one value: the chosen item, count or id.
 */
public interface ClickHandler<T> {
    void onClick(T value);
}
