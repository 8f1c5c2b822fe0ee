/*
 * Keeps a game's resource files on local storage in step with a CDN. updateCheck fetches the
 * config text and picks a base version. It then compares the cached v.json under saveRoot with the
 * one packaged in assets and the remote one, deletes stale files and queues downloads on the
 * shared QueueLoader; onComplete then builds the init data for JS and reports through handler
 * messages. Resources still missing afterwards become a preload list that start() runs, and load,
 * loadClothes and clotheDecode serve requests on demand. Completed downloads are recorded by a
 * save thread that merges paths into localResVerInfo and rewrites v.json, so update() must run
 * first: it sets cdnRoot, saveRoot, appVars and resVersions, which the other methods read.
 */
package com.talratra.g1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.QueueLoader;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Preloader {
    /**
     * Message codes sent to the handler as the "what" value to report stages and failures; the
     * handler decides what each one does.
     */
    public static final int DOWNLOAD_NEW_PACKAGE = 10;
    public static final int LOAD_INIT_CONFIG_FAILED = 1;
    public static final int LOCAL_VERSION_FILE_NOT_FOUND = 2;
    public static final int READ_LOCAL_VERSION_FILE_FAILED = 3;
    public static final int SHOW_PROGRESS_BAR = 4;
    public static final int LOAD_REMOTE_VERSION_FILE_FAILED = 5;
    public static final int LOAD_FAILED = 6;
    public static final int UPDATE_LOCAL_VERSION_FILE_FAILED = 7;
    public static final int UPDATE_COMPLETE = 8;
    public static final int INIT_MAIN = 9;
    private final MainActivity activity;
    private final Handler handler;
    /**
     * Prefix of the entry URL up to and including its last slash; getRemoteUrl appends version and
     * name to it, and onLoadFailed strips it from failed URLs.
     */
    private String cdnRoot;
    /**
     * preloadPath plus a directory derived from the entry URL; every local resource path and the
     * cached v.json live under it.
     */
    private String saveRoot;
    private final String preloadPath;
    private AppVars appVars;
    /**
     * Assigned by updateCheck on the update thread and read and changed by the save thread, hence
     * volatile.
     */
    private volatile ResVerInfo localResVerInfo;
    private UpdateThread updateThread;
    /**
     * One QueueLoader, created lazily in loadTasks and reused by the update, preload and clothes
     * downloads, so pause and resume act on whichever queue it holds.
     */
    private QueueLoader loader;
    private String initJSData;
    /**
     * Byte total summed from ResItem sizes and passed as the denominator to the progress
     * callbacks; updateCheck sets it for the update queue, then onComplete resets it for the
     * preload list.
     */
    private int totalSize;
    /**
     * Set by onComplete; after that pauseUpdate and resumeUpdate do nothing.
     */
    private boolean isUpdated = false;
    /**
     * Set by getLocalResVerInfo when the installed version code is below the minimum; updateCheck
     * then sends DOWNLOAD_NEW_PACKAGE and stops.
     */
    private boolean bDownloadNewVerBySelf = false;
    /**
     * Version code stored in preferences from the previous run; on the first-install path it is
     * never read and stays 0, so isPackageNew is true whenever the minimum version is positive.
     */
    private int cacheVersion;

    private static final String TAG = "Preloader";
    private static final String VersionFileName = "v.json";
    private DragonClothesDecode dragonClothesDecode;

    /**
     * Resource path to ResItem for the version being served; toTaskList, the loader and the save
     * thread all look paths up here.
     */
    private HashMap<String, ResItem> resVersions;

    /**
     * Paths handed from onComplete to loadVersionPreload; cleared once they become preloadList.
     */
    private ArrayList<String> preloadResNames;
    /**
     * Sorted background preload tasks; null means there is nothing to preload, and start(true)
     * then reports completion at once.
     */
    private ArrayList<DownloadTask> preloadList;

    public Preloader(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.preloadPath = activity.getFilesDir().getAbsolutePath() + "/preload/";
        this.dragonClothesDecode = new DragonClothesDecode(this);
    }

    /**
     * Depth-first, so children go before their parent, since File.delete fails on a non-empty
     * directory. A missing file returns at once; if listFiles gives null the children are skipped
     * and the directory delete fails quietly.
     */
    private void deleteFolder(File file) {
        if(!file.exists()) {
            return;
        }
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            if(files != null) {
                for(File f : files) {
                    deleteFolder(f);
                }
            }
        }
        Log.i(TAG, "deleteFolder "  + file.getName());
        file.delete();
    }

    /**
     * Removes the files dir, the shared_prefs dir beside it and the cache dir. With v.json and the
     * stored version code gone, the next updateCheck takes the first-install path.
     */
    public void cleanup() {
        File filesDir = activity.getFilesDir();
        deleteFolder(filesDir);
        Log.i(TAG, "delete " + filesDir.getPath());
        String sharedPrefs = activity.getFilesDir().getParent() + "/shared_prefs";
        File shareFid = new File(sharedPrefs);
        deleteFolder(shareFid);
        Log.i(TAG, "delete " + sharedPrefs);
        File cacheDir = activity.getCacheDir();
        deleteFolder(cacheDir);//clean cache dir
        Log.i(TAG, "delete " + cacheDir.getPath());
    }

    /**
     * Builds the task list on a new thread because toTaskList resolves a canonical path per entry
     * and sorts. If start(true) runs before preloadList is assigned, it finds null and reports
     * completion.
     */
    public void loadVersionPreload(){
        if(preloadResNames == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                preloadList = toTaskList(preloadResNames);
                preloadResNames = null;
            }
        }).start();
    }

    /**
     * data is a JSON array of resource paths. Paths already in the local locales are removed,
     * walking backwards so index removal skips nothing; for example ["a","b"] with "a" local
     * enqueues only "b". These tasks bypass the shared loader, and completed files are only
     * renamed, not recorded in v.json.
     */
    public void load(String data) {
        List<String> paths = JSON.parseArray(data, String.class);
        List<String> locales = localResVerInfo.getLocales();
        for(int i = paths.size() - 1; i > -1; --i) {
            String locale = paths.get(i);
            if(!locales.contains(locale)) continue;
            paths.remove(i);
        }
        if(paths.size() == 0) return;
        ArrayList<DownloadTask> tasks = toTaskList(paths);
        DownloadTask[] array = tasks.toArray(new DownloadTask[0]);
        DownloadTask.enqueue(array, new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                if(!cause.equals(EndCause.COMPLETED)) {
                    return;
                }
                QueueLoader.renameTaskFile(task);
            }
        });
    }

    /**
     * false pauses a running preload queue. true reports completion (null path) and stops the save
     * thread when there is no preload list, resumes the loader if it still holds an unfinished
     * queue, or otherwise starts preloadList.
     */
    public void start(boolean start) {
        if(!start) {
            if(preloadList == null || loader == null || loader.isPaused()) return;
            loader.pause();
            return;
        }
        if(preloadList == null) {
            this.activity.onPreloadComplete(null);
            killResVerInfoSaveThread();
            return;
        }
        if(loader != null && !loader.isQueueEnd()) {
            if(loader.isPaused()) loader.resume();
            return;
        }
        loadTasks(preloadList, new QueueLoader.QueueListener() {
            @Override
            public void queueProgress(long currentByteCount, int progress, int total) {
                // Reports against totalSize from onComplete, not the queue's own total.
                activity.onPreloadProgress(currentByteCount, totalSize);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed, boolean queueEnd) {
                String path = (String) task.getTag();
                if(cause.equals(EndCause.COMPLETED)) {
                    // Each completed file is recorded for v.json before JS is told its path; a
                    // failure goes to the handler instead.
                    saveLocalResVerInfo(path);
                    activity.onPreloadComplete(path);
                }
                else {
                    onLoadFailed(task, cause, realCause);
                }

                // preloadList becomes null here, so a later start(true) takes the early completion
                // branch.
                if(queueEnd) {
                    preloadList.clear();
                    preloadList = null;
                    activity.onPreloadProgress(totalSize, totalSize);
                    activity.onPreloadComplete(null);
                    killResVerInfoSaveThread();
                    Log.e(TAG, "Finish download.");
                }
            }
        });
        Log.e(TAG, "Start download");
    }

    /**
     * Only acts before onComplete; afterwards the loader serves the preload queue, which start
     * controls.
     */
    public void pauseUpdate() {
        if(isUpdated || loader == null) {
            return;
        }
        loader.pause();
    }

    public void resumeUpdate() {
        if(isUpdated || loader == null) {
            return;
        }
        loader.resume();
    }

    /**
     * updateCheck runs on UpdateThread, which also waits for the update queue; results reach
     * callers only through handler messages and initJSData.
     */
    public void update() {
        updateThread = new UpdateThread();
        updateThread.start();
    }

    /**
     * Runs updateCheck. If onComplete already ran there, isUpdated is true and the thread ends; so
     * it does when updateCheck returned early, before any queue was started. Otherwise it waits
     * until the last taskEnd of the update queue calls wakeup, which may come before the wait
     * begins, then runs onComplete.
     */
    class UpdateThread extends Thread {
        /**
         * Guarded by this thread's monitor; wakeup sets it so a wakeup that comes before wait is
         * not lost.
         */
        private boolean queueEnded = false;

        public void wakeup() {
            synchronized (this) {
                queueEnded = true;
                notify();
            }
        }

        @Override
        public void run() {
            updateCheck();
            if(isUpdated || loader == null) {
                updateThread = null;
                return;
            }

            synchronized (this) {
                try {
                    while(!queueEnded) {
                        wait();
                    }
                    onComplete();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void updateCheck() {
        String configUrl = "https://config.example/" + "yzf/api/getjsconf";
        appVarsText = utils.requestURL(configUrl);

        if(appVarsText == null) {
            this.handler.sendEmptyMessage(LOAD_INIT_CONFIG_FAILED);
            return;
        }

        try {
            appVars = JSON.parseObject(appVarsText, AppVars.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            // An answer that is not the config, such as an error page, fails like no answer.
            this.handler.sendEmptyMessage(LOAD_INIT_CONFIG_FAILED);
            return;
        }

        // A build whose version code equals a positive testApkVer is served the test version
        // instead of the normal one.
        int apkVersion = DeviceInfo.getVersionCode(activity);
        int testApkVer = appVars.getTestApkVer();
        if(testApkVer > 0 && apkVersion == testApkVer) {
            appVars.setVersion(appVars.getTestVersion());
        }
        String entry = appVars.getEntry();
        // For entry "a/b/main.js" cdnRoot becomes "a/b/"; an entry without a slash gives an empty
        // root, since lastIndexOf returns -1.
        cdnRoot = entry.substring(0, entry.lastIndexOf("/") + 1);
        saveRoot = this.preloadPath + utils.getFileDirByUrl(entry);

        // Must follow the saveRoot assignment, because the cached v.json is read from under
        // saveRoot.
        localResVerInfo = getLocalResVerInfo();

        if(bDownloadNewVerBySelf) {
            handler.sendEmptyMessage(DOWNLOAD_NEW_PACKAGE);
            return;
        }

        // Null here means the packaged version file could not be read, and
        // LOCAL_VERSION_FILE_NOT_FOUND was already sent; UpdateThread then returns while no loader
        // exists.
        if(localResVerInfo == null) {
            return;
        }
        boolean isSameBaseVer = localResVerInfo.getBaseVersion() == appVars.getVersion(); //本地代码版本与服务器一致
        boolean isPackageNew = cacheVersion < appVars.getMiniApkVer();  //是否是apk发生了新的覆盖更新
        Log.i(TAG, "代码比较" + isSameBaseVer + "  apk是否发生了覆盖" + isPackageNew);
        // Same base version needs no network: if the apk was installed over an older one, cached
        // files the package does not list are deleted and the package list is adopted, then the
        // local versions are used as they are.
        if(isSameBaseVer) {
            if(isPackageNew) {  //移除安装包中没有的缓存资源
                List<String> pkgLocales = getPackageResVerInfo().getLocales();  //获取apk中的资源
                List<String> locales = localResVerInfo.getLocales();
                for(String item : locales) {
                    if(!pkgLocales.contains(item)) {
                        Log.i(TAG, "移除异常缓存资源:" + item);
                        delResFile(item);
                    }
                }
                localResVerInfo.setLocales(pkgLocales);
            }
            resVersions = localResVerInfo.getVersions();
            onComplete();
            return;
        }

        // The base version changed, so the remote v.json for the new version decides what stays
        // and what is downloaded.
        handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
        String url = getRemoteUrl(VersionFileName, appVars.getVersion());  //获取版本配置文件
        String data = utils.requestURL(url);

        if(data == null) {
            this.handler.sendMessage(this.handler.obtainMessage(LOAD_REMOTE_VERSION_FILE_FAILED, url));
            return;
        }

        ResVerInfo remoteVerInfo = JSON.parseObject(data, ResVerInfo.class);   //获取总的配置表
        resVersions = remoteVerInfo.getVersions();  //所有的组配置
        HashMap<String, ResItem> localVers = localResVerInfo.getVersions();
        List<String> localResNames = localResVerInfo.getLocales();

        Log.i(TAG,"执行========本地旧缓存资源清理");
        // Drops and deletes each local path whose version is unknown or differs from the remote
        // one; the reverse walk keeps index removal correct.
        for(int i = localResNames.size() - 1;i > -1; --i) {
            String filePath = localResNames.get(i);
            ResItem localRes = localVers.get(filePath);
            ResItem remoteRes = resVersions.get(filePath);
            if(localRes == null || !localRes.versionEquals(remoteRes)) {
                localResNames.remove(i);
                delResFile(filePath);
            }
        }

        // 旧骨骼动画清理
        for(Map.Entry<String,ResItem> item : resVersions.entrySet()) {
            String path = item.getKey();
            ResItem remoteRes = item.getValue();
            String resRoot = "";
            // For a "_x.bin", "_y.bin" or "_z.bin" entry the matching derived file is deleted when
            // the bin's local version differs from the remote one; "hero_x.bin" at local v3 and
            // remote v4 deletes "hero_ske.json". replace swaps every occurrence of the suffix.
            if(path.contains("_x.bin")) {
                resRoot = path.replace("_x.bin","_ske.json");
            }else if(path.contains("_y.bin")) {
                resRoot = path.replace("_y.bin","_tex.json");
            }else if(path.contains("_z.bin")) {
                resRoot = path.replace("_z.bin","_tex.png");
            }

            if(resRoot.length() == 0) continue;

            ResItem nowRes =  localVers.get(path);
            if(nowRes == null) continue;
            if(nowRes.getVersion() != remoteRes.getVersion()) {
                delResFile(resRoot);
            }
        }

        // Collects remote locales that are not local, skipping duplicates and paths missing from
        // the version map; remote [a,b,a] with "a" local yields [b], and totalSize is the size of
        // b.
        totalSize = 0;
        ArrayList<String> locales = new ArrayList<>();
        for(String item : remoteVerInfo.getLocales()) {
            if(localResNames.contains(item) || locales.contains(item)) {
                continue;
            }
            ResItem resItem = resVersions.get(item);
            if(resItem == null) continue;
            locales.add(item);
            totalSize += resItem.getSize();
        }
        // Nothing to download: onComplete runs on this thread, so UpdateThread sees isUpdated and
        // ends.
        if(locales.size() == 0) {
            onComplete();
            return;
        }
        // loadTasks creates the loader here, which makes UpdateThread wait for the queue end.
        loadTasks(toTaskList(locales), new QueueLoader.QueueListener() {
            @Override
            public void queueProgress(long currentByteCount, int progress, int total) {
                activity.onUpdateProgress(currentByteCount, totalSize);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed, boolean queueEnd) {
                if(cause.equals(EndCause.COMPLETED)) {
                    saveLocalResVerInfo((String) task.getTag());
                }
                else {
                    onLoadFailed(task, cause, realCause);
                }

                // Only the queue end wakes the thread, and it wakes even after failed tasks, so
                // onComplete runs whether or not every file arrived.
                if(!queueEnd) return;
                if(updateThread != null) {
                    updateThread.wakeup();
                    updateThread = null;
                }
            }
        });
    }

    /**
     * argsStr holds groupName, resName and jsonStrArray, itself a JSON array of paths. If every
     * listed file exists locally, JS is told at once with the elapsed time. Otherwise every listed
     * path is queued, and loadTasks first deletes existing copies, so present files are fetched
     * again too.
     */
    public void loadClothes(String argsStr){
        long timestamp = System.currentTimeMillis();
        DragonLoadInfo loadInfo = JSON.parseObject(argsStr,DragonLoadInfo.class);
        List<String> data = JSON.parseArray(loadInfo.jsonStrArray, String.class);

        boolean is_not_need_load = true;
        for(String resPathKey : data) {
            String resPath = getLocalPath(resPathKey);
            File file = new File(resPath);
            if(!file.exists()) {
                is_not_need_load = false;
            }
        }

        if(is_not_need_load) {
            callJsClothesCompleted(activity, loadInfo.groupName, loadInfo.resName, System.currentTimeMillis() - timestamp);
            return;
        }

        ArrayList<DownloadTask> list = toTaskList(data);

        loadTasks(list, new QueueLoader.QueueListener() {
            @Override
            public void queueProgress(long currentByteCount, int progress, int total) {
                //下载中回调当前进度参数
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed, boolean queueEnd) {
                String path = (String) task.getTag();
                // Starts at 0 in each taskEnd call, so the dt sent at queue end is the decode time
                // of the final task alone, or 0 if that task failed.
                long costTimes = 0l;
                if(cause.equals(EndCause.COMPLETED)) {
                    long costStartTimes = System.currentTimeMillis();
                    saveClothInfo(task.getFile(),path);
                    costTimes += (System.currentTimeMillis() - costStartTimes);
                }

                if(queueEnd) {
                    //下载结束回调
                    callJsClothesCompleted(activity, loadInfo.groupName, loadInfo.resName, costTimes);
                }
            }
        });
    }

    /**
     * Decodes each listed path, preferring the asset copy and falling back to a cached file, and
     * sums the decode times; with 3 ms and 5 ms it reports dt 8. A path found in neither place
     * stops the loop and no completion is sent.
     */
    public void clotheDecode(String argsStr){
        DragonLoadInfo loadInfo = JSON.parseObject(argsStr,DragonLoadInfo.class);

        long costTimes = 0l;
        List<String> data = JSON.parseArray(loadInfo.jsonStrArray, String.class);
        for (String path : data) {
            InputStream ins = checkInLocal(path); //核对是否在assets资源中

            long costStartTimes;
            if(ins != null) {
                costStartTimes = System.currentTimeMillis();
                saveClothInfo(ins, path);
                costTimes += (System.currentTimeMillis() - costStartTimes);
            }else {
                File cached = checkHasCache(path);
                if(cached == null || !cached.exists()) {
                    Log.e(TAG, "服装文件路径异常！！！！" + path);
                    return;
                }
                costStartTimes = System.currentTimeMillis();
                saveClothInfo(cached, path);
                costTimes += (System.currentTimeMillis() - costStartTimes);
            }
        }

        callJsClothesCompleted(activity, loadInfo.groupName, loadInfo.resName, costTimes);
    }

    /**
     * Returns the open asset stream under "game/", or null when opening throws for any reason.
     */
    public InputStream checkInLocal(String path) {
        InputStream input = null;
        try {
            input = activity.getAssets().open(getAssetPath(path)); //打开APP包中的资源
        } catch (Exception e) {
        }
        return input;
    }

    /**
     * Searches three places in order: the games dir with a version subdirectory, then saveRoot,
     * then "game/" plus the path as a plain file path rather than an asset. The path must have an
     * entry in resVersions for its version.
     */
    public File checkHasCache(String path){
        ResItem item = resVersions.get(path);
        String path1 = getGamesPath(item.getVersion() + "/" + path);
        File check = new File(path1);

        if(check.exists()) return check;

        path1 = this.getLocalPath(path);
        check = new File(path1);
        if(check.exists()) return check;

        path1 = getAssetPath(path);
        check = new File(path1);
        if(check.exists()) return check;

        return null;
    }

    /**
     * Sends {"groupName","resName","dt"} as a JSON string to the activity; a failed put is only
     * logged, and the remaining fields are still sent.
     */
    private static void callJsClothesCompleted(MainActivity activity, String groupName,String resName,long costTimes){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("groupName",groupName);
            jsonObject.put("resName",resName);
            jsonObject.put("dt",costTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //通知js调用回调
        activity.onClothesDecodeCompleted(jsonObject.toString());
    }

    /**
     * Returns the decoder's output path, or null when decodePart throws IOException; callers here
     * ignore the result.
     */
    private String saveClothInfo(InputStream is,String path) {
        String outPath = null;
        try {
            outPath = dragonClothesDecode.decodePart(is,path);
        } catch (IOException e) {
            Log.e(TAG, "clothes save err:" + path);
        }
        return outPath;
    }

    private String saveClothInfo(File file,String path) {
        String outPath = null;
        try {
            outPath = dragonClothesDecode.decodePart(file,path);
        } catch (IOException e) {
            Log.e(TAG, "clothes save err:" + path);
        }
        return outPath;
    }

    /**
     * Uses the exception message when there is one, else the EndCause name, with cdnRoot stripped:
     * root "a/b/" and URL "a/b/3/x.png" gives "3/x.png failed: ERROR". "%1s" is a width of 1, so
     * it acts like "%s".
     */
    private void onLoadFailed(DownloadTask task, EndCause cause, Exception realCause) {
        String causeInfo = realCause == null ? cause.name() : realCause.getMessage();
        String url = task.getUrl();
        String msg = String.format("%1s failed: %2s", url.replace(cdnRoot, ""), causeInfo);
        Log.e(TAG, msg);
        handler.sendMessage(handler.obtainMessage(LOAD_FAILED, msg));
    }

    /**
     * The QueueLoader receives the resVersions map current at its first creation. Existing task
     * files are deleted first so each download starts from an empty file.
     */
    private void loadTasks(ArrayList<DownloadTask> tasks, QueueLoader.QueueListener listener) {
        if(loader == null) {
            loader = new QueueLoader(resVersions, appVars.getDownloadCheck());
        }
        for(DownloadTask task : tasks) { //删除不完整文件
            File file = task.getFile();
            if(file != null && file.exists() && file.delete()) {
                Log.i(TAG, "delete uncompleted file:" + file.getName());
            }
        }
        loader.loadTasks(tasks, listener);
    }

    /**
     * Skips paths with no ResItem and paths whose local file would fall outside saveRoot, such as
     * "../x". Each URL carries the item's own version, and the list is sorted by DownloadTask's
     * own ordering.
     */
    private ArrayList<DownloadTask> toTaskList(List<String> contentNames) {
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        for(String contentName : contentNames) {
            ResItem item = resVersions.get(contentName);
            if(item == null || !isInsideSaveRoot(contentName)) continue;
            tasks.add(QueueLoader.buildTask(getRemoteUrl(contentName, item.getVersion()),
                    getLocalPath(contentName), contentName, item.getPriority()));
        }
        Collections.sort(tasks);
        return tasks;
    }

    /**
     * Four cases: an installed version below the minimum sets the flag and returns null; no cached
     * v.json means first install, so the files dir is wiped and the package info used; an
     * unchanged version code returns the cache; otherwise the stored code is updated and cache and
     * package are merged.
     */
    private ResVerInfo getLocalResVerInfo() {
        int apkVer = DeviceInfo.getVersionCode(this.activity);
        if(apkVer < appVars.getMiniApkVer()) {//　废弃的缓存
            bDownloadNewVerBySelf = true;
            return null;
        }
        ResVerInfo localVerInfo = getCacheResVerInfo();
        if(localVerInfo == null) {  //第一次安装
            this.deleteFolder(this.activity.getFilesDir());
            setCacheVersionCode(apkVer);
            localVerInfo = getPackageResVerInfo();
            return localVerInfo;
        }

        cacheVersion = getCacheVersionCode();
        if(apkVer == cacheVersion) {
            return localVerInfo;
        }
        setCacheVersionCode(apkVer);

        ResVerInfo pkgLocalVerInfo = getPackageResVerInfo();
        if(pkgLocalVerInfo == null) return null;
        List<String> pkgLocales = pkgLocalVerInfo.getLocales();
        HashMap<String, ResItem> pkgVersions = pkgLocalVerInfo.getVersions();
        HashMap<String, ResItem> cacheVers = localVerInfo.getVersions();
        List<String> cacheLocales = localVerInfo.getLocales();

        // A cached path the package also lists, or whose version is unknown or differs from the
        // package's, has its saved copy deleted; the rest are appended to the package list. Cached
        // "a" v2 matching package v2 but unlisted is kept; cached "b" v3 against package v4 is
        // deleted.
        for(String path : cacheLocales) {
            ResItem cacheItem = cacheVers.get(path);
            ResItem item = pkgVersions.get(path);
            if(pkgLocales.contains(path) || cacheItem == null || !cacheItem.versionEquals(item)) {
                delResFile(path);
                continue;
            }
            pkgLocales.add(path);
        }
        return pkgLocalVerInfo;
    }

    /**
     * Null when v.json is missing under saveRoot or cannot be opened.
     */
    private ResVerInfo getCacheResVerInfo() {
        File localFile = new File(getLocalPath(VersionFileName));
        if(!localFile.exists()) {
            return null;
        }

        try {
            InputStream stream = new FileInputStream(localFile);
            String data = utils.readString(stream);
            return JSON.parseObject(data, ResVerInfo.class);
        } catch (FileNotFoundException e) {
            e.getStackTrace();
        }
        return null;
    }

    /**
     * The packaged v.json is read from assets at "game/v.json"; an IOException sends
     * LOCAL_VERSION_FILE_NOT_FOUND and returns null.
     */
    private ResVerInfo getPackageResVerInfo() {
        try {
            InputStream stream = activity.getAssets().open(getAssetPath(VersionFileName));
            String data = utils.readString(stream);
            return JSON.parseObject(data, ResVerInfo.class);
        } catch (IOException e) {
            handler.sendEmptyMessage(LOCAL_VERSION_FILE_NOT_FOUND);
        }
        return null;
    }

    /**
     * A missing key reads as 0.
     */
    private int getCacheVersionCode() {
        SharedPreferences prefs = this.activity
                .getSharedPreferences("init", Context.MODE_PRIVATE);
        return prefs.getInt("versionCode", 0);
    }

    /**
     * apply writes to disk in the background, so the stored code may lag a moment behind.
     */
    private void setCacheVersionCode(int code) {
        SharedPreferences prefs = this.activity
                .getSharedPreferences("init", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("versionCode", code);
        editor.apply();
    }

    /**
     * Names outside saveRoot are ignored, as is a file that does not exist.
     */
    private void delResFile(String filename) {
        if(!isInsideSaveRoot(filename)) return;
        File file = new File(getLocalPath(filename));
        if(file.exists()) {
            file.delete();
        }
    }


    /**
     * Batches v.json writes: enqueue adds a path and flags a save, and the loop drains the queue
     * into localResVerInfo, writes when flagged and otherwise sleeps up to a second. kill makes it
     * drain and save once more, then exit.
     */
    class ResVerInfoSaveThread extends Thread {
        private boolean killing = false;
        private boolean saving = false;
        private final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();

        public void enqueue(String path) {
            queue.add(path);
            saving = true;
        }

        public void save() {
            saving = true;
        }

        public void kill() {
            killing = true;
        }

        @Override
        public void run() {
            while (true) {
                synchronized (this) {
                    while (!queue.isEmpty()) {
                        updateInfo(queue.poll());
                    }
                    if(saving || killing) {
                        saving = false;
                        saveInfo();
                    }

                    if(killing) return;
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Copies the path's ResItem from resVersions into the local map and adds the path once,
         * locking the list that onComplete also locks while copying it.
         */
        private void updateInfo(String file) {
            ResItem res = resVersions.get(file);
            localResVerInfo.getVersions().put(file, res);
            List<String> locales = localResVerInfo.getLocales();
            synchronized (locales) {
                if(!locales.contains(file)) {
                    locales.add(file);
                }
            }
        }

        /**
         * Writes to "v.json.temp" and renames it over v.json, so v.json itself is never partly
         * written; an IOException sends UPDATE_LOCAL_VERSION_FILE_FAILED.
         */
        private void saveInfo() {
            String data = JSON.toJSONString(localResVerInfo);
            String filename = saveRoot + VersionFileName;
            File tempFile = new File(filename + ".temp");
            try {
                if(!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                OutputStream stream = new FileOutputStream(tempFile);
                utils.writeString(data, stream);
                tempFile.renameTo(new File(filename));
            } catch (IOException e) {
                handler.sendEmptyMessage(UPDATE_LOCAL_VERSION_FILE_FAILED);
            }
        }
    };
    private ResVerInfoSaveThread saveThread = null;
    /**
     * Starts the one save thread lazily, then flags a write for its next pass.
     */
    public void saveLocalResVerInfo() {
        if(saveThread == null) {
            saveThread = new ResVerInfoSaveThread();
            saveThread.start();
        }
        saveThread.save();
    }

    /**
     * The thread exists before the path is queued, so the path is not dropped.
     */
    public void saveLocalResVerInfo(String path) {
        saveLocalResVerInfo();
        saveThread.enqueue(path);
    }

    /**
     * The killed thread still finishes its queue and saves once; clearing the field means the next
     * save starts a new thread.
     */
    public void killResVerInfoSaveThread() {
        if(saveThread == null) return;
        saveThread.kill();
        saveThread = null;
    }

    private String appVarsText;
    /**
     * Sends INIT_MAIN and marks the update done, then stores a new base version and its versions.
     * It collects every resource not yet local as the preload list, and builds the JS init data
     * joined to the config text by "|||". With a(v2, 10 bytes) local and b(v0, 5 bytes) missing:
     * numUnloads 1, totalUnloadSize 5, versions {a:2}.
     */
    private void onComplete() {
        Log.i(TAG,"================================== update end ==================================================");
        long now = System.currentTimeMillis();
        handler.sendEmptyMessage(INIT_MAIN);
        isUpdated = true;

        int baseVer = appVars.getVersion();
        Log.i(TAG, "版本信息：baseVersion:" + localResVerInfo.getBaseVersion() + " curVersion:" + baseVer + "  apk:" + BuildConfig.VERSION_NAME);
        if(baseVer != localResVerInfo.getBaseVersion()) {   //版本升级
            localResVerInfo.setBaseVersion(baseVer);
            localResVerInfo.setVersions(resVersions);
            saveLocalResVerInfo();
        }

        totalSize = 0;
        ArrayList<String> preloadList = new ArrayList<>();
        List<String> locales;
        // A copy, because the save thread adds to the list while this reads and sends it.
        synchronized (localResVerInfo.getLocales()) {
            locales = new ArrayList<>(localResVerInfo.getLocales());
        }
        for(Map.Entry<String,ResItem> item : resVersions.entrySet()) {
            String path = item.getKey();
            if(locales.contains(path)) continue;
            preloadList.add(path);
            ResItem obj = item.getValue();
            totalSize += obj.getSize();
        }
        if(preloadList.size() > 0) {
            // The local list is handed over through preloadResNames and turned into tasks on
            // another thread.
            preloadResNames = preloadList;
            loadVersionPreload();
        }else {
            // Nothing to preload, so the save thread is told to write once more and stop.
            this.killResVerInfoSaveThread();
        }

        HashMap<String, Object> args = new HashMap<>();
        HashMap<String, Object> versions = new HashMap<>();
        for(Map.Entry<String,ResItem> item : resVersions.entrySet()) {
            ResItem obj = item.getValue();
            if(obj.getVersion() == 0) continue;
            versions.put(item.getKey(), obj.getVersion());
        }
        args.put("baseVersion",baseVer);
        args.put("versions",versions);
        args.put("locales",locales);
        args.put("numUnloads",preloadList.size());
        args.put("totalUnloadSize",totalSize);
        args.put("debug",false);

        args.put("pf",BuildConfig.FLAVOR);
        args.put("versionCode",DeviceInfo.getVersionCode(this.activity));

        String argsStr = JSON.toJSONString(args);
        initJSData = appVarsText + "|||" + argsStr;
        Log.i(TAG, "更新后的操作耗时：" + (System.currentTimeMillis() - now));
        this.handler.sendEmptyMessage(UPDATE_COMPLETE);
    }

    /**
     * One-shot: both strings are cleared, so a second call returns null.
     */
    public String getInitJSData() {
        String data = initJSData;
        initJSData = null;
        appVarsText = null;
        return data;
    }

    /**
     * cdnRoot "a/b/", version 7 and "x.png" give "a/b/7/x.png".
     */
    public String getRemoteUrl(String name, int version) {
        return cdnRoot + version + "/" + name;
    }
    public String getLocalPath(String name) {
        return saveRoot + name;
    }
    /**
     * Both paths are canonicalized and the target must lie strictly under saveRoot; the trailing
     * separator stops "root2/x" from matching "root". "../v.json", an empty name and an
     * IOException all give false.
     */
    private boolean isInsideSaveRoot(String name) {
        try {
            String base = new File(saveRoot).getCanonicalPath();
            if(saveRoot.endsWith("/") && !base.endsWith(File.separator)) base += File.separator;
            String target = new File(getLocalPath(name)).getCanonicalPath();
            return target.startsWith(base) && target.length() > base.length();
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Files dir plus "/games/", then a directory derived from cdnRoot, then the name.
     */
    public String getGamesPath(String name){
        return activity.getFilesDir().getAbsolutePath() + "/games/" + utils.getFileDirByUrl(cdnRoot) + name;
    }
    /**
     * Strips a leading "digits/" version directory: "12/a/b.png" maps to saveRoot + "a/b.png",
     * while "a/12/b.png" is unchanged because its first match is not at index 0.
     */
    public String getDecodeClothePath(String name){
        String updateName = name;

        String expression = "(\\d+/)";
        Pattern p = Pattern.compile(expression);//正则表达式
        Matcher m = p.matcher(updateName);//操作的字符串

        if(m.find()){
            String s1= m.group(1);//子字符串
            if(updateName.indexOf(s1) == 0) {
                updateName = updateName.replaceFirst(s1, "");  //删除开头的版本目录
            }
        }

        return saveRoot + updateName;
    }
    /**
     * Asset paths live under the "game/" folder of the package.
     */
    public String getAssetPath(String name) {
        return "game/" + name;
    }
    public AppVars getAppVars() { return appVars; }
    public String getPreloadPath() {
        return this.preloadPath;
    }
}
