package com.payu.assetprovider.task.base;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.model.ImageDetails;

import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The type Image fetch task class.
 */
public abstract class ImageFetchTask {

    /**
     * Only these two states are named here; a task begins in progress and moves to failed once a
     * result is posted.
     */
    private static final int TASK_IN_PROGRESS = 1;
    private static final int TASK_FAILED = 3;

    public volatile int state = TASK_IN_PROGRESS;
    public final AtomicBoolean running = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Each task owns one single-thread executor, so work submitted to it runs one job at a time in
     * order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TaskCallback callback = new TaskCallback(this);
    public final TaskHelper helper = new TaskHelper(this, callback);

    public ImageFetchTask() {
        this(0);
    }

    public ImageFetchTask(int i) {}

    /**
     * Fetch image image details.
     *
     * @param params the Object variable arguments.
     * @return the image details.
     * @throws MalformedURLException the malformed url exception.
     */
    public abstract ImageDetails fetchImage(Object... params) throws MalformedURLException;

    /**
     * a method for post Result...
     *
     * @param result the result with Object format.
     **/
    public final void postResult(Object result) {
        // Posting to the main looper means the state change happens on the UI thread, after this
        // call returns and whatever result is passed.
        mainHandler.post(() -> markFailed(result));
    }

    /**
     * a method for mark the Task as failed...
     *
     * @param result the result with Object format.
     **/
    private void markFailed(Object result) {
        // The result argument is not read; any posted result leaves the task in the failed state.
        state = TASK_FAILED;
    }

}
