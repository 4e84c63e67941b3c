/*
 * Stores the download history in a SQLite table: parsed pages or single downloads become HistoryVo
 * rows, and queries read them back as lists. New rows come only through insert. It stamps each row
 * with a date that is unique within the process, sets the download state from whether the files
 * already exist, records the row as unfinished and posts a FileAddedEvent. That date, not the id,
 * is the key for update and delete. toValues and fromCursor map the eight spare text and eight
 * spare integer columns through the STR and INT name arrays, which also build the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.UnfinishedHistoryManager;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

// The download history: one HistoryVo row per post or file, kept in SQLite (backStr/backInt are the spare columns)
public class HistoryManager {
    private static final String TABLE = "history";
    /**
     * Index i of STR and INT names the column toValues uses for backStr(i+1) and backInt(i+1).
     * onCreate builds the table's columns from the same arrays, so a rename here reaches only a
     * newly created database.
     */
    private static final String[] STR = {"backStr1", "backStr2", "backStr3", "backStr4", "backStr5", "backStr6", "backStr7", "backStr8"};
    private static final String[] INT = {"backInt1", "backInt2", "backInt3", "backInt4", "backInt5", "backInt6", "backInt7", "backInt8"};
    private static HistoryManager instance;
    private DbHelper helper;
    private Context appContext;
    /**
     * The last date handed out; insert keeps dates strictly increasing, so rows added in this
     * process never share the key that update and delete match on.
     */
    private long lastDate;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        // The helper is rebuilt when a different application context arrives; otherwise the same
        // open database is reused.
        if (helper == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            helper = new DbHelper(appContext);
        }
        return helper.getWritableDatabase();
    }

    public void add(Context context, HtmlVo htmlVo) {
        if (context == null || htmlVo == null) {
            return;
        }
        HistoryVo vo = new HistoryVo();
        vo.setUrl(htmlVo.url);
        vo.setImgUrl(htmlVo.imageUrl);
        vo.setVideoUrl(htmlVo.videoUrl);
        // For type 8 the notes replace the video url, stored as a JSON array of each note's JSON
        // object.
        if (htmlVo.getType() == 8) {
            JSONArray notes = new JSONArray();
            for (Note note : htmlVo.noteArray) {
                notes.put(note.toJsonObj());
            }
            vo.setVideoUrl(notes.toString());
        }
        vo.setTitle(htmlVo.title);
        vo.setHashTags(htmlVo.hashTag);
        vo.setResLink(htmlVo.resLink);
        vo.setType(htmlVo.getType());
        vo.setUserName(htmlVo.username);
        vo.setBackStr2(htmlVo.profile_pic_url);
        vo.setFilePath(htmlVo.filePath);
        vo.setFileName(htmlVo.fileName);
        vo.setBackStr5(htmlVo.fullname);
        insert(context, vo);
    }

    public void save(Context context, HtmlVo htmlVo) {
        add(context, htmlVo);
    }

    public void addHistory(Context context, String downloadLink, String userName, int type, String fileName, String filePath) {
        HistoryVo vo = new HistoryVo();
        vo.setUrl(downloadLink);
        vo.setUserName(userName);
        vo.setType(type);
        vo.setFileName(fileName);
        vo.setFilePath(filePath);
        insert(context, vo);
    }

    private void insert(Context context, HistoryVo vo) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Two inserts in the same millisecond get 1000 and 1001, not 1000 twice.
            lastDate = now > lastDate ? now : lastDate + 1;
            vo.setDate(lastDate);
        }
        // 1 downloading, 2 done (its files are already there)
        vo.setDownloadState(DownloadHelper.isFileDownloaded(context, vo) ? 2 : 1);
        // insert returns the new row id, or -1 on failure, narrowed to int here.
        vo.setId((int) db(context).insert(TABLE, null, toValues(vo)));
        // The event is posted after the row exists, so subscribers that read the database see it.
        UnfinishedHistoryManager.getInstance().addUnfinished(context, vo);
        EventBus.getDefault().post(new FileAddedEvent(vo));
    }

    public boolean contains(Context context, String url) {
        return !findByUrl(context, url).isEmpty();
    }

    public boolean hasHistory(Context context, String url) {
        return contains(context, url);
    }

    public boolean hasFileName(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Matches rows whose backStr4 equals the name, or whose videoUrl contains it as a quoted
        // JSON string, as in the notes arrays that add stores.
        return !query(context, "backStr4=? OR videoUrl LIKE ?", new String[]{fileName, "%\"" + fileName + "\"%"}, "date").isEmpty();
    }

    // rows of a post/download link, oldest first
    public List<HistoryVo> findByUrl(Context context, String url) {
        // A null url is matched as the empty string rather than passed as a null argument.
        return query(context, "url=?", new String[]{url == null ? "" : url}, "date");
    }

    public List<HistoryVo> getHistoryByUrl(Context context, String url) {
        return findByUrl(context, url);
    }

    // the most recent row of a link, or null
    public HistoryVo findLastByUrl(Context context, String url) {
        List<HistoryVo> list = findByUrl(context, url);
        // Rows come sorted by date ascending, so the last one is the newest.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void updateHistory(Context context, HistoryVo vo) {
        if (context == null || vo == null) {
            return;
        }
        // Rows are matched by date, so vo must carry the date insert gave it; every column, the
        // spare ones included, is overwritten from vo.
        db(context).update(TABLE, toValues(vo), "date=?", new String[]{String.valueOf(vo.getDate())});
    }

    public void deleteHistory(Context context, long date) {
        // Deletes the one row carrying this date; an unknown date deletes nothing.
        db(context).delete(TABLE, "date=?", new String[]{String.valueOf(date)});
    }

    public void deleteByDate(Context context, long date) {
        deleteHistory(context, date);
    }

    // rows whose files are not finished (downloadState != 2), oldest first
    public List<HistoryVo> getNoDownloadedHistory(Context context) {
        // The text "2" is compared against an integer column; SQLite's column affinity converts
        // it, so rows holding 2 are excluded.
        return query(context, "backInt1!=?", new String[]{"2"}, "date");
    }

    // one page of the history list, newest first: `pageSize` rows from row page * pageSize
    public List<HistoryVo> queryHistory(Context context, int pageSize, int page) {
        // The limit string uses SQLite's "offset,count" form: pageSize 20 and page 2 give "40,20",
        // rows 41 to 60 of the newest-first list.
        return query(context, null, null, "date DESC", page * pageSize + "," + pageSize);
    }

    private List<HistoryVo> query(Context context, String where, String[] args, String order) {
        return query(context, where, args, order, null);
    }

    private List<HistoryVo> query(Context context, String where, String[] args, String order, String limit) {
        List<HistoryVo> list = new ArrayList<>();
        // A null context gives an empty list instead of opening the database.
        if (context == null) {
            return list;
        }
        Cursor c = db(context).query(TABLE, null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            // The cursor is closed even if a row fails to map.
            c.close();
        }
        return list;
    }

    /**
     * id is left out, so inserts let SQLite assign it and updates keep the row's id.
     */
    private static ContentValues toValues(HistoryVo vo) {
        ContentValues v = new ContentValues();
        v.put("url", vo.getUrl());
        v.put("title", vo.getTitle());
        v.put("hashTags", vo.getHashTags());
        v.put("imgUrl", vo.getImgUrl());
        v.put("videoUrl", vo.getVideoUrl());
        v.put("resLink", vo.getResLink());
        v.put("type", vo.getType());
        v.put("date", vo.getDate());
        String[] s = {vo.getBackStr1(), vo.getBackStr2(), vo.getBackStr3(), vo.getBackStr4(), vo.getBackStr5(), vo.getBackStr6(), vo.getBackStr7(), vo.getBackStr8()};
        int[] n = {vo.getBackInt1(), vo.getBackInt2(), vo.getBackInt3(), vo.getBackInt4(), vo.getBackInt5(), vo.getBackInt6(), vo.getBackInt7(), vo.getBackInt8()};
        for (int i = 0; i < 8; i++) {
            v.put(STR[i], s[i]);
            v.put(INT[i], n[i]);
        }
        return v;
    }

    private static HistoryVo fromCursor(Cursor c) {
        HistoryVo vo = new HistoryVo();
        // Each column is looked up by name, so a missing column throws IllegalArgumentException
        // rather than reading the wrong field.
        vo.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        vo.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
        vo.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        vo.setHashTags(c.getString(c.getColumnIndexOrThrow("hashTags")));
        vo.setImgUrl(c.getString(c.getColumnIndexOrThrow("imgUrl")));
        vo.setVideoUrl(c.getString(c.getColumnIndexOrThrow("videoUrl")));
        vo.setResLink(c.getString(c.getColumnIndexOrThrow("resLink")));
        vo.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        vo.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
        vo.setBackStr1(c.getString(c.getColumnIndexOrThrow("backStr1")));
        vo.setBackStr2(c.getString(c.getColumnIndexOrThrow("backStr2")));
        vo.setBackStr3(c.getString(c.getColumnIndexOrThrow("backStr3")));
        vo.setBackStr4(c.getString(c.getColumnIndexOrThrow("backStr4")));
        vo.setBackStr5(c.getString(c.getColumnIndexOrThrow("backStr5")));
        vo.setBackStr6(c.getString(c.getColumnIndexOrThrow("backStr6")));
        vo.setBackStr7(c.getString(c.getColumnIndexOrThrow("backStr7")));
        vo.setBackStr8(c.getString(c.getColumnIndexOrThrow("backStr8")));
        vo.setBackInt1(c.getInt(c.getColumnIndexOrThrow("backInt1")));
        vo.setBackInt2(c.getInt(c.getColumnIndexOrThrow("backInt2")));
        vo.setBackInt3(c.getInt(c.getColumnIndexOrThrow("backInt3")));
        vo.setBackInt4(c.getInt(c.getColumnIndexOrThrow("backInt4")));
        vo.setBackInt5(c.getInt(c.getColumnIndexOrThrow("backInt5")));
        vo.setBackInt6(c.getInt(c.getColumnIndexOrThrow("backInt6")));
        vo.setBackInt7(c.getInt(c.getColumnIndexOrThrow("backInt7")));
        vo.setBackInt8(c.getInt(c.getColumnIndexOrThrow("backInt8")));
        return vo;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // The schema is version 1. onCreate runs only when history.db does not exist yet, so
            // schema changes here reach only new databases.
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id autoincrements; each spare integer column defaults to 0 and each spare text
            // column to null.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
                    + " hashTags TEXT, imgUrl TEXT, videoUrl TEXT, resLink TEXT, type INTEGER, date INTEGER");
            for (int i = 0; i < 8; i++) {
                sql.append(", ").append(STR[i]).append(" TEXT, ").append(INT[i]).append(" INTEGER DEFAULT 0");
            }
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
