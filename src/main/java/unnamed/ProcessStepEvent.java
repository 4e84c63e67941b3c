package unnamed;

// EventBus: switch the main pager to a page (0 Facebook tab, 1 link page, 2 history)
public class ProcessStepEvent {
    public final int step;

    public ProcessStepEvent(int step) {
        this.step = step;
    }
}
