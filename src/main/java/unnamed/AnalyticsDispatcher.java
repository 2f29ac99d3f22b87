package unnamed;

/**
 * Sends analytics events to its listeners; an event is sent with the time it belongs to and its
 * event flag.
 */
public abstract class AnalyticsDispatcher {
    public ListenerRegistry listeners;
    public PeriodQueueTracker periodQueueTracker;

    public abstract Object eventTime();

    public abstract Object createEventTime(PeriodId periodId);

    public abstract void sendEvent(Object eventTime, int eventFlag, Object event);
}
