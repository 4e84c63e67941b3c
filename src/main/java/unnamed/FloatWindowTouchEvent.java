package unnamed;

// EventBus: the floating download window was touched
public class FloatWindowTouchEvent {
}
