package unnamed;

// EventBus: the main screen's drawer opened or closed
public class DrawerChangedEvent {
}
