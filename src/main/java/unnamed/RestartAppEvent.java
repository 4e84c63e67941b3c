package unnamed;

// EventBus: the app restarts (EmptyActivity)
public class RestartAppEvent {
}
