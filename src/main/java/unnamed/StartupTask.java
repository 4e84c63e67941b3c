package unnamed;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;

/** The main screen's last startup chore: make sure the download folder is there. */
public class StartupTask {

    public void run(MainActivity activity) {
        try {
            StorageUtil.getDownloadPath(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
