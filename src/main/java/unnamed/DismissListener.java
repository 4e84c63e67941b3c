package unnamed;

// A dialog was dismissed
public interface DismissListener {
    void onDismiss();
}
