package unnamed;

import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;

// EventBus: a history row was added (HistoryManager)
public class FileAddedEvent {
    public final HistoryVo history;
    public final HistoryVo historyVo;

    public FileAddedEvent(HistoryVo history) {
        this.history = history;
        this.historyVo = history;
    }
}
