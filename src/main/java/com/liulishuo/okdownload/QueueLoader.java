package com.liulishuo.okdownload;

import android.util.Log;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.talratra.g1.ResItem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the launcher's files one at a time, highest priority first, into a temporary file next
 * to each target. Each loadTasks call is a queue of its own with its own listener; all queues share
 * one serial download queue, which pause and resume stop and restart.
 */
public class QueueLoader {
    private static final String TAG = "QueueLoader";
    /** A task writes to its local path plus this suffix until renameTaskFile moves it in place. */
    private static final String TEMP_SUFFIX = ".tmp";

    public interface QueueListener {
        /** Bytes received so far in this queue, the tasks ended and the tasks queued. */
        void queueProgress(long currentByteCount, int progress, int total);

        void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed, boolean queueEnd);
    }

    private static class Queue {
        final QueueListener listener;
        final int total;
        int ended;
        long finishedBytes;

        Queue(QueueListener listener, int total) {
            this.listener = listener;
            this.total = total;
        }
    }

    /** A queued task: its queue, and the bytes and speed of its current run. */
    private static class Running {
        final Queue queue;
        final SpeedCalculator speed = new SpeedCalculator();
        long bytes;

        Running(Queue queue) {
            this.queue = queue;
        }
    }

    private final HashMap<String, ResItem> versions;
    private final boolean downloadCheck;
    private final Map<DownloadTask, Running> queues = new HashMap<>();
    private final DownloadSerialQueue serialQueue;
    private volatile boolean paused;

    public QueueLoader(HashMap<String, ResItem> versions, boolean downloadCheck) {
        this.versions = versions;
        this.downloadCheck = downloadCheck;
        this.serialQueue = new DownloadSerialQueue(new Listener());
    }

    public static DownloadTask buildTask(String url, String localPath, String tag, int priority) {
        File target = new File(localPath);
        DownloadTask task = new DownloadTask.Builder(url, target.getParentFile())
                .setFilename(target.getName() + TEMP_SUFFIX)
                .setPriority(priority)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.setTag(tag);
        return task;
    }

    /**
     * Moves a completed task's temporary file to its local path, replacing an older copy.
     */
    public static boolean renameTaskFile(DownloadTask task) {
        File temp = task.getFile();
        if (temp == null || !temp.exists()) {
            return false;
        }
        String path = temp.getPath();
        File target = new File(path.substring(0, path.length() - TEMP_SUFFIX.length()));
        if (target.exists() && !target.delete()) {
            return false;
        }
        return temp.renameTo(target);
    }

    /**
     * A paused loader with nothing left to load starts again for the new queue.
     */
    public synchronized void loadTasks(List<DownloadTask> tasks, QueueListener listener) {
        if (paused && queues.isEmpty()) {
            resume();
        }
        Queue queue = new Queue(listener, tasks.size());
        for (DownloadTask task : tasks) {
            queues.put(task, new Running(queue));
            serialQueue.enqueue(task);
        }
    }

    public synchronized void pause() {
        if (paused) {
            return;
        }
        paused = true;
        serialQueue.pause();
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        serialQueue.resume();
    }

    public boolean isPaused() {
        return paused;
    }

    /** True when every task given to loadTasks has ended. */
    public synchronized boolean isQueueEnd() {
        return queues.isEmpty();
    }

    private synchronized Running runningOf(DownloadTask task) {
        return queues.get(task);
    }

    /**
     * Checks a finished file against its record when downloadCheck is on. The size is the one
     * thing v.json records that a file can be checked against.
     */
    private Exception check(DownloadTask task) {
        if (!downloadCheck) {
            return null;
        }
        ResItem item = versions.get(task.getTag());
        File file = task.getFile();
        if (item == null || file == null || file.length() != item.getSize()) {
            return new IOException("size check failed: " + task.getTag());
        }
        return null;
    }

    /**
     * Counts each task's bytes itself: okdownload's progress models are kept per listener, and one
     * listener serves every task here.
     */
    private class Listener extends DownloadListener2 {
        @Override
        public void taskStart(DownloadTask task) {
            Running running = runningOf(task);
            if (running != null) {
                running.bytes = 0;
            }
        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
            Running running = runningOf(task);
            if (running == null) {
                return;
            }
            running.bytes += increaseBytes;
            running.speed.downloading(increaseBytes);
            Queue queue = running.queue;
            queue.listener.queueProgress(queue.finishedBytes + running.bytes, queue.ended, queue.total);
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
            // A pause cancels the running task; the serial queue runs it again on resume.
            if (cause == EndCause.CANCELED && paused) {
                return;
            }
            Running running = runningOf(task);
            if (running == null) {
                return;
            }
            running.speed.endTask();
            Queue queue = running.queue;
            if (cause == EndCause.COMPLETED) {
                realCause = check(task);
                if (realCause != null) {
                    cause = EndCause.ERROR;
                    task.getFile().delete();
                }
            }
            boolean queueEnd;
            synchronized (QueueLoader.this) {
                queues.remove(task);
                queue.ended++;
                queueEnd = queue.ended == queue.total;
            }
            if (cause == EndCause.COMPLETED) {
                queue.finishedBytes += task.getFile().length();
                queue.listener.queueProgress(queue.finishedBytes, queue.ended, queue.total);
            } else {
                Log.e(TAG, task.getUrl() + " ended " + cause + (realCause == null ? "" : ": " + realCause));
            }
            // The listener sees the finished file at task.getFile(); it then moves to its path.
            queue.listener.taskEnd(task, cause, realCause, running.speed, queueEnd);
            if (cause == EndCause.COMPLETED) {
                renameTaskFile(task);
            }
        }
    }
}
