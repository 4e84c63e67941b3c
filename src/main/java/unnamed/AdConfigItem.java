package unnamed;

/** One source of an ad waterfall: the adapter class to load it with, its code (h/m/r/n) and its request. */
public class AdConfigItem {
    private final String className;
    private final String code;
    private final AdRequest request;

    public AdConfigItem(String className, String code, AdRequest request) {
        this.className = className;
        this.code = code;
        this.request = request;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public AdRequest getRequest() {
        return request;
    }
}
