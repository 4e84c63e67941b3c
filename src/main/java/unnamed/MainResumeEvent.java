package unnamed;

// EventBus: the main screen came to the foreground
public class MainResumeEvent {
}
