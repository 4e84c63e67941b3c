package unnamed;

/** EventBus event: the user asked to go to the Facebook browser tab. */
public class SwitchTabEvent {
}
