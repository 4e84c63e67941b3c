package unnamed;

// No-op placeholder
public class EmptyPlaceholder {
}
