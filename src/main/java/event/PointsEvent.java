package event;

/** Asks the break-point bar to redraw. */
public class PointsEvent {
}
